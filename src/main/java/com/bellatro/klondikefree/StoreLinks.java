/*
 * Builds Play Store intents with the market: scheme, one for the publisher search and one for this
 * app's details page, plus a web URL for the same page. The two open methods start an intent and
 * swallow any exception, such as ActivityNotFoundException when no app handles market: links, so a
 * failure does nothing visible.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class StoreLinks {

    public static void openPublisherPage(final Activity activity) {
        try {
            activity.startActivity(publisherSearchIntent());
        } catch (Exception ignore) {
        }
    }

    public static Intent publisherSearchIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Bellatro%20Ltd%22"));
    }

    public static Intent createMarketIntent(final String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent ownAppIntent() {
        return createMarketIntent("com.bellatro.klondikefree");
    }

    public static void openOwnAppPage(final Activity activity) {
        try {
            activity.startActivity(ownAppIntent());
        } catch (Exception ignore) {
        }
    }

    public static String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=com.bellatro.klondikefree";
    }

}
