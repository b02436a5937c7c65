/*
 * Shows the auto-move question layout and returns early if showLayout gives no view. Each button
 * stores its answer in GameState.singleTap, marks the question answered, then closes this view
 * through ViewStack.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

// Asks whether single tap auto move should be enabled

public abstract class AutoMoveScreen {

    public static void show(Activity activity) {
        View view = ViewDialogs.showLayout(activity, R.layout.auto_move_enable_view, R.id.auto_move_view, null);
        if (view == null) return;

        Button yesButton = view.findViewById(R.id.yes_auto);
        ViewClickUtils.setClickAction(yesButton, () -> {
            GameState.singleTap = true;
            // Set by both buttons, so either answer counts as a choice made.
            GameState.singleTapSet = true;
            ViewStack.closeAndOpen(activity, R.id.auto_move_view);
        });
        Button noButton = view.findViewById(R.id.no_auto);
        ViewClickUtils.setClickAction(noButton, () -> {
            GameState.singleTap = false;
            GameState.singleTapSet = true;
            ViewStack.closeAndOpen(activity, R.id.auto_move_view);
        });
    }
}
