package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * View that paints the whole board: score line, hint line, markers for empty piles and the cards
 * of all 13 piles. The card layout is computed again only after sizeInvalid is set.
 */
public class GameBoardView extends View {
	
	public boolean sizeInvalid = true;
	public int scoreWidth;
	public final Rect clipBounds = new Rect();
	/**
	 * Shared scratch rectangle reused by every draw call in this class. Its value only holds until
	 * the next draw call fills it.
	 */
	public static final Rect tmpRect = new Rect();
	public final Paint borderPaint;
	public final Paint whitePaint;
	public final Paint textPaint;
	public final Paint redPaint;
	public final Paint blackPaint;

	/**
     * Width of the board, taken from the canvas clip bounds.
     */
	public static int boardWidth = 0;

	public GameBoardView(Context context) {
		super(context);

		borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStrokeWidth(2.0f);
		borderPaint.setStyle(Paint.Style.STROKE);

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(1.0f);
		whitePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(PlatformOffsets.getTextPaintFlags());
		textPaint.setColor(TextColorPicker.textColor);
		// This size only lasts until the first draw; onDraw replaces it with the size returned by
		// CardLayout.computeLayout.
		textPaint.setTextSize(24.0f);

		redPaint = new Paint();
		redPaint.setColor(Color.RED);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
	}

	/**
	 * The bitmap is scaled into one card cell, e.g. x 10 with card width 60 spans 10 to 70. A null
	 * bitmap draws nothing.
	 */
	public static void drawBitmapAt(Canvas canvas, Bitmap bitmap, int x, int y) {
		tmpRect.left = x;
		tmpRect.right = x + CardLayout.getCardWidth();
		tmpRect.top = y;
		tmpRect.bottom = y + CardLayout.getCardHeight();
		if (bitmap != null)
		canvas.drawBitmap(bitmap, null, tmpRect, null);
	}

	public static void drawCardBack(Canvas canvas, int x, int y) {
		VectorCardRenderer.drawCardBack(MainActivityAccess.getMainActivity().cardStyle, canvas, x, y);
	}

    /**
     * Marks the card layout as no longer valid, so that it is computed again
     * on the next draw.
     */
	public void invalidateSizes() {
		sizeInvalid = true;
	}

	/**
	 * Draws markers where a pile has nothing to show: the turnover icon on the stock, placeholders
	 * on foundations 2-5 and empty slots on tableau piles 6-12. A pile holding only a selected
	 * card is treated as empty, because drawCardIfVisible skips selected cards.
	 */
	public final void drawPiles(Activity activity, Canvas canvas) {
		final int gameMode = GameState.gameMode;

		// In game mode 2 the empty stock never shows the turnover icon.
		if (gameMode != 2) {

			Pile stock = GameState.gameState.piles[0];
			if (stock.size() == 0) {
				if (MoveFinder.canDealStock(GameState.gameState)) {
					if (!GameState.useLegacyCards) {
						VectorCardRenderer.drawArrowPlaceholder(MainActivityAccess.getMainActivity().cardStyle, canvas, CardLayout.getPileX(0), CardLayout
								.getPileY(0));
					} else {
						drawBitmap(canvas, CardBitmapCache.getTurnoverBitmap(activity), CardLayout.getPileX(0), CardLayout.getPileY(0));
					}
				}
			}
		}

		for (int i = 2; i <= 5; i++) {
			Pile pile = GameState.gameState.piles[i];
			if (pile.size() == 0 || (pile.size() == 1 && pile.top() != null && pile.top().isSelected())) {
				if (!GameState.useLegacyCards) {
					VectorCardRenderer.drawAcePlaceholder(MainActivityAccess.getMainActivity().cardStyle, canvas, CardLayout.getPileX(i),
							CardLayout.getPileY(i));
				} else {
					drawBitmap(canvas, CardBitmapCache.getFoundationBitmap(activity), CardLayout.getPileX(i), CardLayout.getPileY(i));
				}
			}
		}

		for (int i = 6; i <= 12; i++) {
			Pile pile = GameState.gameState.piles[i];
			if (pile.size() == 0 || (pile.size() == 1 && pile.top() != null && pile.top().isSelected())) {
				if (!GameState.useLegacyCards) {
					VectorCardRenderer.drawPlaceholderFrame(MainActivityAccess.getMainActivity().cardStyle, canvas, CardLayout.getPileX(i), CardLayout
							.getPileY(i));
				} else {
					drawBitmap(canvas, CardBitmapCache.getEmptyBitmap(activity), CardLayout.getPileX(i), CardLayout.getPileY(i));
				}
			}
		}
	}

