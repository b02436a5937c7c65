/*
 * Shows one card back in a view and, when a touch lifts, restores the view stack with
 * select_card_back_view. Clip bounds are captured on the first draw after creation or markDirty.
 * The card back itself is drawn at the origin on every draw.
 */
package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class CardBackView extends View {
    public final Rect clipBounds = new Rect();
    public boolean dirty = true;

    public CardBackView(Context context) {
        super(context);
    }

    public void markDirty() {
        this.dirty = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.dirty) {
            canvas.getClipBounds(this.clipBounds);
            this.dirty = false;
        }
        GameBoardView.drawCardBack(canvas, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Returning true keeps the gesture so the up event arrives.
        if (action == MotionEvent.ACTION_UP) {
            ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_back_view);
            // performClick lets accessibility services see the tap that the touch handler
            // consumed.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
