package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * This is the special View used to choose a card back.
 */
public final class CardStyleSelectView extends View
{
	/**
	 * One slot per card back id, fixed when the view is built.
	 */
	public final int cardBackCount;	
	
	/* Used to determine if we need to completely redraw the control
	 during the next call to onDraw. */
	public boolean needsRedraw;
	
	/**
	 * Clip bounds.
	 */
	public final Rect clipBounds = new Rect();
	
	/**
	 * Card renderers for each style.
	 */
	public final CardStyleManager.CardStyle cardStyles[];
	
	/**
	 * Constructor
	 */
	public CardStyleSelectView(Context context)
	{
		super(context);
		needsRedraw = true;
		cardBackCount = CardBitmapCache.cardBackIds.length;
		// Slots start null, and refreshCardStyles skips null entries.
		cardStyles = new CardStyleManager.CardStyle[cardBackCount];
	}

	public void markForRedraw()
	{
        needsRedraw = true;
	}
	
	/**
	 * Update the card style.
	 */
	public void refreshCardStyles()
	{
		// Style numbers run from 1 to cardBackCount. IndexUtils.toZeroBased turns them into array
		// slots.
		for (int style = 1; style <= cardBackCount; style++)
		{
			CardStyleManager.CardStyle cardStyle = cardStyles[IndexUtils.toZeroBased(style)];

			if (cardStyle != null)
			{
				cardStyle.createRenderer();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// Check if we need to completely redraw the backdrop.
		if (needsRedraw)
		{
			// Clip bounds and layout are taken only on a full redraw pass, not on every frame.
			canvas.getClipBounds(clipBounds);

			PileLayout.configure();

			needsRedraw = false;
		}

		// The cursor restarts on every draw, so each back lands in the same slot. advance() steps
		// to the next slot.
		PileLayout.resetCursor();

		for (int i=1; i <= CardBitmapCache.cardBackIds.length; i++)
		{
			GameBoardView.drawBitmapAt(canvas, CardBitmapCache.createCardBack(ActivityHolder.getActivity(), IndexUtils.toZeroBased(i)), PileLayout.getCursorX(), PileLayout.getCursorY());
			
			PileLayout.advance();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Relayout happens only on a real size change, not on a repeated call with equal sizes.
		if (w != oldw || h != oldh)
		{
			final Activity activity = ActivityHolder.getActivity();

			if (activity != null)
			{
				MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_card_back_view);
		
				refreshCardStyles();
				
				needsRedraw = true;
		    	// needsRedraw makes the scheduled onDraw run PileLayout.configure again.
		    	invalidate();
			}
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();

		/* Handle screen tap by determining which card was tapped. */
		if (action == MotionEvent.ACTION_UP)
		{
			// A result above 0 is a 1-based style number. Anything else means no card was hit.
			int selectedBack = PileLayout.cardIndexAt(CardBitmapCache.cardBackIds.length, x, y);

			if (selectedBack > 0)
			{
				Activity activity = ActivityHolder.getActivity();
				
                // Save back style.
                GameState.cardBack = IndexUtils.toZeroBased(selectedBack);

                // Apply the selected style.
                MainActivityAccess.getMainActivity().cardBack.setStandard(activity, GameState.cardBack);

				// Refresh all cards.
				CardBitmapCache.clearCaches();

				// The caches are cleared before the views are invalidated, so the redraw uses the
				// newly selected back.
				Main.invalidateViews();

				ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.main_view);
					
				// A view that handles touches itself should report clicks through performClick.
				this.performClick();
			}
		}
		// Consuming every event, including ACTION_DOWN, is what lets the view receive the later
		// ACTION_UP.
		return true;
	}
	
	/**
	 * Calls through to the default click handling.
	 */
	@Override
    public boolean performClick()
	{
	    super.performClick();
	    return true;
	}

}