	/**
	 * Draws the card unless it is null or currently selected.
	 */
	public final void drawCardIfVisible(Activity activity, Canvas canvas, Card card, int x, int y) {
		if (card == null || card.isSelected())
			return;
		else
			CardRenderer.drawCard(activity, canvas, card, x, y);
	}

	public final void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
		tmpRect.left = x;
		tmpRect.right = x + CardLayout.getCardWidth();
		tmpRect.top = y;
		tmpRect.bottom = y + CardLayout.getCardHeight();

		if (bitmap != null)
		canvas.drawBitmap(bitmap, null, tmpRect, null);
	}

	/**
	 * @return x position after the drawn text
	 */
	public final int drawCardSequence(Activity activity, Canvas canvas, Card destinationCard, Card sourceCard, int x, int y, boolean isSource, int moveIndex,
			boolean leftToRight) {

		// When isSource is set, the source card is labelled, and a multi-card range gets ".." and
		// a second label. With leftToRight true the range reads bottom first; with it false it
		// reads top first, for reversed text. When isSource is not set, only destinationCard is
		// labelled, or the empty-pile text if it is null.
		if (isSource) {
			if (leftToRight) {
				// draw the label for the bottom card
				x = drawCardLabel(canvas, sourceCard, x, y);

				// Column 3 is either -2, meaning a range from the pile's bottom card, or a count
				// N, whose first card is at pile index size - N. A count of 1 is a single card and
				// gets no range.
				if (Main.moveBuffer[moveIndex][3] == -2 || Main.moveBuffer[moveIndex][3] > 1) {

					// Draw the dots which connect the labels
					float dotsWidth = textPaint.measureText("..", 0, 2);
					CanvasText.drawText(canvas, "..", x, y, ((Main) activity).paintCache.getPaint(14, Color.WHITE));
					x += (int) dotsWidth;

					// and the label for the top card

					Card top = findCardInRange(moveIndex);
					if (top != null) {
						x = drawCardLabel(canvas, top, x, y);
					}
				}
			} else {
				if (Main.moveBuffer[moveIndex][3] == -2 || Main.moveBuffer[moveIndex][3] > 1) {

					// We have to draw a top card in the range here

					Card top = findCard(moveIndex);
					if (top != null) {
						x = drawCardLabel(canvas, top, x, y);

						// now draw the dots
						float dotsWidth = textPaint.measureText("..", 0, 2);
						CanvasText.drawText(canvas, "..", x, y, ((Main) activity).paintCache.getPaint(14, Color.WHITE));
						x += (int) dotsWidth;
					}
				}

				x = drawCardLabel(canvas, sourceCard, x, y);
			}

			x += CardLayout.getGap();
			return x;
		} else {

			if (destinationCard != null) {
				return drawCardLabel(canvas, destinationCard, x, y);
			} else {
				String emptyText = StringUtil.getString(R.string.empty_pile);
				CanvasText.drawText(canvas, emptyText, x, y, textPaint);
				x += (int) textPaint.measureText(emptyText, 0, emptyText.length());

				return x;
			}
		}
	}

	/**
	 * Draws the rank text on a white rounded box with the suit shape after it. It returns x plus
	 * text width plus getFaceDownOffset(), and that offset is the room the suit shape takes.
	 * Example: text 20 wide with offset 12 returns x + 32.
	 */
	public final int drawCardLabel(Canvas canvas, Card card, int x, int y) {
		Paint paint = card.getColor() == Color.RED ? redPaint : blackPaint;
		String rankName = CardText.localizedRankName(card.rank);
		int width = (int) paint.measureText(rankName, 0, rankName.length());

		drawRoundBackground(canvas, x - 1, y - 1, width + CardLayout.getFaceDownOffset());

		CanvasText.drawText(canvas, rankName, x, y - 1, paint);

		VectorCardRenderer.drawSuitShape(MainActivityAccess.getMainActivity().cardStyle, canvas, card, x + width, y - CardLayout.getLabelHeightA(),
				CardLayout.getLabelHeightA() - 2, paint);

		x += CardLayout.getFaceDownOffset();
		x += width;
		return x;
	}

    /**
     * Draw the move hint from left to right.
     * 
     * @param canvas
     * @param moveIndex
     * Index into Main.moveBuffer.
     * @param startX
     * @param baseline
     * @param destinationCard
     * @param sourceCard
     */
	public final void drawMoveHint(Activity activity, Canvas canvas, int moveIndex, int startX, int baseline, Card destinationCard,
			Card sourceCard) {
		// The localized hint must contain both "XX" and "YY". The text before, between and after
		// them is drawn around the two card sequences. If "XX" comes first, the source side is
		// drawn first.
		final String hint = StringUtil.getString(R.string.you_can_move_XtoY);
		int x = startX;
		int y = baseline;

		int xIndex = hint.indexOf("XX");
		int yIndex = hint.indexOf("YY");
		boolean sourceFirst = xIndex < yIndex;

		final int firstMarker = Math.min(xIndex, yIndex);
		final int secondMarker = Math.max(xIndex, yIndex);

		// Centres the hint on startX using an estimated width, e.g. a width of 300 at startX 400
		// starts at 250.
		int textWidth = measureMoveText(moveIndex, destinationCard, textPaint);
		x -= textWidth / 2;

		// keep the hint clear of the score text
		if (x < scoreWidth)
			x = scoreWidth;

		{
			String segment = hint.substring(0, firstMarker);

			// "you can move"
			float xInc = textPaint.measureText(segment, 0, segment.length()) + CardLayout.getGap();
			CanvasText.drawText(canvas, segment, x, y, textPaint);
			x += (int) xInc;
		}

		x = drawCardSequence(activity, canvas, destinationCard, sourceCard, x, y, sourceFirst, moveIndex, true);

		{
			// Adding 2 skips over the two-character marker.
			String segment = hint.substring(firstMarker + 2, secondMarker);
			// "to"
			float xInc = textPaint.measureText(segment, 0, segment.length());
			CanvasText.drawText(canvas, segment, x, y, textPaint);
			x += (int) xInc;
		}

		// The second sequence takes the other side. With sourceFirst false, only the destination
		// card or the empty-pile text is drawn.
		x = drawCardSequence(activity, canvas, destinationCard, sourceCard, x, y, !sourceFirst, moveIndex, true);

		{
			// If there's anything outside the XX and YY...
			String segment = hint.substring(secondMarker + 2);
			CanvasText.drawText(canvas, segment, x, y, textPaint);
		}
	}

	/**
	 * The box reaches getLabelHeightA() + 1 above the baseline and 2 below it. It is filled white
	 * first and then stroked, so the border stays on top.
	 */
	public final void drawRoundBackground(Canvas canvas, int x, int y, int width) {

		tmpRect.left = x;
		tmpRect.right = x + width + 1;
		tmpRect.top = y - CardLayout.getLabelHeightA() - 1;
		tmpRect.bottom = y + 2;

		canvas.drawRoundRect(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom, 2.0f, 2.0f, whitePaint);
		canvas.drawRoundRect(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom, 2.0f, 2.0f, borderPaint);
	}

	/**
	 * Draw the case that's used when the rendering direction of the text is
	 * reversed.
	 */
	public final void drawMoveHintReversed(Activity activity, Canvas canvas, int moveIndex, int startX, int baseline,
			Card destinationCard, Card sourceCard) {

		// Mirror of drawMoveHint for right-to-left text. The pieces are laid out from the left in
		// reverse order. Unlike drawMoveHint, x is not pushed past scoreWidth.
		final String hint = StringUtil.getString(R.string.you_can_move_XtoY);
		int x = startX;
		int y = baseline;

		int xIndex = hint.indexOf("XX");
		int yIndex = hint.indexOf("YY");
		boolean sourceFirst = xIndex < yIndex;

		final int firstMarker = Math.min(xIndex, yIndex);
		final int secondMarker = Math.max(xIndex, yIndex);

		int textWidth = measureMoveText(moveIndex, destinationCard, textPaint);
		x -= textWidth / 2;

		{
			// The last part ...
			String segment = hint.substring(secondMarker + 2);
			CanvasText.drawText(canvas, segment, x, y, textPaint);
			x += (int) (textPaint.measureText(segment, 0, segment.length()) + CardLayout.getGap());
		}

		x = drawCardSequence(activity, canvas, destinationCard, sourceCard, x, y, !sourceFirst, moveIndex, false);

		{
			// the middle part ...
			String segment = hint.substring(firstMarker + 2, secondMarker);
			float xInc = textPaint.measureText(segment, 0, segment.length());
			CanvasText.drawText(canvas, segment, x, y, textPaint);
			x += (int) xInc;
		}

		x = drawCardSequence(activity, canvas, destinationCard, sourceCard, x, y, sourceFirst, moveIndex, false);

		{
			// If there's anything left at the beginning ...
			String segment = hint.substring(0, firstMarker);

			CanvasText.drawText(canvas, segment, x, y, textPaint);
		}
	}

	/**
	 * Draw the visible top strip of a face-up card that is covered by the next card.
	 */
	public final void drawStackedCard(Activity activity, Canvas canvas, Card card, int x, int y) {
		// Like drawCardIfVisible, a selected card is skipped here, because it is drawn elsewhere.
		if (card == null || card.isSelected())
			return;
		CardRenderer.drawCardFrontTop(activity, canvas, card, x, y);
	}

	public final void drawCardBackTop(Canvas canvas, int x, int y, int offset) {
		// The caller passes the pile's y and the card offset separately; the outline goes at their
		// sum.
		VectorCardRenderer.drawCardBackTop(MainActivityAccess.getMainActivity().cardStyle, canvas, x, y + offset);
	}

	public final void drawScoreAndMoves(Canvas canvas) {
		// The score is drawn at x 10. scoreWidth includes five spaces of padding so that the hint
		// can start clear of it.
		int bottom = CardLayout.statusBottom - CardLayout.getStatusPadding();
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtil.getString(R.string.score));
		sb.append(" ");

		sb.append(GameStats.currentScore);

		String text = sb.toString();
		CanvasText.drawText(canvas, text, 10.0f, bottom, textPaint);

		this.scoreWidth = (int) textPaint.measureText(text + "     ");

		// The move count takes the centre of the status line only when no hint can be drawn there,
		// that is when hints are off or the game is won.
		if (!GameState.suggestEnabled || GameStats.hasWon) {
			bottom = CardLayout.statusBottom - CardLayout.getStatusPadding();
			sb.setLength(0);
			sb.append(StringUtil.getString(R.string.moves));
			sb.append(" ");

			sb.append(GameState.movesMade);

			text = sb.toString();
			float txtWidth = textPaint.measureText(text);
			CanvasText.drawText(canvas, text, boardWidth / 2f - txtWidth / 2f, bottom, textPaint);
		}
	}

	public final void drawHint(Activity activity, Canvas canvas) {

		// boardWidth is static and stays 0 until onDraw has run once.
		int startX = boardWidth / 2;
		int startY = CardLayout.statusBottom - CardLayout.getStatusPadding();

		if (GameStats.hasWon == false && GameState.suggestEnabled == true) {

			// A listedMoves of 0 means there is no move to suggest, so the "no moves" text is shown
			// instead.
			if (GameStats.listedMoves != 0) {
				int index = MoveFinder.indexOfHighestType(Main.moveBuffer, GameStats.listedMoves);

				if (index >= 0) {
					Card sourceCard = GameState.gameState.piles[Main.moveBuffer[index][0]].top();

					// A move out of pile 0, the stock, is hinted as turning over the next card.
					if (Main.moveBuffer[index][0] == 0) {
						String hint = StringUtil.getString(R.string.turnover_next_card);

						int x = startX - (int) textPaint.measureText(hint) / 2;

						CanvasText.drawText(canvas, hint, x, startY, textPaint);

					} else if (sourceCard != null) {
						Card destinationCard = GameState.gameState.piles[Main.moveBuffer[index][1]].top();
						// Only Arabic uses the reversed layout.
						if (LanguageTable.isNotArabic()) {
							drawMoveHint(activity, canvas, index, startX, startY, destinationCard, sourceCard);
							return;
						}

						drawMoveHintReversed(activity, canvas, index, startX, startY, destinationCard, sourceCard);
					}
				}
			} else {
				String hint = StringUtil.getString(R.string.no_moves);
				int x = startX - (int) textPaint.measureText(hint) / 2;

				CanvasText.drawText(canvas, hint, x, startY, textPaint);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		Activity activity = ActivityHolder.getActivity();
		// The layout follows the clip size, so it is computed on the first draw and again after
		// invalidateSizes. It must happen before any drawing, because pile positions and text
		// sizes come from CardLayout.
		if (sizeInvalid == true) {
			canvas.getClipBounds(clipBounds);

			// abs gives a positive size whatever the order of the rectangle's edges.
			boardWidth = Math.abs(clipBounds.left - clipBounds.right);
			final int boardHeight = Math.abs(clipBounds.bottom - clipBounds.top);

			sizeInvalid = false;

			float textSize = CardLayout.computeLayout(activity, boardWidth, boardHeight);
			textPaint.setTextSize(textSize);
			MainActivityAccess.getMainActivity().setCardStyle(MainActivityAccess.getMainActivity().cardStyle);

			redPaint.setTextSize(textSize);
			blackPaint.setTextSize(textSize);
		}

		// The text colour follows the background that TextColorPicker last judged.
		textPaint.setColor(TextColorPicker.textColor);
		// Draw order matters: text and empty-pile markers are drawn first, and cards are painted
		// over them.
		drawScoreAndMoves(canvas);
		drawPiles(activity, canvas);
		drawHint(activity, canvas);

		for (int i = 0; i < 13; i++) {
			final int x = CardLayout.getPileX(i);
			final int y = CardLayout.getPileY(i);

			if (GameState.gameState.piles[i].isEmpty() == false) {
				if (i == 0) {
					// stock pile
					drawCardBack(canvas, x, y);

				} else if (i >= 2 && i <= 5) {
					// foundation piles
					Card topCard = GameState.gameState.piles[i].top();
					// While a foundation's top card is selected, the card beneath it is drawn so
					// the pile does not look empty under the card being moved.
					if (GameState.gameState.piles[i].size() > 1 &&
							(topCard != null && topCard.isSelected())) {
						Pile pile = GameState.gameState.piles[i];
						int size = pile.size();
						Card card = pile.get(size - 2); // next to top
						drawCardIfVisible(activity, canvas, card, x, y);
					}

					drawCardIfVisible(activity, canvas, topCard, x, y);

				} else if (i == 1) {
					// waste pile, at most the last three cards are shown
					int shownCount = Math.min(GameState.gameState.piles[i].size(), 3);
					int firstShown = Math.max(GameState.gameState.piles[i].size() - 3, 0);
					for (int idx = firstShown; idx < firstShown + shownCount; idx++) {
						drawCardIfVisible(activity, canvas, GameState.gameState.piles[i].get(idx), x + CardLayout.sideMargin * (idx - firstShown),
								y);
					}

				} else {
					// The tableau piles

					final int cardCount = GameState.gameState.piles[i].size();
					int offset = 0;
					for (int ci = 0; ci < cardCount; ci++) {
						Card card = GameState.gameState.piles[i].get(ci);

						// a card is drawn whole if it is the last one or the next one is being dragged
						boolean uncovered = true;
						if (ci + 1 < cardCount) {
							Card nextCard = GameState.gameState.piles[i].get(ci + 1);
							uncovered = nextCard.selected;
						}
						if (uncovered) {
							if (card.faceUp) {
								drawCardIfVisible(activity, canvas, card, x, y + offset);
							} else {
								drawCardBack(canvas, x, y + offset);
							}
						} else {
							if (card.faceUp) {
								drawStackedCard(activity, canvas, card, x, y + offset);
							} else {
								drawCardBackTop(canvas, x, y, offset);
							}
						}

						// Each next card starts below the previous one, by getCardOverlapY after a
						// face-down card and by getFaceUpOffset after a face-up card.
						offset += !card.faceUp ? CardLayout.getCardOverlapY() : CardLayout.getFaceUpOffset();
					}
				}
			}
		}
	}

	/**
	 * Return the Card at the top or bottom of move range number moveIndex
	 */
	public final Card findCard(int moveIndex) {
		Pile[] piles = GameState.gameState.piles;
		Card card = null;
		Pile pile = piles[Main.moveBuffer[moveIndex][0]];

		if (Main.moveBuffer[moveIndex][3] == -2) {
			// bottom
			card = pile.firstFaceUp();

		} else {
			// Example: pile size 7 and count 3 gives index 4. A count larger than the pile size
			// gives a negative offset, which returns null.
			int offset = pile.size() - Main.moveBuffer[moveIndex][3];
			if (offset >= 0)
			card = pile.get(offset);
			else card = null;
		}
		return card;
	}

	/**
	 * Like findCard, but also returns null when the offset is past the end of the pile.
	 */
	public final Card findCardInRange(int moveIndex) {
		Pile[] piles = GameState.gameState.piles;
		Card card = null;
		Pile pile = piles[Main.moveBuffer[moveIndex][0]];

		if (Main.moveBuffer[moveIndex][3] == -2) {
			// bottom card
			card = pile.firstFaceUp();

		} else {
			int offset = pile.size() - Main.moveBuffer[moveIndex][3];
			if (offset >= 0 && offset < pile.size())
			card = pile.get(offset);
			else card = null;
		}
		return card;
	}

	public final int measureMoveText(int moveIndex, Card card, Paint textPaint) {
		String hint = StringUtil.getString(R.string.you_can_move_XtoY);
		// This is only a width estimate for centring. It covers the template, including the
		// markers, plus "ABCDE" as room for the card labels unless column 3 is -1, plus the
		// empty-pile text when there is no destination card.
		int result = (int) textPaint.measureText(hint);
		String text = "ABCDE";
		if (Main.moveBuffer[moveIndex][3] != -1)
			result += (int) textPaint.measureText(text);

		if (card == null) {
			text = StringUtil.getString(R.string.empty_pile);
			result += (int) textPaint.measureText(text);
		}
		return result;
	}
}
