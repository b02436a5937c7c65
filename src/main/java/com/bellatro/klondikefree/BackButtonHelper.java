/*
 * Wires the Back button inside a given root view. A click plays the click sound and, if ViewStack
 * reports a positive top view id, passes that id to closeAndOpen.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public abstract class BackButtonHelper {
    public static void setupBackButton(Activity activity, View root) {
        Button backButton = root.findViewById(R.id.Back);
        // Layouts without a Back id are left untouched, so callers can run this on any root.
        if(backButton != null) {
            backButton.setOnClickListener(view -> {
                SoundPlayer.playClick();
                // A non-positive value from topViewId leaves the current screen open.
                int topViewId = ViewStack.topViewId();
                if (topViewId > 0) {
                    ViewStack.closeAndOpen(activity, topViewId);
                }
            });
        }
    }
}
