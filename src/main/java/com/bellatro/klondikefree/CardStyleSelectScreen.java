/*
 * Opens the titled card-style dialog, adds a new CardGridView under its canvas root, and wires
 * three buttons that each switch the view stack to a different card-selection view. Nothing is
 * kept between calls, so each call builds its own grid view.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class CardStyleSelectScreen
{
	public static void showCardStyleSelector(final Activity activity) 
	{ 
		// A null layout means ViewStack refused the push, and then nothing below is built.
		final View layout = ViewDialogs.showTitledLayout(activity, R.layout.selectcardview, 
			R.id.select_card_view, R.string.select_card_style, null);
	
		if(layout != null) 
		{
			// The grid view is created, asked to redraw, then added under the canvas root of the
			// inflated layout.
			final CardGridView gridView = new CardGridView(activity.getBaseContext());
			// findViewById returns null if the inflated layout lacks this id, and addView below
			// would then throw.
			final LinearLayout canvasRoot = layout.findViewById(R.id.SelectCardStyleCanvasRoot);
			gridView.requestRedraw();
			canvasRoot.addView(gridView);

			// deck selector buttons
			Button btnRecent = layout.findViewById(R.id.recent); 
			// Each button looks up the current activity only when clicked, not when the dialog is
			// built.
			ViewClickUtils.setClickAction(btnRecent, () -> ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_recent_card_view));

			Button btnCustomDeck = layout.findViewById(R.id.custom_deck); 
			// Same pattern as the recent button; only the target view id differs.
			ViewClickUtils.setClickAction(btnCustomDeck, () -> ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_layout_view));
				
			Button btnLegacy = layout.findViewById(R.id.legacy); 
			ViewClickUtils.setClickAction(btnLegacy, () -> ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_legacy_card_view));
		} 
	}       
}
