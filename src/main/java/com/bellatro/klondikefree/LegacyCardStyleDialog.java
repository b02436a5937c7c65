/*
 * Opens the legacy card style layout as a titled dialog with no dismiss callback and adds a newly
 * built CardFanView to its canvas container. Tapping the custom deck control sends the view stack
 * back to the card layout screen.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Legacy card style selection dialog.
 */
public abstract class LegacyCardStyleDialog
{
	/**
	 * Show the legacy card style selection dialog.
	 */
	public static void showLegacyCardStyleDialog(Activity activity)
	{
		View rootView = ViewDialogs.showTitledLayout(
			activity, 
			R.layout.selectlegacycardview, 
			R.id.select_legacy_card_view, 
			R.string.select_legacy_card_style, 
			null);
			
		// showTitledLayout may return null. In that case no fan view is built and no click action
		// is set.
		if (rootView != null)
		{
			CardFanView fanView = new CardFanView(activity.getBaseContext());
			
			LinearLayout canvasRoot = rootView.findViewById(R.id.SelectLegacyCardStyleCanvasRoot);
			
			fanView.markLayoutDirty();
			
			canvasRoot.addView(fanView);
			
			// Back to card layout instead.
			ViewClickUtils.setClickAction(rootView.findViewById(R.id.custom_deck), () -> 
			{
				ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_layout_view);
			});
		}
	}	
}
