/*
 * Passes every click on the view it is attached to straight to the splash activity's
 * openTryNowLink.
 */
package com.bellatro.klondikefree;

import android.view.View;

public final class TryNowClickListener implements View.OnClickListener {
    private final SplashScreenActivity activity;

    public TryNowClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openTryNowLink();
    }
}
