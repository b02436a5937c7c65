/*
 * Attaches a click listener that plays the click sound, then runs the given action.
 */
package com.bellatro.klondikefree;

import android.view.View;

public abstract class ViewClickUtils {
    public static void setClickAction(View view, final Runnable runnable) {
        view.setOnClickListener(v -> {
            SoundPlayer.playClick();
            runnable.run();
        });
    }
}
