package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class CardStyleView extends View {
    /**
     * Entries pair with CARD_TYPES by index; -1 is opaque white, and non-code values pass through
     * mapColor unchanged.
     */
    public static final int[] CARD_COLORS = {50104, 50202, -1, 50203, 50201, 50202, -1, 50202, -1, 50203, 50202, -1};
    public static final int[] CARD_TYPES = {50104, 50107, 50107, 50107, 50107, 50109, 50109, 50110, 50110, 50110, 50111, 50111};
    public final Rect clipBounds = new Rect();
    public boolean dirty = true;
    public boolean hasPreviousStyle;
    public int previousStyle;
    /**
     * Twice the type count: the first twelve styles use suit style 50041, the next twelve 50042.
     */
    public final int styleCount;
    public final CardStyleManager.CardStyle[] styles;

    public CardStyleView(Context context) {
        super(context);
        int i = 1;
        this.styleCount = CARD_TYPES.length * 2;
        this.styles = new CardStyleManager.CardStyle[this.styleCount];
        Suit suit = CardColorScreen.selectedSuit;
        int selectedStyle = SuitStyleMenu.getSelectedStyle();
        this.hasPreviousStyle = false;
        // previousStyle must be read before resetColour, or the reset value would be captured
        // instead.
        if (selectedStyle > 0) {
            this.hasPreviousStyle = true;
            SuitStyleMenu.reset();
            this.previousStyle = ColourSelector.selectedColour;
            ColourSelector.resetColour();
        }
        int i2 = 1;
        // Loops run from 1 and convert through IndexUtil.toZeroBasedIndex, matching the index
        // cardIndexAt returns.
        for (int i3 = 1; i3 <= CARD_TYPES.length; i3++) {
            int i4 = CARD_TYPES[IndexUtils.toZeroBased(i3)];
            int i5 = CARD_COLORS[IndexUtils.toZeroBased(i3)];
            // White would not suit black suits, so they get a fixed replacement color.
            if (suit.isBlack() && i5 == -1) {
                i5 = -11832239;
            }
            this.styles[IndexUtils.toZeroBased(i2)] = buildStyle(CardLayoutPicker.cardStyle, suit, i4, i5);
            this.styles[IndexUtils.toZeroBased(i2)].setSuitStyle(50041);
            i2++;
        }
        int i6 = 1;
        while (i6 <= CARD_TYPES.length) {
            int i7 = CARD_TYPES[IndexUtils.toZeroBased(i6)];
            int i8 = CARD_COLORS[IndexUtils.toZeroBased(i6)];
            if (suit.isBlack() && i8 == -1) {
                i8 = -11832239;
            }
            this.styles[IndexUtils.toZeroBased(i2)] = buildStyle(CardLayoutPicker.cardStyle, suit, i7, i8);
            this.styles[IndexUtils.toZeroBased(i2)].setSuitStyle(50042);
            i6++;
            i2++;
        }
        while (i <= this.styleCount) {
            CardStyleManager.CardStyle cardStyle = this.styles[IndexUtils.toZeroBased(i)];
            if (cardStyle != null) {
                cardStyle.createRenderer();
            }
            i++;
        }
    }

    /**
     * Color code 50202 is replaced by the colour captured in the constructor when one was
     * selected.
     */
    public CardStyleManager.CardStyle buildStyle(CardStyleManager.CardStyle cardStyle, Suit suit, int i, int i2) {
        if (i2 == 50202 && this.hasPreviousStyle) {
            i2 = this.previousStyle;
        }
        CardStyleManager.CardStyle cardStyle2 = new CardStyleManager.CardStyle(cardStyle);
        for (CardStyleManager.CardElement cardElement : (List<CardStyleManager.CardElement>) cardStyle2.getElements()) {
            // Only elements of type 50002 change; type 50104 and unlisted types keep the base
            // style's settings.
            if (cardElement.getTypeValue() == 50002) {
                switch (i) {
                    case 50107:
                    case 50109:
                    case 50111:
                        cardElement.setSuitType(suit.getValue(), i);
                        cardElement.setSuitTypeColorOption(suit.getValue(), i2);
                        break;
                    case 50110:
                        cardElement.setSuitType(suit.getValue(), i);
                        ColorDescriptor suitColor = cardElement.getColorOf(suit);
                        int firstColorInt = suitColor.getFirstColorInt();
                        // The gradient runs from the mapped color at stop 0 to the suit's current
                        // first color at stop 1.
                        cardElement.setSuitColor(ColorUtil.createGradient(firstColorInt, ColorUtil.mapColor(i2, suit.getValue(), firstColorInt)), suit);
                        break;
                }
            }
        }
        return cardStyle2;
    }

    public void markDirty() {
        this.dirty = true;
    }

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
            // Row layout depends on the view size, so it is redone only after markDirty or a
            // resize.
            PileLayout.limitCardsPerRow(CARD_TYPES.length);
            this.dirty = false;
        }
        ActivityHolder.getActivity();
        // The cursor restarts each draw so cards land in style-index order, which touch lookup
        // relies on.
        PileLayout.resetCursor();
        for (int i = 1; i <= this.styleCount; i++) {
            CardStyleManager.CardStyle cardStyle = this.styles[IndexUtils.toZeroBased(i)];
            if (cardStyle != null) {
                CardRenderer2.drawCardFront(cardStyle, CardStyles.TEN_STYLES[CardColorScreen.selectedSuit.getIndex()], canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
                PileLayout.advance();
            }
        }
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Renderers are rebuilt only on a real size change while an activity is attached.
        if (i != i3 || i2 != i4) {
            Activity activity = ActivityHolder.getActivity();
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
        // 1 is ACTION_UP; a result of 0 or less means no card was hit.
        if (action == 1) {
            int iCardIndexAt = PileLayout.cardIndexAt(this.styleCount, x, y);
            if (iCardIndexAt > 0) {
                CardLayoutPicker.cardStyle = this.styles[IndexUtils.toZeroBased(iCardIndexAt)];
                CardColorScreen.selectedSuit = CardColorScreen.selectedSuit.next();
                // Once advancing lands on SPADES every suit has been styled, so the flow moves on;
                // otherwise it returns for the next suit.
                if (CardColorScreen.selectedSuit == Suit.SPADES) {
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.selected_card_style_view);
                } else {
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_color_view);
                }
                performClick();
            }
        }
        // Returning true consumes ACTION_DOWN so the matching ACTION_UP is delivered.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
