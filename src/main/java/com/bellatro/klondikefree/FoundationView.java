/*
 * Draws four fixed sample cards in a row with the vector renderer and the main activity's current
 * card style, and opens the card selection view when a touch ends. The cards are built once in the
 * constructor and are redrawn unchanged on each draw.
 */
package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one card of each suit; touching it opens the card selection view.
 */
public final class FoundationView extends View {
	public final Rect clipBounds = new Rect();
	public boolean needsClipUpdate = true;
    public final Card[] sampleCards;

	public FoundationView(Context context) {
		super(context);
		sampleCards = new Card[4];
		sampleCards[0] = new Card(1, 1, true);
		sampleCards[1] = new Card(2, 11, true);
		sampleCards[2] = new Card(3, 12, true);
		sampleCards[3] = new Card(4, 13, true);
	}

	public void invalidateClip() {
		needsClipUpdate = true;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The clip bounds are read only on the first draw after construction or after
		// invalidateClip sets the flag again.
		if (needsClipUpdate) {
			canvas.getClipBounds(clipBounds);
			needsClipUpdate = false;
		}

		int x = 0;
		for (Card card : sampleCards) {
			VectorCardRenderer.drawCardFront(MainActivityAccess.getMainActivity().cardStyle, card, canvas, x, 0);
			// Each card moves right by one card width plus the column gap; with width 100 and gap
			// 10 the cards start at x 0, 110, 220 and 330.
			x += CardLayout.getCardWidth() + CardLayout.getColumnGap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP: {
			ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_view);
			performClick();
			break;
		}
		}

		// Returning true for every action, ACTION_DOWN included, keeps the later events of the
		// gesture coming, so ACTION_UP reaches this view.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
}
