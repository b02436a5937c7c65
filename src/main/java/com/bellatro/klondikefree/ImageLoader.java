/*
 * Fills an ImageView with the background stored in BackgroundPrefs under a given key. A color
 * descriptor is rendered to a bitmap at once, on the calling thread. An image filename is decoded
 * from the app's files directory on a new thread, and the result is posted back through
 * mainHandler so that the view is changed on the main thread. A failed decode or any other type
 * shows a placeholder drawable.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadIntoView(Activity activity, ImageView backgroundView, String prefsKey) {
        BackgroundPrefs prefs = new BackgroundPrefs(activity);
        BackgroundPrefs.BackgroundType backgroundType = prefs.getBackgroundType(prefsKey);

        if (backgroundType == BackgroundPrefs.BackgroundType.COLOR_DESCRIPTOR) {
            ColorDescriptor colorDescriptor = prefs.getColorDescriptor(prefsKey);
            // A missing descriptor leaves the view's current image unchanged.
            if (colorDescriptor != null) {
                backgroundView.setImageBitmap(BitmapUtils.createDescriptorBitmap(colorDescriptor));
            }
        } else if (backgroundType == BackgroundPrefs.BackgroundType.IMAGE_FILENAME) {
            new Thread(() -> {
                String filename = prefs.getImageUri(prefsKey);
                // A null filename skips decoding and leads to the placeholder below.
                Bitmap bitmap = filename
                        != null ? BitmapUtils.decodeSampledBitmap(activity.getFileStreamPath(filename).getAbsolutePath())
                        : null;
                mainHandler.post(() -> {
                    if (bitmap != null) {
                        backgroundView.setImageBitmap(bitmap);
                    } else {
                        backgroundView.setImageResource(R.drawable.image_24px);
                    }
                });
            }).start();
        } else {
            backgroundView.setImageResource(R.drawable.image_24px);
        }
    }
}
