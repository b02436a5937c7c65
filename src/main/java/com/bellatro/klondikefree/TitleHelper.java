/*
 * Sets the text of the TextView with id title inside the given view.
 */
package com.bellatro.klondikefree;

import android.view.View;
import android.widget.TextView;

public abstract class TitleHelper {
    public static void setTitle(View view, String title) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
    }
}
