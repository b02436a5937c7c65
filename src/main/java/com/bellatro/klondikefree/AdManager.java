/*
 * Shows one adaptive banner ad inside a caller-supplied LinearLayout, with all state kept in
 * static fields. initAds, run directly or from initAdsInBackground's worker thread, initializes
 * the Mobile Ads SDK and then has Main.showBanner run on the UI thread. refreshBanner and
 * addBannerWhenLaidOut wait for the container's next layout pass before showBanner and loadBanner
 * build the AdView, because the banner's size comes from the container width. bannerView is the
 * one banner that pause, resume and destroy act on, and bannerPending stops a single layout pass
 * from building it twice. refreshBanner, initAds and the pause, resume and destroy helpers do
 * nothing until acceptGdprConsent sets adsEnabled.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.metadata.MetaData;

public abstract class AdManager {
    /**
     * Starts false by Java default; acceptGdprConsent is the setter shown here.
     */
    public static boolean adsEnabled;

    /**
     * Becomes true on the first layout callback after addBannerWhenLaidOut, and stays true until
     * the next addBannerWhenLaidOut or initAds resets it; while it is true, later layout callbacks
     * skip creating a banner.
     */
    public static boolean bannerPending = false;

    /**
     * Set by loadBanner and cleared by destroyBanner; null means pause, resume and destroy have no
     * banner to act on.
     */
    public static AdView bannerView = null;

    public static boolean isBannerPending() { return bannerPending; }
    /**
     * Returns the value just assigned, so a caller can set and test the flag in one expression.
     */
    public static boolean setBannerPending(boolean pending) { return bannerPending = pending; }

    /**
     * Builds and requests the banner at once, so the layout's width should already be known;
     * addBannerWhenLaidOut arranges this by calling it from a layout callback.
     */
    public static void showBanner(final Activity activity, final LinearLayout layout) {
        loadBanner(activity, layout);
    }

    public static void refreshBanner(Activity activity, LinearLayout layout) {
        if (AdManager.adsEnabled) {
            // The old banner views are removed before the listener is armed, so the container
            // stays empty until the new banner is added.
            layout.removeAllViews();
            addBannerWhenLaidOut(activity, layout);
        }
    }

    public static void destroyBanner() {
        if (AdManager.adsEnabled) {
            if (AdManager.bannerView != null) {
                // The reference is dropped after destroy, so later pause or resume calls skip it.
                AdManager.bannerView.destroy();
                AdManager.bannerView = null;
            }
        }
    }

    public static void addBannerWhenLaidOut(Activity activity, LinearLayout layout) {
        if (activity == null) return;
        // Cleared first, so the listener registered below runs showBanner on its first callback.
        setBannerPending(false);
        if (bannerView != null) {
            destroyBanner();
        }
        // the banner width depends on the laid-out width of the container
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isBannerPending()) {
                            setBannerPending(true);
                            showBanner(activity, layout);
                            // Removing the listener after its first run keeps later layout passes
                            // from building more banners; bannerPending covers any callback that
                            // arrives before the removal.
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    public static void pauseBanner() {
        if (AdManager.adsEnabled) {
            if (AdManager.bannerView != null) {
                AdManager.bannerView.pause();
            }
        }
    }

    public static void resumeBanner() {
        if (AdManager.adsEnabled) {
            if (AdManager.bannerView != null) {
                AdManager.bannerView.resume();
            }
        }
    }

    public static void initAds(final Activity activity) {
        if (AdManager.adsEnabled) {
            // Clears the pending flag before initialization, so a later layout callback is free to
            // create a banner.
            setBannerPending(false);
            // The completion callback is not assumed to be on the UI thread, so Main.showBanner is
            // posted to it.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                  @Override
                  public void onInitializationComplete(InitializationStatus status) {
                      activity.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Main.showBanner(activity);
                          }
                      });
                  }
            });
        }
    }

    /**
     * Converts the container width from pixels to density-independent units for the adaptive size.
     * For example, a 1080 px layout at density 2.75 gives 1080 / 2.75 = 392.7, which is truncated
     * to 392.
     */
    public static AdSize getBannerAdSize(Activity activity, LinearLayout layout) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = layout.getWidth();

        // A zero width means the layout has not been measured yet, so the full display width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The worker thread only calls initAds; the banner itself is still shown on the UI thread from
     * the completion callback.
     */
    public static void initAdsInBackground(final Activity activity) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        initAds(activity);
                    }
                })
                .start();
    }

    /**
     * Replaces bannerView with a fresh AdView sized for the container, then converts the ad size
     * back to pixels with rounding. For example, a 50 dp tall ad at density 2.75 gives 50 * 2.75 +
     * 0.5 = 138 px.
     */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        AdManager.bannerView = new AdView(activity);
        AdSize adSize = getBannerAdSize(activity, layout);
        AdManager.bannerView.setAdSize(adSize);
        AdManager.bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        float scale = activity.getResources().getDisplayMetrics().density;
        int adHeightPixels = (int) (adSize.getHeight() * scale + 0.5f);
        int adWidthPixels = (int) (adSize.getWidth() * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWidthPixels, adHeightPixels);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The container itself is resized to the banner's exact pixel size and centred
        // horizontally in its parent.
        layout.setLayoutParams(params);
        layout.invalidate();
        layout.removeAllViews();
        // Earlier children are removed just before this, so the new AdView is the only child.
        layout.addView(AdManager.bannerView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdManager.bannerView.loadAd(adRequest);
    }

    /**
     * Enables ads for this process and records GDPR consent in Unity Ads metadata; commit applies
     * the stored value.
     */
    public static void acceptGdprConsent(Activity activity) {
        AdManager.adsEnabled = true;
        MetaData gdprData = new MetaData(activity);
        gdprData.set("gdpr.consent", Boolean.TRUE);
        gdprData.commit();
    }
}
