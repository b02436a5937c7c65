/*
 * Sleeps 1500 ms off the UI thread, then starts Main and finishes the splash activity on the UI
 * thread. An interrupt only cuts the wait short; the switch still happens.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;

/**
 * Shows the splash screen for a short while, then starts Main and closes the splash screen.
 */
public final class SplashDelayThread extends Thread {
    private final Activity activity;

    public SplashDelayThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(1500);
        } catch (InterruptedException ignored) {
        }
        activity.runOnUiThread(() -> {
            activity.startActivity(new Intent(activity, Main.class));
            activity.finish();
        });
    }
}
