/*
 * Renders sample cards in the style held by CardLayoutPicker.cardStyle, which must be set before
 * construction because the constructor already calls createRenderer on it. Layout setup is lazy:
 * needsRedraw makes onDraw call PileLayout.configure once, and markDirty or a size change sets it
 * again. A size change also re-lays out the card area and rebuilds the renderer before requesting
 * a redraw.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one card for each entry of CardStyles.PREVIEW_CARDS along the PileLayout cursor. A tap on a
 * card returns to the previous view.
 */
public final class CardStylePreview extends View {
    public final Rect clipBounds = new Rect();
    public boolean needsRedraw = true;

    public CardStylePreview(Context context) {
        super(context);
        CardLayoutPicker.cardStyle.createRenderer(); // for initial parameters
    }

    public void markDirty() {
        needsRedraw = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Configuration runs only on the first draw or after a reset of the flag, not on every
        // frame.
        if (needsRedraw) {
            canvas.getClipBounds(clipBounds);
            PileLayout.configure();

            needsRedraw = false;
        }
        // The cursor is reset on every draw so each pass starts from the first position rather
        // than continuing where the last pass ended.
        PileLayout.resetCursor();
        for (int i = 0; i < CardStyles.PREVIEW_CARDS.length; i++) {
            VectorCardRenderer.drawCardFront(CardLayoutPicker.cardStyle, CardStyles.PREVIEW_CARDS[i],
                    canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
            PileLayout.advance();
        }
    }

    @Override
    public void onSizeChanged(int viewWidth, int viewHeight,
                                 int oldViewWidth, int oldViewHeight) {
        super.onSizeChanged(viewWidth, viewHeight,
                oldViewWidth, oldViewHeight);

        // Repeated calls with an unchanged size skip the costly relayout.
        if (viewWidth != oldViewWidth || viewHeight != oldViewHeight) {
            Activity activity = ActivityHolder.getActivity();
            // Without an activity nothing is recomputed and needsRedraw is left as it was.
            if (activity != null) {
                MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.selected_card_style_view);
                // dimensions changed
                CardLayoutPicker.cardStyle.createRenderer();
                needsRedraw = true;
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if (action == MotionEvent.ACTION_UP) {
            // A negative index means the release landed on no card, so the tap is ignored.
            int selectedCardIndex = PileLayout.cardIndexAt(12,x,y);
            if (selectedCardIndex >= 0) {
                Main.invalidateViews();
                ViewStack.restoreStack(ActivityHolder.getActivity(), 1);
                performClick();

            }
        }
        // Returning true for every action keeps this view receiving the gesture through ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
