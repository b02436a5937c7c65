/*
 * Shows a colour-picker screen and applies the chosen colour when the user leaves through Back.
 * returnViewId, a static set from outside, decides what Back does: for the background view the
 * colour is saved as the "app_main_bg" descriptor, and for the card-back view it is set on the
 * main activity's card back. Both of those then return to the main view, and any other id simply
 * restores that view. selectedColour is read only at the moment Back is pressed. When the screen
 * is dismissed, the picker it created is released.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class ColourSelector
{
	public static int returnViewId = R.id.select_card_color_view;
    public static int selectedColour = 0;

    public static void resetColour() { selectedColour = 0; }

	public static void releaseColourSelector(Activity activity)
	{
		LinearLayout canvasRoot = activity.findViewById(R.id.ColourSelectorCanvasRoot);
		
		if(canvasRoot != null)
		{
			// Relies on the picker being the first child, as showColourSelector adds it; an empty
			// root gives null, which is checked.
			ColorPickerView pickerView = (ColorPickerView)canvasRoot.getChildAt(0);
			
			if(pickerView != null)
			{
				pickerView.release();
			}
		}
	}
	
	public static void showColourSelector(final Activity activity) 
	{ 
		// Returns null when ViewStack refuses the push, in which case no picker is created and
		// Back is not wired.
		final View layout = ViewDialogs.showTitledLayout(activity, R.layout.colourselectorview, 
				R.id.colour_selector_view, R.string.colour_selector, () -> releaseColourSelector(activity));

		if(layout != null) 
		{
			final ColorPickerView pickerView = new ColorPickerView(activity.getBaseContext());
			final LinearLayout canvasRoot = layout.findViewById(R.id.ColourSelectorCanvasRoot);
			pickerView.requestClipUpdate();
			canvasRoot.addView(pickerView);

			// "Back" applies the colour to the background or card back, otherwise returns to the calling view.
			Button btnBack = layout.findViewById(R.id.Back);

			if(btnBack != null)
			{
				ViewClickUtils.setClickAction(btnBack, () ->
				{
					if(returnViewId == R.id.select_background_view)
					{
						ColorDescriptor descriptor = ColorDescriptor.fromSolidInt(selectedColour);
						BackgroundPrefs bgPrefs = new BackgroundPrefs(activity);
						bgPrefs.saveColorDescriptor("app_main_bg", descriptor);
						SettingsPanel.applyMainBackground(activity);
						ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.main_view);
					}
					else if(returnViewId == R.id.select_card_back_view)
					{
						ColorDescriptor descriptor = ColorDescriptor.fromSolidInt(selectedColour);
						MainActivityAccess.getMainActivity().cardBack.setColor(descriptor);
						SettingsPanel.applyMainBackground(activity);
						ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.main_view);
					}
					else
					{
						ViewStack.restoreStack(ActivityHolder.getActivity(), returnViewId);
					}
				});
			}
		} 
	} 
}
