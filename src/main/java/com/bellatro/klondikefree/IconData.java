package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains data for drawing a card of a specified style.
 */
public class IconData {
	/**
	 * Indexed directly by rank 1 to 13; slot 0 is never filled and stays null.
	 */
	public DrawCommands rankColumns[];
	public final Rect textBounds = new Rect();
	public final Rect glyphBounds = new Rect();
	public final Rect cardBounds = new Rect();

	// Constructor
	public IconData(CardStyleManager.CardStyle style) {
		// With a null style every field stays as initialised and rankColumns stays null, so
		// getRankColumns() returns null.
		if (style == null)
			return;

		// Fourteen slots so a rank can be used as the index without subtracting one.
		rankColumns = new DrawCommands[14];

		if (style.getBackgroundType() == CardStyleManager.BackgroundType.IMAGE) {
			CardBitmapCache.loadCustomCardBase();
		}

		// Set the two paints for the background pattern of the custom style.
		Paint paint = new Paint();
		ColorDescriptor heartColorDesc = style.getBackgroundHeartDiamondColor();
		ColorDescriptor spadeColorDesc = style.getBackgroundSpadeClubColor();

		heartColorDesc.setupPaintShader(paint);
		style.setBackgroundHeartDiamondPaint(paint);

		// This compares references: only the same descriptor object makes both background slots
		// share one Paint. Two equal but distinct descriptors still get separate paints.
		if (heartColorDesc != spadeColorDesc) {
			paint = new Paint();
			style.getBackgroundSpadeClubColor().setupPaintShader(paint);
		}
		style.setBackgroundSpadeClubPaint(paint);

		// Set the two paints for the edge of the custom style.
		if (!style.hasSameEdgeColors()) {
			paint = new Paint();
			style.getEdgeRedColor().setupPaintShader(paint);
			style.setEdgeRedPaint(paint);

			paint = new Paint();
			style.getEdgeBlackColor().setupPaintShader(paint);
			style.setEdgeBlackPaint(paint);
		} else {
			// With matching edge colours, one Paint built from the black edge colour serves both
			// edges.
			paint = new Paint();
			style.getEdgeBlackColor().setupPaintShader(paint);
			style.setEdgePaints(paint);
		}

		// Compute the text size of each element.
		final List<CardStyleManager.CardElement> elements = style.getElements();
		// Text sizes must be set before the layout pass, because layoutElement reads getTextSize().
		for (CardStyleManager.CardElement element : elements)
			setupTextSize(element);

		for (int rank = 1; rank <= 13; rank++) {
			rankColumns[rank] = new DrawCommands();
			// Each element may be positioned relative to the end of the previous one of its rank.
			int left = 0, top = 0;
			for (CardStyleManager.CardElement element : elements) {
				// Elements are shared by all ranks, so each rank overwrites the position and size
				// stored by the one before. The next two lines read what layoutElement just stored.
				layoutElement(style, rank, element, left, top);
				left = element.getXPositionValue() + element.getWidthValue();
				top = element.getYPositionValue() + element.getHeightValue();
			}
		}
	}

	// Accessors.

	public Bitmap getBackgroundBitmap() {
		return CardBitmapCache.customCardBase;
	}

	public DrawCommands[] getRankColumns() {
		return rankColumns;
	}

	/**
	 * Text widths are capped at 0.7 × the width of "8" × the character count. Example: "8" is 20
	 * px wide and "10" measures 34 px; the cap is 0.7 × 20 × 2 = 28, so the scale becomes 28 / 34
	 * ≈ 0.82.
	 */
	public int measureWidth(int rank, CardStyleManager.CardElement element, Paint paint) {
		switch (element.getTypeValue()) {
		case CardStyleManager.NUMBER:	// text element
			String text = CardText.localizedRankName(rank);
			// Single characters return before any spacing or scale change, so the paint is left
			// untouched.
			if (text.length() == 1)
				return (int)paint.measureText(text);
			if (text.contains("10")) {
				paint.setLetterSpacing(-0.17f);
			}

			paint.getTextBounds("8", 0, 1, glyphBounds);
			float maxWidth = 0.7f * glyphBounds.width() * text.length();

			paint.setTextScaleX(1.f);
			if (paint.measureText(text) > maxWidth) {
				paint.setTextScaleX(maxWidth / paint.measureText(text));
			}

			int result = (int)paint.measureText(text);
			// Restore the defaults, because this paint is later stored in the element as the
			// hearts paint.
			paint.setTextScaleX(1.f);
			paint.setLetterSpacing(0.f);

			return result;

		case CardStyleManager.SUIT:	// suit element
			return computeSize(element);

		default:
			return 0;
		}
	}

