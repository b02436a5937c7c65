/*
 * Draws two card-face bitmaps, fetched while GameState.cardSet is 0 and then 1, in a grid laid out
 * by PileLayout, and turns a tap on one of them into a card-set choice. onDraw reruns
 * PileLayout.configure only on the first draw or after markLayoutDirty, then walks PileLayout's
 * shared cursor from its reset position. On touch release, PileLayout.cardIndexAt maps the point
 * to a grid position. A valid position switches GameState to that set, clears the cached bitmaps
 * and restores the view stack.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class CardFanView extends View
{
	public final Bitmap[] cardBitmaps;
	public final Rect clipBounds = new Rect();
	public boolean needsLayout = true;

	public CardFanView(Context context)
	{
		super(context);
		Activity activity = ActivityHolder.getActivity();
		
		// preloading card bitmaps used by this view
		this.cardBitmaps = new Bitmap[2];
		// GameState.cardSet is stepped through 0 and 1 during the loop, then restored, so the
		// shared value is unchanged after construction.
		int savedCardSet = GameState.cardSet;
		GameState.cardSet = 0;

		for(int i = 0; i < cardBitmaps.length; ++i)
		{
			cardBitmaps[i] = CardBitmapCache.getCardFace(activity, CardStyles.TEN_OF_HEARTS.getIndex());
			GameState.cardSet++;
		}

		GameState.cardSet = savedCardSet;
	}

	public void markLayoutDirty()
	{
		needsLayout = true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if(needsLayout)
		{
			canvas.getClipBounds(clipBounds);
			PileLayout.configure();
			needsLayout = false;
		}
		
		// The cursor is static state shared with other users of PileLayout, so it must be reset
		// here; otherwise the cards would be placed after wherever the previous draw stopped.
		PileLayout.resetCursor();
		
		for(int i = 0; i < cardBitmaps.length; ++i)
		{
			CardRenderer.drawBitmapRect(canvas, cardBitmaps[i], PileLayout.getCursorX(), PileLayout.getCursorY());
			PileLayout.advance();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if(action == MotionEvent.ACTION_UP)
		{
			// cardIndexAt counts columns from 1, so a tap on the first card gives 1 and on the
			// second gives 2; 0 and -1 (gap, off-grid or beyond index 2) are ignored below.
			int cardSetNumber = PileLayout.cardIndexAt(2, x, y);
			
			if(cardSetNumber > 0)
			{
				GameState.cardSet = IndexUtils.toZeroBased(cardSetNumber);
				GameState.useLegacyCards = true;
				CardBitmapCache.clearCaches();
				
				Main.invalidateViews();
				ViewStack.restoreStack(ActivityHolder.getActivity(), 1);

				performClick();		
			}
		}

		// Returning true for every event keeps the view subscribed after ACTION_DOWN, which is
		// what lets it see the ACTION_UP handled above.
		return true;
	}

	@Override
	public boolean performClick() 
	{
		super.performClick();
		return true;
	}	
}
