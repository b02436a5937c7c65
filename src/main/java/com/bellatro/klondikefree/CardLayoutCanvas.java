/*
 * Draws one sample card, CardStyles.TEN_OF_HEARTS, in each of 25 card styles and lets a tap choose
 * one. The styles are built once in the constructor, and each gets a white background and a black
 * edge. Drawing walks a static cursor in PileLayout across the layout positions, and
 * PileLayout.configure is run lazily on the first draw after the layout is marked dirty. A size
 * change re-lays out the card area, rebuilds every renderer and redraws. On release,
 * PileLayout.cardIndexAt turns the touch point into a 1-based style id, which is stored in
 * CardLayoutPicker.cardStyle before the view stack moves to the background selection screen.
 */
package com.bellatro.klondikefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the available card styles and lets the user pick one.
 */
public final class CardLayoutCanvas extends View {
    /**
     * Filled with the canvas clip bounds on the first draw after the layout is marked dirty.
     */
    public final Rect clipBounds = new Rect();
    /**
     * Starts true so that the first onDraw runs PileLayout.configure; invalidateLayout sets it
     * again.
     */
    public boolean layoutDirty = true;
    /**
     * Slot id-1 holds style id 1 to 25, and a slot stays null when CardStyleFactory returns null
     * for that id.
     */
    public final CardStyleManager.CardStyle[] styles;

    public CardLayoutCanvas(Context context) {
        super(context);
        this.styles = new CardStyleManager.CardStyle[25];

        // add styles via factory
        for (int id = 1; id <= 25; id++) {
            CardStyleManager.CardStyle style = CardStyleFactory.createStyle(id);
            if (style != null) {
				style.setBackgroundColor(ColorDescriptor.fromSolidInt(Color.WHITE));
				style.setEdgeColor(ColorDescriptor.fromSolidInt(Color.BLACK));
				// createRenderer runs only after both colours have been set on the style.
				style.createRenderer();
                styles[IndexUtils.toZeroBased(id)] = style;
            }
        }
    }

    public void invalidateLayout() {
        layoutDirty = true;
    }

    /**
     * Recreates the renderer of every non-null style; onSizeChanged calls this after the card area
     * is laid out again.
     */
    public void rebuildRenderers() {
        for (int id = 1; id <= 25; id++) {
            CardStyleManager.CardStyle style = styles[IndexUtils.toZeroBased(id)];
            if (style != null) style.createRenderer();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (layoutDirty) {
            canvas.getClipBounds(clipBounds);
            PileLayout.configure();
            layoutDirty = false;
        }

        // reset cursor to start of loop
        PileLayout.resetCursor();

        // Ids run in the same 1 to 25 order as the constructor, advancing the cursor once per
        // card, so card n is drawn at the nth position.
        for (int id = 1; id <= 25; id++) {
            final CardStyleManager.CardStyle style = styles[IndexUtils.toZeroBased(id)];
            VectorCardRenderer.drawCardFront(
                    style,
                    CardStyles.TEN_OF_HEARTS,
                    canvas,
                    PileLayout.getCursorX(),
                    PileLayout.getCursorY()
            );

            // next card at next position
    		PileLayout.advance();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Acts only on a real change of size, and only when an activity is available; invalidate
        // then schedules an onDraw that reconfigures the layout.
        if (w != oldw || h != oldh) {
            Activity activity = ActivityHolder.getActivity();
            if (activity != null) {
                MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_card_layout_view);
                rebuildRenderers();
                invalidateLayout();
                invalidate();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // cardIndexAt is told there are 25 cards and returns a 1-based id; a value of 0 or
                // less means no card was hit.
                int cardId = PileLayout.cardIndexAt(
                        25,
                        x, y
                );
                if (cardId > 0) {
                    // Ids are 1-based, so id 1 maps to styles[0].
                    CardLayoutPicker.cardStyle = styles[IndexUtils.toZeroBased(cardId)];
                    // A new wizard run starts at spades and saves under a new id.
                    CardColorScreen.selectedSuit = Suit.SPADES;
                    CardStyleScreen.editStyleId = 0;
                    // After the wizard state is reset, the view stack is restored to the card
                    // background selection screen, and performClick then reports the tap for
                    // accessibility.
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_background_view);
                    this.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Returning true for every action, including ACTION_DOWN, keeps the view receiving the
        // rest of the gesture, so ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
