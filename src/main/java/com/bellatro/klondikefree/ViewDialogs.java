/*
 * Each helper pushes a view id onto ViewStack and, only if the push is accepted, inflates the
 * layout and sets up its back button; a refused push returns null. The titled variant pushes with
 * different arguments and sets a title from a string resource, with "X*" replaced by the app name.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;

public abstract class ViewDialogs
{
	public static View showLayout(Activity activity, int layoutResId, int viewId, ViewStack.OnDismissListener listener)
	{
		if(ViewStack.push(activity, viewId, 0, 8, false, listener) == false)
		{
			return null;
		}

		View layout = ViewInflater.inflateView(activity, layoutResId);
		BackButtonHelper.setupBackButton(activity, layout);
		return layout;
	}

	public static View showTitledLayout(Activity activity, int layoutResId, int viewId, int titleResId, ViewStack.OnDismissListener listener)
	{
		if(ViewStack.push(activity, viewId, 0, 10, true, listener) == false)
		{
			return null;
		}

		View layout = ViewInflater.inflateView(activity, layoutResId);

		String title = StringUtil.getString(titleResId);
		title = title.replace("X*", GameStats.getAppName());
		TitleHelper.setTitle(layout, title);
		BackButtonHelper.setupBackButton(activity, layout);
		return layout;
	}
}