	/**
	 * The value SCALE_TO_FIT_VISIBLE_STACK_OFFSET or SCALE_TO_FIT_BELOW_OFFSET selects a fixed size. Any other width is a percentage: wpx scales
	 * card height and hpx scales card width, with integer truncation. Example: 20 and 50 on a
	 * 100×140 card give wpx 28 and hpx 50, so 28 is returned.
	 */
	public int computeSize(CardStyleManager.CardElement element) {
		final int width = element.getPortraitWidth();
		if (width == CardStyleManager.SCALE_TO_FIT_VISIBLE_STACK_OFFSET)
			return CardLayout.getFaceUpOffset() - 2 * element.getYMarginPixels();
		else if (width == CardStyleManager.SCALE_TO_FIT_BELOW_OFFSET)
			return Math.min(CardLayout.getCardHeight() - CardLayout.getFaceUpOffset(), CardLayout.getCardWidth());
		else {
			final int height = element.getPortraitHeight();
			final int wpx = width * CardLayout.getCardHeight() / 100;		 // wpx is "percent width in pixels"
			final int hpx = height * CardLayout.getCardWidth() / 100;

			// Use the "percent width" and "percent height" values of the current card element to compute
			// an absolute size in pixels. If either width or height is zero, then only the other one is used.
			if (element.isZeroHeight())
				return wpx;
			else if (element.isZeroWidth())
				return hpx;
			else
				return Math.min(wpx, hpx);
		}
	}
	
