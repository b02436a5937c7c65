/*
 * Offers twenty-four variants of the current card style for one suit and records the one the user
 * taps. The constructor copies CardLayoutPicker.cardStyle once per SUIT_TYPES entry, and does this
 * twice. For each copy it reworks only the suit elements for CardColorScreen.selectedSuit and
 * builds a renderer. onDraw steps a PileLayout cursor across the grid, drawing that suit's ten
 * with each variant, and onTouchEvent maps the tap back through PileLayout.cardIndexAt. A pick
 * replaces CardLayoutPicker.cardStyle and advances selectedSuit, so a later instance builds on the
 * updated style for the next suit.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.CardStyleManager.ALT;
import static com.bellatro.klondikefree.CardStyleManager.CLASSIC_SUIT_STYLE;
import static com.bellatro.klondikefree.CardStyleManager.COMPLIMENT;
import static com.bellatro.klondikefree.CardStyleManager.CURVED_SUIT_STYLE;
import static com.bellatro.klondikefree.CardStyleManager.INNER;
import static com.bellatro.klondikefree.CardStyleManager.INVERSE;
import static com.bellatro.klondikefree.CardStyleManager.RG_HALO;
import static com.bellatro.klondikefree.CardStyleManager.SHADOW;
import static com.bellatro.klondikefree.CardStyleManager.STANDARD;
import static com.bellatro.klondikefree.CardStyleManager.SUIT;
import static com.bellatro.klondikefree.CardStyleManager.TWO_TONE;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class CardStyleView extends View {
    /**
     * Entries pair with SUIT_TYPES by index; -1 is opaque white, and non-code values pass through
     * mapColor unchanged.
     */
    public static final int[] SUIT_COLOR_OPTIONS = {STANDARD, ALT, -1, COMPLIMENT, INVERSE, ALT, -1, ALT, -1, COMPLIMENT, ALT, -1};
    /**
     * Example of the pairing: index 7 is RG_HALO with ALT. That slot's halo centre uses the
     * brightness-adjusted suit colour, or the chosen colour when one was captured.
     */
    public static final int[] SUIT_TYPES = {STANDARD, INNER, INNER, INNER, INNER, SHADOW, SHADOW, RG_HALO, RG_HALO, RG_HALO, TWO_TONE, TWO_TONE};
    public final Rect clipBounds = new Rect();
    public boolean dirty = true;
    /**
     * Set only in the constructor; when true, buildStyle uses chosenColour in place of every ALT
     * colour option.
     */
    public boolean hasChosenColour;
    public int chosenColour;
    /**
     * Twice the type count: the first twelve styles use CLASSIC_SUIT_STYLE, the next twelve CURVED_SUIT_STYLE.
     */
    public final int styleCount;
    public final CardStyleManager.CardStyle[] styles;

    public CardStyleView(Context context) {
        super(context);
        int i = 1;
        this.styleCount = SUIT_TYPES.length * 2;
        this.styles = new CardStyleManager.CardStyle[this.styleCount];
        Suit suit = CardColorScreen.selectedSuit;
        // A positive choice means a colour was picked. It is captured here, and SuitStyleMenu and
        // ColourSelector are both reset right after.
        int colorChoice = SuitStyleMenu.getColorChoice();
        this.hasChosenColour = false;
        // chosenColour must be read before resetColour, or the reset value would be captured
        // instead.
        if (colorChoice > 0) {
            this.hasChosenColour = true;
            SuitStyleMenu.reset();
            this.chosenColour = ColourSelector.selectedColour;
            ColourSelector.resetColour();
        }
        int styleNumber = 1;
        // Loops run from 1 and convert through IndexUtils.toZeroBased, matching the index
        // cardIndexAt returns.
        for (int typeNumber = 1; typeNumber <= SUIT_TYPES.length; typeNumber++) {
            int suitType = SUIT_TYPES[IndexUtils.toZeroBased(typeNumber)];
            int colorOption = SUIT_COLOR_OPTIONS[IndexUtils.toZeroBased(typeNumber)];
            // For black suits each -1 slot is swapped for a fixed colour value, so those variants
            // are not white.
            if (suit.isBlack() && colorOption == -1) {
                colorOption = -11832239;
            }
            this.styles[IndexUtils.toZeroBased(styleNumber)] = buildStyle(CardLayoutPicker.cardStyle, suit, suitType, colorOption);
            this.styles[IndexUtils.toZeroBased(styleNumber)].setSuitStyle(CLASSIC_SUIT_STYLE);
            styleNumber++;
        }
        // styleNumber is not reset, so this loop fills styles 13 to 24 with the same type and
        // colour pairs as the first loop.
        int typeNumber = 1;
        while (typeNumber <= SUIT_TYPES.length) {
            int suitType = SUIT_TYPES[IndexUtils.toZeroBased(typeNumber)];
            int colorOption = SUIT_COLOR_OPTIONS[IndexUtils.toZeroBased(typeNumber)];
            if (suit.isBlack() && colorOption == -1) {
                colorOption = -11832239;
            }
            this.styles[IndexUtils.toZeroBased(styleNumber)] = buildStyle(CardLayoutPicker.cardStyle, suit, suitType, colorOption);
            this.styles[IndexUtils.toZeroBased(styleNumber)].setSuitStyle(CURVED_SUIT_STYLE);
            typeNumber++;
            styleNumber++;
        }
        // Renderers are created only after every style has been built and given its suit style.
        while (i <= this.styleCount) {
            CardStyleManager.CardStyle cardStyle = this.styles[IndexUtils.toZeroBased(i)];
            if (cardStyle != null) {
                cardStyle.createRenderer();
            }
            i++;
        }
    }

    /**
     * Color code ALT is replaced by the colour captured in the constructor when one was
     * selected.
     */
    public CardStyleManager.CardStyle buildStyle(CardStyleManager.CardStyle baseStyle, Suit suit, int suitType, int colorOption) {
        if (colorOption == ALT && this.hasChosenColour) {
            colorOption = this.chosenColour;
        }
        // Each call starts from a fresh CardStyle constructed from baseStyle, and only that
        // style's suit elements are edited.
        CardStyleManager.CardStyle style = new CardStyleManager.CardStyle(baseStyle);
        for (CardStyleManager.CardElement cardElement : (List<CardStyleManager.CardElement>) style.getElements()) {
            // Only elements of type SUIT change; type STANDARD and unlisted types keep the base
            // style's settings.
            if (cardElement.getTypeValue() == SUIT) {
                switch (suitType) {
                    case INNER:
                    case SHADOW:
                    case TWO_TONE:
                        // These types store the suit type and the colour option on the element as
                        // is, whether the option is a code or a literal colour.
                        cardElement.setSuitType(suit.getValue(), suitType);
                        cardElement.setSuitTypeColorOption(suit.getValue(), colorOption);
                        break;
                    // Halo styles instead bake in a radial gradient, with the suit's first colour
                    // at the edge and the mapped colour at the centre. Example: COMPLIMENT with a
                    // first colour of 0xFFFF0000 gives a centre of 0xFF00FFFF.
                    case RG_HALO:
                        cardElement.setSuitType(suit.getValue(), suitType);
                        ColorDescriptor suitColor = cardElement.getColorOf(suit);
                        int firstColorInt = suitColor.getFirstColorInt();
                        cardElement.setSuitColor(ColorUtil.createGradient(firstColorInt, ColorUtil.mapColor(colorOption, suit.getValue(), firstColorInt)), suit);
                        break;
                }
            }
        }
        return style;
    }

    /**
     * The next onDraw re-reads the clip bounds and reapplies the row limit.
     */
    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Rebuilds the renderers for all built styles; onSizeChanged calls it after the card area is
     * laid out again.
     */
    public void refreshStyles() {
        for (int i = 1; i <= this.styleCount; i++) {
            CardStyleManager.CardStyle cardStyle = this.styles[IndexUtils.toZeroBased(i)];
            if (cardStyle != null) {
                cardStyle.createRenderer();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.dirty) {
            canvas.getClipBounds(this.clipBounds);
            // Passes the suit type count, twelve, as the row limit.
            PileLayout.limitCardsPerRow(SUIT_TYPES.length);
            this.dirty = false;
        }
        // The cursor restarts on every draw and moves on only after a card is drawn, so positions
        // follow style order 1 to 24.
        PileLayout.resetCursor();
        for (int i = 1; i <= this.styleCount; i++) {
            CardStyleManager.CardStyle cardStyle = this.styles[IndexUtils.toZeroBased(i)];
            if (cardStyle != null) {
                // Every variant shows the ten of the selected suit, looked up in CardStyles.TENS
                // by the suit's index.
                VectorCardRenderer.drawCardFront(cardStyle, CardStyles.TENS[CardColorScreen.selectedSuit.getIndex()], canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
                PileLayout.advance();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change redoes the layout; an unchanged size skips it.
        if (w != oldw || h != oldh) {
            Activity activity = ActivityHolder.getActivity();
            // Without an activity, the layout, the renderers and the dirty flag are left
            // untouched.
            if (activity != null) {
                MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_card_suit_style_view);
                refreshStyles();
                this.dirty = true;
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // A result of 0 or less means no card was hit.
        if (action == MotionEvent.ACTION_UP) {
            // Example: styleNumber 13 selects styles[12], the first curved variant.
            int styleNumber = PileLayout.cardIndexAt(this.styleCount, x, y);
            if (styleNumber > 0) {
                CardLayoutPicker.cardStyle = this.styles[IndexUtils.toZeroBased(styleNumber)];
                // After the pick is stored, the suit advances. When the next suit is SPADES the
                // flow goes to the selected card style view; otherwise it goes back to the colour
                // view for that suit.
                CardColorScreen.selectedSuit = CardColorScreen.selectedSuit.next();
                if (CardColorScreen.selectedSuit == Suit.SPADES) {
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.selected_card_style_view);
                } else {
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_color_view);
                }
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
