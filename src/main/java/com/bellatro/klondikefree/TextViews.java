/*
 * Sets text on a TextView found by id, under a given view or in an activity's content, and does
 * nothing when no view with that id exists.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

abstract public class TextViews {

    public static void setViewText(View view, int viewId, String text) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setActivityText(Activity activity, int viewId, String text) {
        TextView textView = activity.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
