package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class ViewInflater {
	/**
	 * Inflates a layout view using the app's default layout inflater.
	 * @param activity The activity in which the inflated view will be displayed.
	 * @param layoutId Resource id of the layout.
	 * @return The first child view of the root frame.
	 */
	public static View inflateView(Activity activity, final int layoutId) {
		// With a non-null root, inflate() attaches the layout and returns the root, so child 0 is
		// the new view only if the frame was empty before.
		final FrameLayout root = (FrameLayout)activity.findViewById(R.id.frame_root);
		final ViewGroup rootView = (ViewGroup)Main.layoutInflater.inflate(layoutId, root);
		return rootView.getChildAt(0);
	}
}
