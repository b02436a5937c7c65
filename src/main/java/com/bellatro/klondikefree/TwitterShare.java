package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public abstract class TwitterShare {

    /**
     * Shares the given text via the Twitter application using
     * the Android Intent system.
     *
     * This function constructs a Twitter Web Intent URL and opens it in
     * the standard Android ACTION_VIEW activity, preferring the Twitter
     * app if it is installed.
     *
     * @param shareText The message/tweet content to pre-fill.
     * @param shareUrl A URL to include in the tweet.
     */
    public static void shareOnTwitter(String shareText, String shareUrl) {
        // The base Twitter Intent URL format
        final String INTENT_FORMAT =
                "https://twitter.com/intent/tweet?text=%s&url=%s";

        // Prepare the parameters for the URL
        String urlEncodedText = StringUtil.urlEncode
                (shareText);
        // An unencoded & or # in either value would cut the query string short, so both are
        // encoded first.
        String urlEncodedUrl = StringUtil.urlEncode
                (shareUrl);

        // Format the final Twitter Intent URL
        String fullIntentUrl = String.format
                (INTENT_FORMAT, urlEncodedText, urlEncodedUrl);

        // Create an Android Intent to launch the URL
        // ACTION_VIEW is used to open a web URL using the default app chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullIntentUrl));

        // With no current activity, nothing is launched and nothing is reported.
        Activity context = ActivityHolder.getActivity();
        if (context != null) {
            List<ResolveInfo> activities = context.getPackageManager().
                    queryIntentActivities(intent, 0);

            // Target the Twitter app directly when it can handle the intent
            for (ResolveInfo info : activities) {
                // If several matching packages are found, the last one wins. If none matches, the
                // intent stays open to any handler.
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(info.activityInfo.packageName);
                }
            }

            // Any launch failure, such as having no handler, is caught and ignored.
            try {
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }

    }

}
