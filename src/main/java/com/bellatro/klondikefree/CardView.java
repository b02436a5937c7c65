/*
 * Draws a sample card face for each palette slot so the user can pick a coloured card style for
 * the suit chosen on the card colour screen. The constructor copies the current layout style once
 * per slot, recolours each copy through createColoredStyle and applyPaintColor, and builds its
 * renderer. Pending suit or rank colours from the colour menu affect only the first copy. onDraw
 * steps PileLayout's cursor across the stored styles, and a tap released on a card stores that
 * style in CardLayoutPicker and restores the suit style view.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class CardView extends View {

    /**
     * Filled from the canvas clip on the first draw after the bounds are marked dirty, and left as
     * it is on other draws.
     */
    public final Rect clipBounds = new Rect();
    /**
     * Starts true so the first onDraw configures PileLayout, and is set again by markBoundsDirty
     * and by a size change.
     */
    public boolean boundsDirty = true;
    /**
     * Equals the spades palette length, 24. Every palette holds 24 entries, so each index from 0
     * to 23 is valid in all four.
     */
    public final int cardCount;
    /**
     * Holds one recoloured style per palette slot, filled in slot order by the constructor.
     */
    public final CardStyleManager.CardStyle[] cardStyles;
    public static final int[] spadesPalette = {
            0xFF000000,
            0xFF004D40,
            0xFF0D47A1,
            0xFF4A148C,
            0xFF5D001E,
            0xFF263238,
            0xFF37474F,
            0xFF00695C,
            0xFF1A237E,
            0xFF1B1B1B,
            0xFF3E2723,
            0xFF33691E,
            0xFF000033,
            0xFF330000,
            0xFF0D47A1,
            0xFF1B5E20,
            0xFF4527A0,
            0xFF79001C,
            0xFF1F2833,
            0xFF580F41,
            0xFF4E342E,
            0xFF00838F,
            0xFF003838,
            0xFF673AB7

    };
    public static final int[] heartsPalette = {
            0xFFFF0000,
            0xFFDC143C,
            0xFFFF2400,
            0xFF800000,
            0xFFE0115F,
            0xFFDE3163,
            0xFF4C0000,
            0xFFB7410E,
            0xFFB22222,
            0xFFCC0033,
            0xFF660000,
            0xFFE30B5D,
            0xFFFF69B4,
            0xFFE2725B,
            0xFFC74375,
            0xFF5E0C22,
            0xFFE34234,
            0xFFE52B50,
            0xFF960018,
            0xFFFF00FF,
            0xFF8F1D21,
            0xFFE34A23,
            0xFF722F37,
            0xFFC41E3A

    };
    public static final int[] diamondsPalette = {
            0xFFFF0000,
            0xFFB7410E,
            0xFFCB4154,
            0xFFE2725B,
            0xFFB87333,
            0xFFCC5500,
            0xFFE34234,
            0xFFE34A23,
            0xFF7C3030,
            0xFFE34234,
            0xFFC84000,
            0xFFE9967A,
            0xFFFF7518,
            0xFF582900,
            0xFF882D17,
            0xFF704214,
            0xFF4E342E,
            0xFF883355,
            0xFF581845,
            0xFFC97945,
            0xFF690E18,
            0xFFCD7F32,
            0xFFFF5722,
            0xFFD2691E
    };
    /**
     * palettes is an int[][] declared together with clubsPalette and indexed by Suit.getIndex(),
     * so its order of spades, clubs, diamonds, hearts has to agree with those index values.
     */
    public static final int[]  clubsPalette = {
            0xFF000000,
            0xFF004D40,
            0xFF1B5E20,
            0xFF556B2F,
            0xFF003838,
            0xFF01796F,
            0xFF006A4E,
            0xFF004040,
            0xFF4B5320,
            0xFF00695C,
            0xFF008B8B,
            0xFF005F6A,
            0xFF00838F,
            0xFF173F5F,
            0xFF004445,
            0xFF005A5B,
            0xFF1C7979,
            0xFF1A237E,
            0xFF0D47A1,
            0xFF263238,
            0xFF4A148C,
            0xFF1B1B1B,
            0xFF580F41,
            0xFF1F2833
            },
            palettes[] = {
                    spadesPalette,
                    clubsPalette,
                    diamondsPalette,
                    heartsPalette };
    /**
     * Zero means no override, and a nonzero colour is used only for the card at palette index 0.
     * Because these are static, a value set by one CardView stays for later ones until
     * resetOverrideColors clears it.
     */
    public static int suitColorOverride = 0,
            rankColorOverride = 0;

    public void markBoundsDirty() {
        boundsDirty = true;
    }

    public CardView(Context context) {
        super(context);

        cardCount = spadesPalette.length;
        cardStyles = new CardStyleManager.CardStyle[cardCount];

        // The choice is consumed here and reset so a later CardView does not apply it again. 1
        // sets the suit override and 2 sets the rank override.
        int colorChoice = SuitColorMenu.getColorChoice();
        if (colorChoice > 0) {
            SuitColorMenu.reset();
            // Any other positive choice still clears the menu choice and the selected colour but
            // sets no override.
            switch (colorChoice) {
                case 1:
                    suitColorOverride = ColourSelector.selectedColour;
                    break;
                case 2:
                    rankColorOverride = ColourSelector.selectedColour;
                    break;
            }
            ColourSelector.resetColour();
        }

        // Read once, so every card in this view is built for the same suit.
        Suit suit = CardColorScreen.selectedSuit;

        CardStyleManager.CardStyle style;
        // Each pass starts again from CardLayoutPicker.cardStyle, so cards don't inherit each
        // other's colours. The one-based counter is converted for both the palette index and the
        // array slot.
        for (int i=1; i<=cardCount; i++) {
            style = CardLayoutPicker.cardStyle;
            style = createColoredStyle(style, suit, IndexUtils.toZeroBased(i));
            style.createRenderer();
            cardStyles[IndexUtils.toZeroBased(i)] = style;
        }
    }

    public final void resetOverrideColors() {
        rankColorOverride = 0;
        suitColorOverride = 0;
    }

    /**
     * Rebuilds renderers for the existing styles without recolouring them, and skips empty slots.
     * Called after a size change.
     */
    public void refreshAllStyles() {
        for (int i = 1; i <= cardCount; i++) {
            CardStyleManager.CardStyle style = cardStyles[IndexUtils.toZeroBased(i)];
            if (style != null) {
                style.createRenderer();
            }
        }
    }

    /**
     * Only types NUMBER and SUIT are recoloured, and other elements keep their colours. Overrides
     * apply only to the first card, paletteIndex == 0.
     */
    public CardStyleManager.CardStyle createColoredStyle(CardStyleManager.CardStyle cardStyle, Suit suit, int paletteIndex) {
        CardStyleManager.CardStyle copy = new CardStyleManager.CardStyle(cardStyle);

        // An override colour, once applied, is kept for the following elements too
        ColorDescriptor colour = ColorDescriptor.fromSolidInt(palettes[suit.getIndex()][paletteIndex]);
        for (CardStyleManager.CardElement element: (java.util.List<CardStyleManager.CardElement>) copy.getElements()) {
            final int type = element.getTypeValue();
            switch (type) {

                case CardStyleManager.NUMBER:
                    if (paletteIndex == 0 && rankColorOverride != 0) {
                        colour = ColorDescriptor.fromSolidInt(rankColorOverride);
                    }

                    applyPaintColor(suit, element, colour);
                    break;

                case CardStyleManager.SUIT:
                    if (paletteIndex == 0 && suitColorOverride != 0) {
                        colour = ColorDescriptor.fromSolidInt(suitColorOverride);
                    }
                    switch (element.getSuitType(suit.getValue())) {
                        case CardStyleManager.STANDARD:
                        case CardStyleManager.SHADOW:
                        case CardStyleManager.RG_HALO:
                        case CardStyleManager.TWO_TONE:
                            applyPaintColor(suit, element, colour);
                            break;
                        // INNER ignores both overrides and any colour carried from earlier
                        // elements. For example, on a spades card at index 3 it takes the hearts
                        // entry of palettes at index 3.
                        case CardStyleManager.INNER: {
                            // Uses the palette of the paired suit
                            ColorDescriptor pairedColour;
                            switch (suit) {
                                case SPADES:
                                    pairedColour = ColorDescriptor.fromSolidInt(palettes[Suit.HEARTS.getIndex()][paletteIndex]);
                                    break;
                                case HEARTS:
                                    pairedColour = ColorDescriptor.fromSolidInt(palettes[Suit.SPADES.getIndex()][paletteIndex]);
                                    break;
                                case DIAMONDS:
                                    pairedColour = ColorDescriptor.fromSolidInt(palettes[Suit.CLUBS.getIndex()][paletteIndex]);
                                    break;
                                // Reached for clubs and for any other suit value, all of which
                                // take the diamonds palette.
                                default:
                                    pairedColour = ColorDescriptor.fromSolidInt(palettes[Suit.DIAMONDS.getIndex()][paletteIndex]);
                                    break;
                            }

                            applyPaintColor(suit, element, pairedColour);
                            break;
                        }
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
        return copy;
    }


    /**
     * Sets the shader on the Paint from getHeartsPaint whatever the suit, then stores that Paint
     * and the colour in the given suit's slots. A suit outside the four cases changes nothing.
     */
    public final void applyPaintColor(Suit suit, CardStyleManager.CardElement element, ColorDescriptor colour) {

        Paint paint = element.getHeartsPaint();
        colour.setupPaintShader(paint);
        switch (suit) {
            case SPADES:
                element.setSpadesPaint(paint);
                element.setSpadeColor(colour);
                break;
            case HEARTS:
                element.setHeartsPaint(paint);
                element.setHeartColor(colour);
                break;
            case DIAMONDS:
                element.setDiamondsPaint(paint);
                element.setDiamondColor(colour);
                break;
            case CLUBS:
                element.setClubsPaint(paint);
                element.setClubColor(colour);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (boundsDirty) {
            canvas.getClipBounds(clipBounds);
            PileLayout.configure();
            boundsDirty = false;
        }

        // Reset on every draw so the cards start from the same place each time, and advance moves
        // the cursor after each card.
        PileLayout.resetCursor();

        for (int i=1; i<=cardCount; i++) {
            CardStyleManager.CardStyle cardStyle;

            cardStyle = cardStyles[IndexUtils.toZeroBased(i)];
            // Every card shows the CardStyles.TENS entry for the selected suit, so only the style
            // differs between cards.
            VectorCardRenderer.drawCardFront(
                    cardStyle,
                    CardStyles.TENS[CardColorScreen.selectedSuit.getIndex()],
                    canvas,
                    PileLayout.getCursorX(),
                    PileLayout.getCursorY());
            PileLayout.advance();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An unchanged size skips the relayout and redraw.
        if (w == oldw && h == oldh) {
            return;
        }

        final Activity activity = ActivityHolder.getActivity();
        // Without a held activity, nothing is laid out, refreshed or redrawn.
        if (activity != null) {
            MainActivityAccess.getMainActivity().layoutCardArea(
                    activity,
                    R.id.select_card_color_view);

            refreshAllStyles();
            // Marked dirty so the next onDraw reconfigures PileLayout for the new size, and
            // invalidate schedules that draw.
            boundsDirty = true;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        super.performClick();

        // Reports the click as handled in every case.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action, x, y;

        action = event.getAction();
        x = (int) event.getX();
        y = (int) event.getY();

        // Only a release selects a card. Other actions are ignored but still consumed.
        switch (action) {
            case MotionEvent.ACTION_UP:
                int cardIndex = PileLayout.cardIndexAt(
                        cardCount,
                        x,
                        y);
                // A result of zero or less means no card was hit, so nothing changes.
                if (cardIndex > 0) {
                    // Overrides are cleared before the style is stored, so a CardView built later
                    // doesn't recolour its first card with them.
                    resetOverrideColors();
                    CardLayoutPicker.cardStyle = cardStyles[IndexUtils.toZeroBased(cardIndex)];
                    ViewStack.restoreStack(
                            ActivityHolder.getActivity(),
                            R.id.select_card_suit_style_view);
                    performClick();
                }
                break;
        }

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
