/*
 * Lets the player edit thirteen rank legends, ace through king, stored as strings in GameState's
 * shared preferences under keys legend_ace to legend_king. showLegendsDialog opens the layout,
 * calls SettingsPanel.addCardView and fills the fields from preferences. On dismiss, the callback
 * reads the fields back, saves them and calls addCardView again. Both loadLegends and saveLegends
 * expect every one of the thirteen EditText ids to be present under rootView.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

/**
 * Helpers for the custom card legends dialog.
 */
public abstract class LegendsDialog
{

	/**
	 * Saves the legends when the dialog is closed.
	 */ 
	public static void onLegendsDismissed(Activity activity)
	{
		// With no activity there is nothing to look the view up in, so the edits are not saved.
		if (activity != null)
		{
			// The view is looked up again on the activity instead of being captured when the
			// dialog opened. If it is no longer found, nothing is saved.
			View rootView = activity.findViewById(R.id.custom_card_legends_view);
			
			if (rootView != null)
			{
				saveLegends(activity, rootView);
				SettingsPanel.addCardView(activity);
			}
		}
	}
	
	public static void loadLegends(Activity activity, View rootView)
	{
		// A key that has never been saved reads back as an empty string, so its field shows blank.
		SharedPreferences prefs = GameState.getPrefs(activity);

		((EditText)rootView.findViewById(R.id.edit_ace)).setText(prefs.getString ("legend_ace", ""));
		((EditText)rootView.findViewById(R.id.edit_2)).setText(prefs.getString ("legend_2", ""));
		((EditText)rootView.findViewById(R.id.edit_3)).setText(prefs.getString ("legend_3", ""));
		((EditText)rootView.findViewById(R.id.edit_4)).setText(prefs.getString ("legend_4", ""));
		((EditText)rootView.findViewById(R.id.edit_5)).setText(prefs.getString ("legend_5", ""));
		((EditText)rootView.findViewById(R.id.edit_6)).setText(prefs.getString ("legend_6", ""));
		((EditText)rootView.findViewById(R.id.edit_7)).setText(prefs.getString ("legend_7", ""));
		((EditText)rootView.findViewById(R.id.edit_8)).setText(prefs.getString ("legend_8", ""));
		((EditText)rootView.findViewById(R.id.edit_9)).setText(prefs.getString ("legend_9", ""));
		((EditText)rootView.findViewById(R.id.edit_10)).setText(prefs.getString ("legend_10", ""));
		((EditText)rootView.findViewById(R.id.edit_jack)).setText(prefs.getString ("legend_jack", ""));
		((EditText)rootView.findViewById(R.id.edit_queen)).setText(prefs.getString ("legend_queen", ""));
		((EditText)rootView.findViewById(R.id.edit_king)).setText(prefs.getString ("legend_king", ""));
	}

	public static void saveLegends(Activity activity, View rootView)
	{
		// One editor collects all thirteen values. apply then stores them together in memory and
		// writes them to disk in the background.
		SharedPreferences prefs = GameState.getPrefs(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString ("legend_ace", ((EditText)rootView.findViewById(R.id.edit_ace)).getText().toString());
		editor.putString ("legend_2", ((EditText)rootView.findViewById(R.id.edit_2)).getText().toString());
		editor.putString ("legend_3", ((EditText)rootView.findViewById(R.id.edit_3)).getText().toString());
		editor.putString ("legend_4", ((EditText)rootView.findViewById(R.id.edit_4)).getText().toString());
		editor.putString ("legend_5", ((EditText)rootView.findViewById(R.id.edit_5)).getText().toString());
		editor.putString ("legend_6", ((EditText)rootView.findViewById(R.id.edit_6)).getText().toString());
		editor.putString ("legend_7", ((EditText)rootView.findViewById(R.id.edit_7)).getText().toString());
		editor.putString ("legend_8", ((EditText)rootView.findViewById(R.id.edit_8)).getText().toString());
		editor.putString ("legend_9", ((EditText)rootView.findViewById(R.id.edit_9)).getText().toString());
		editor.putString ("legend_10", ((EditText)rootView.findViewById(R.id.edit_10)).getText().toString());
		editor.putString ("legend_jack", ((EditText)rootView.findViewById(R.id.edit_jack)).getText().toString());
		editor.putString ("legend_queen", ((EditText)rootView.findViewById(R.id.edit_queen)).getText().toString());
		editor.putString ("legend_king", ((EditText)rootView.findViewById(R.id.edit_king)).getText().toString());
		editor.apply();
	}
	
	/**
	 * Show the custom card legends dialog.
	 */
	public static void showLegendsDialog(Activity activity)
	{
		// The dismiss callback captures this activity, and onLegendsDismissed uses it to find the
		// fields and save them.
		View rootView = ViewDialogs.showTitledLayout(activity, R.layout.custom_card_legends_view, R.id.custom_card_legends_view, R.string.custom_card_legends, 
			() -> {
				onLegendsDismissed(activity);
			});
			
		if (rootView != null)
		{
			SettingsPanel.addCardView(activity);

			// Fields are filled only after the layout has been shown, because rootView is only
			// available once the dialog is open.
			loadLegends(activity, rootView);
		}
	}
}
