package com.bellatro.klondikefree;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows toasts only when a context is available and the app has started.
 */
public abstract class ToastHelper {

    public static void show(Context context, String text, int duration) {
        // Toasts are dropped silently without a context or before Main.isStarted is set.
        if (context != null && Main.isStarted) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * This overload always uses LENGTH_LONG.
     */
    public static void show(View v, String text) {
        if (v == null) return;
        Context context = v.getContext();
        if (context != null && Main.isStarted) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