	/**
	 * paints is indexed by getIndex(), so those values must be distinct and below
	 * Suit.values().length. Fresh paints are made on every call.
	 */
	public void layoutElement(CardStyleManager.CardStyle style, int rank, CardStyleManager.CardElement element, int xRelativePosition, int yRelativePosition) {
		final Paint[] paints = new Paint[Suit.values().length];
		for (Suit suit : Suit.values())
			paints[suit.getIndex()] = new Paint();
		// The hearts paint also serves as the measuring paint for text.
		final Paint paint = paints[Suit.HEARTS.getIndex()];

		// Text elements replace this with the height of the rank glyphs' bounds.
		int height = computeSize(element);
		int originAdjust = 0;
		float textSize = element.getTextSize();

		if (element.getTypeValue() == CardStyleManager.NUMBER) {
			paint.setTextSize(textSize);
			String text = CardText.localizedRankName(rank);
			paint.getTextBounds(text, 0, text.length(), textBounds);

			height = textBounds.height();
		}
		else {
			// textBounds is shared, so it is cleared to keep an earlier text element's descent out
			// of the offsets below.
			textBounds.setEmpty();
		}

		final int width = measureWidth(rank, element, paint);	// compute the width of each card element

		// Horizontal position.
		switch (element.getHorizontalLocationValue()) {
		// Location values that match no case leave the position from this element's previous
		// layout.
		case CardStyleManager.RIGHT:
			element.setXPosition(CardLayout.getCardWidth() - element.getXMarginPixels());
			break;

		case CardStyleManager.LEFT:
			// Corner radii above 10 push the element inward. Example: radius 18 adds (18 - 10) / 4
			// = 2 px.
			element.setXPosition(element.getXMarginPixels() + (style.getCornerRadiusPixels() > 10 ? (style.getCornerRadiusPixels() - 10) / 4 : 0));
			break;

		case CardStyleManager.CENTER:	// centered
			element.setXPosition((CardLayout.getCardWidth() - width) / 2);
			break;

		case CardStyleManager.LEFT_QUARTER:
			// This centres on the quarter point of the inner width. Example: a card width of 100
			// and a margin of 10 give 10 + 80 / 4 = 30, minus half the width.
			element.setXPosition(element.getXMarginPixels() + (CardLayout.getCardWidth() - 2 * element.getXMarginPixels()) / 4 - width / 2);
			break;

		case CardStyleManager.RIGHT_QUARTER:
			// The three-quarter point: with the same numbers, 10 + 80 × 3 / 4 = 70, minus half the
			// width.
			element.setXPosition(element.getXMarginPixels() + (CardLayout.getCardWidth() - 2 * element.getXMarginPixels()) * 3 / 4 - width / 2);
			break;

		case CardStyleManager.LAST_EL_LEFT:	// relative to the previous element
			element.setXPosition(xRelativePosition + element.getXMarginPixels());
			break;
		}

		// Vertical position.
		switch (element.getVerticalLocationValue()) {
		case CardStyleManager.TOP_VISIBLE_IN_STACK:
			element.setYPosition(CardLayout.getFaceUpOffset() - element.getYMarginPixels());
			break;

		case CardStyleManager.BOTTOM:
			element.setYPosition(CardLayout.getCardHeight() - element.getYMarginPixels());
			break;

		case CardStyleManager.TOP:
			// Subtracting the descent below the baseline keeps the glyphs inside the margin. The
			// bottom is 0 for non-text elements.
			element.setYPosition(element.getYMarginPixels() - textBounds.bottom);
			break;

		case CardStyleManager.UNDER_TOP:
			element.setYPosition(CardLayout.getFaceUpOffset() + element.getYMarginPixels());
			break;

		case CardStyleManager.ABOVE_BOTTOM:
			element.setYPosition(CardLayout.getCardHeight() - element.getYMarginPixels() - CardLayout.getFaceUpOffset());
			break;

		case CardStyleManager.CENTER:	// centered
			element.setYPosition((CardLayout.getCardHeight() - height) / 2);
			// Half the descent is later taken off the text origin so the visible glyphs centre.
			originAdjust = textBounds.bottom / 2;
			break;

		case CardStyleManager.TOP_QUARTER:
			// This case and BOTTOM_QUARTER split the free height into thirds for two stacked elements.
			// Example: height 140 and an element of 30 give (140 - 60) / 3 = 26, and for the
			// second 80 × 2 / 3 + 30 = 83, each plus the margin.
			element.setYPosition(element.getYMarginPixels() + (CardLayout.getCardHeight() - 2 * height) / 3);
			break;

		case CardStyleManager.BOTTOM_QUARTER:
			element.setYPosition(element.getYMarginPixels() + (CardLayout.getCardHeight() - 2 * height) * 2 / 3 + height);
			break;

		case CardStyleManager.CENTER_BELOW_VISIBLE_STACK:
			element.setYPosition(CardLayout.getFaceUpOffset() - element.getYMarginPixels() + (CardLayout.getCardHeight() - CardLayout.getFaceUpOffset() - height) / 2);
			originAdjust = textBounds.bottom / 2;
			break;

		case CardStyleManager.CENTER_BELOW_LAST_EL:	// relative to the previous element
			// Centres in the space between the previous element's end and the card bottom.
			element.setYPosition(yRelativePosition - element.getYMarginPixels() + (CardLayout.getCardHeight() - yRelativePosition - height) / 2);
			originAdjust = textBounds.bottom / 2;
			break;
		}

		// Drawing origin of the element, also used for the gradient parameters below.
		int x = element.getXPositionValue();
		int y = element.getYPositionValue();
		switch (element.getTypeValue()) {
		case CardStyleManager.SUIT:
			// When an edge is aligned, the stored position acts as the right or bottom edge, so
			// the size is subtracted.
			x = element.isLeftAligned() ? element.getXPositionValue() - width : x;
			y = element.isUpAligned() ? element.getYPositionValue() - height : y;
			// The element's height is passed as the point's scale.
			rankColumns[rank].addScaledPoint(x, y, height);
			break;

		case CardStyleManager.NUMBER:
			x = element.isLeftAligned() ? x - width : x;
			// A text origin is the baseline, so the bottom-aligned case adds the glyph height.
			y = element.isUpAligned() ? y - originAdjust : (y - originAdjust + height);
			rankColumns[rank].addPoint(x, y);
			break;
		}

		// Only the hearts paint received the text size above; the other suits get it here.
		if (element.getTypeValue() == CardStyleManager.NUMBER)
			for (Suit suit : Suit.values()) {
				Paint suitPaint = paints[suit.getIndex()];
				suitPaint.setTextSize(textSize);
			}

		// Compute the two-tone split color for each suit that uses a per-suit gradient.
		if (element.isSuitElement())
			for (Suit suit : Suit.values()) {
				// getWidthValue() and getHeightValue() here still hold the size from this
				// element's previous layout, because the new size is stored only at the end.
				if (element.getSuitType(suit.getValue()) == CardStyleManager.TWO_TONE) {
					int firstColor = element.getColorOf(suit).getFirstColorInt();
					int secondColor = ColorUtil.mapColor(element.getSuitTypeColorOption(suit.getValue()),
							suit.getValue(), firstColor);
					
					ColorDescriptor colorDesc = ColorDescriptor.fromTwoToneSplit(
							firstColor, secondColor, element.getWidthValue(), element.getHeightValue());
					element.setSuitColor(colorDesc, suit);
				}
			}

		// Compute the "GRADIENT" color descriptor for a suit(s) if it is specified.
		if (element.isSuitElement())
			for (Suit suit : Suit.values()) {
				ColorDescriptor.ColorType type = element.getColorOf(suit).getColorType();
				if (type == ColorDescriptor.ColorType.RADIAL_GRADIENT || type == ColorDescriptor.ColorType.LINEAR_GRADIENT) {
					ColorDescriptor colorDesc = new ColorDescriptor(element.getColorOf(suit));
					if (colorDesc.getColorType() == ColorDescriptor.ColorType.RADIAL_GRADIENT)
						colorDesc.setRadialGradientParams(x + width / 2, y + height / 2, width / 4);
					else if (colorDesc.getColorType() == ColorDescriptor.ColorType.LINEAR_GRADIENT)
						colorDesc.setLinearGradientParams(x,
								y + element.getHeightValue() / 2,
								x + element.getWidthValue(),
								y + element.getHeightValue() / 2);

					element.setSuitColor(colorDesc, suit);
				}
			}

		// Compute the color attributes of a paint, including those that remain in the paint object following above computation.
		for (Suit suit : Suit.values()) {
			Paint suitPaint = paints[suit.getIndex()];
			element.getColorOf(suit).setupPaintShader(suitPaint);

			if (element.isNumberElement()) {
				// Number elements remap the colour the shader setup left in the paint through the
				// suit's colour option.
				int suitColor = suitPaint.getColor();
				suitPaint.setColor(ColorUtil.mapColor(
								   element.getSuitTypeColorOption(suit.getValue()),
								   suit.getValue(), suitColor));
			}
		}

		// Store the per-suit paints in the element.
		element.setHeartsPaint(paints[Suit.HEARTS.getIndex()]);
		element.setDiamondsPaint(paints[Suit.DIAMONDS.getIndex()]);
		element.setSpadesPaint(paints[Suit.SPADES.getIndex()]);
		element.setClubsPaint(paints[Suit.CLUBS.getIndex()]);

		// Stored last, so the gradient code above read the previous size.
		element.setWidth(width);
		element.setHeight(height);
	}

