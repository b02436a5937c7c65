package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

// Asks whether single tap auto move should be enabled

public abstract class AutoMoveScreen {

    /**
     * Both buttons set singleTapSet to record that the question was answered; they differ only in
     * the singleTap value.
     */
    public static void show(Activity activity) {
        final Activity a = activity;

        View v = ViewDialogs.showLayout(a, R.layout.auto_move_enable_view, R.id.auto_move_view, null);
        // No layout view means no buttons to wire.
        if (v == null) return;

        Button b1 = v.findViewById(R.id.yes_auto);
        ViewClickUtils.setClickAction(b1, () -> {
            GameState.singleTap = true;
            GameState.singleTapSet = true;
            ViewStack.closeAndOpen(a, R.id.auto_move_view);
        });
        Button b2 = v.findViewById(R.id.no_auto);
        ViewClickUtils.setClickAction(b2, () -> {
            GameState.singleTap = false;
            GameState.singleTapSet = true;
            ViewStack.closeAndOpen(a, R.id.auto_move_view);
        });
    }
}
