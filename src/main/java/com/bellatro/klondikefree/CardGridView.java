/*
 * Shows a grid of up to 24 card styles, each drawn as the same sample card face, and lets a tap
 * choose one as the player's card style. The constructor builds the styles once. onSizeChanged
 * lays the area out again and rebuilds the renderers. onDraw walks PileLayout's cursor across the
 * slots, and onTouchEvent maps the point where a touch lifts back to a slot and saves that choice.
 * Slots are numbered from 1 everywhere and pass through IndexUtils.toZeroBased before they index
 * the array.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class CardGridView extends View {
	/**
	 * Indexed by zero-based slot. An entry stays null where the factory returned no style, and
	 * every loop skips those entries.
	 */
	public final CardStyleManager.CardStyle[] cardStyles;
	/**
	 * Tells the next draw to configure the layout again from the canvas clip; onDraw clears it
	 * once that is done.
	 */
	public boolean needsRedraw = true;
	public final Rect clipBounds = new Rect();
	public final int slotCount = 24;

	public CardGridView(Context context) {
		super(context);
		// Styles are requested for slots 1 to 24 and stored one index lower, so slot 1 lands at
		// index 0.
		cardStyles = new CardStyleManager.CardStyle[slotCount];
		for (int i = 1; i <= slotCount; i++) {
			CardStyleManager.CardStyle style = CardStyleFactory.createThemedStyle(i);
			if (style != null) {
				style.createRenderer();
				cardStyles[IndexUtils.toZeroBased(i)] = style;
			}
		}
	}
	public void requestRedraw() {
		needsRedraw = true;
	}
	public void refreshCards() {
		for (int i = 1; i <= slotCount; i++) {
			CardStyleManager.CardStyle style = cardStyles[IndexUtils.toZeroBased(i)];
			if (style != null) {
				style.createRenderer();
			}
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Layout configuration runs only once per redraw request, not on every frame.
		if (needsRedraw) {
			canvas.getClipBounds(clipBounds);
			PileLayout.configure();
			needsRedraw = false;
		}
		// The cursor restarts on each frame, so a given style always lands in the same place. Null
		// slots do not advance it, so the styles after a gap move up to fill it.
		PileLayout.resetCursor();
		for (int i = 1; i <= slotCount; i++) {
			CardStyleManager.CardStyle style = cardStyles[IndexUtils.toZeroBased(i)];
			if (style != null) {
				VectorCardRenderer.drawCardFront(style, CardStyles.TEN_OF_HEARTS,
					canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
				PileLayout.advance();
			}
		}
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds only on a real size change: the area is laid out, renderers are rebuilt for the
		// new size, and the layout is flagged to be configured again before invalidate.
		if (w != oldw || h != oldh) {
			Activity activity = ActivityHolder.getActivity();
			if (activity != null) {
				MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_card_view);
				refreshCards();
				needsRedraw = true;
				invalidate();
			}
		}
	}
	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		switch (action) {
			case MotionEvent.ACTION_UP:
				// The returned slot is 1-based; 0 or below means the touch lifted outside every
				// card, and nothing happens.
				int slot = PileLayout.cardIndexAt(slotCount, touchX, touchY);
				if (slot > 0) {
					Activity activity = ActivityHolder.getActivity();
					GameState.useLegacyCards = false;
					CardStyleManager.CardStyle style = cardStyles[IndexUtils.toZeroBased(slot)];
					if (style != null) {
						CardStyleManager styleManager = MainActivityAccess.getMainActivity().cardStyleManager;
						// The chosen style is stored on the main activity and its slot in
						// GameState. It is then saved, its usage is recorded and it is applied,
						// the views are redrawn, and the view stack returns to level 1.
						MainActivityAccess.getMainActivity().cardStyle = style;
						GameState.cardStyle = slot;
						GameState.saveApply(activity);
						styleManager.recordStyleUsage(GameState.cardStyle);
						MainActivityAccess.getMainActivity().setCardStyle(MainActivityAccess.getMainActivity().cardStyle);
						Main.invalidateViews();
						ViewStack.restoreStack(ActivityHolder.getActivity(), 1);
						performClick();
					}
				}
				break;
		}
		// Every touch event is consumed, down and move included, so the view keeps the gesture
		// until ACTION_UP arrives.
		return true;
	}
}