	// Computes the text size whose line height is 1.6 times the specified height.
	public float computeTextSize(Paint paint, int height) {
		final float lineHeight = 1.6f;
		// This scales the current size so that descent minus ascent becomes 1.6 × height. Example:
		// size 12, a line of 14 and a height of 35 give 12 × 35 × 1.6 / 14 = 48. A height of 0
		// gives 0.
		final float scale = height * lineHeight / (paint.descent() - paint.ascent());
		return paint.getTextSize() * scale;
	}

	// Sets the text size attribute in the current card element as computed by this method.
	public void setupTextSize(CardStyleManager.CardElement element) {
		Paint paint = new Paint();
		element.getHeartColor().setupPaintShader(paint);
		int height = computeSize(element);

		// Non-text elements keep the text size they already have.
		if (element.getTypeValue() == CardStyleManager.NUMBER)
			element.setTextSize(computeTextSize(paint, height));
	}

	/**
	 * Holds DrawPoint and ScaledDrawPoint objects mixed in insertion order, so readers must check
	 * each entry's type. getCommands() returns the live list.
	 */
	public static class DrawCommands {
		public final ArrayList commands = new ArrayList();

		public void addPoint(int x, int y) {
			commands.add(new DrawPoint(x, y));
		}

		public void addScaledPoint(int x, int y, float scale) {
			commands.add(new ScaledDrawPoint(x, y, scale));
		}

		public List getCommands() {
			return commands;
		}
	}
	
	public static class DrawPoint {
		public final int posX, posY;
		
		public DrawPoint(int x, int y) {
			posX = x;
			posY = y;
		}
		
		public int getX() {
			return posX;
		}
		
		public int getY() {
			return posY;
		}
	}
	
	public static class ScaledDrawPoint {
		public final int posX, posY;
		public final float scale;
		
		public ScaledDrawPoint(int x, int y, float scale) {
			posX = x;
			posY = y;
			this.scale = scale;
		}
		
		public float getScale() {
			return scale;
		}
		
		public int getX() {
			return posX;
		}
		
		public int getY() {
			return posY;
		}

	}
}; // end class IconData
