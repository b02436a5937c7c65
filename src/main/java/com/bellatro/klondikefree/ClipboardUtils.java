package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Replaces the current primary clip. The label travels with the clip as its description; only text
 * is copied as content.
 */
public abstract class ClipboardUtils {
    /**
     * Copies a given String to the Android device's clipboard.
     *
     * @param context The Activity context.
     * @param label A user-visible label for the clip data.
     * @param text The String to copy to the clipboard.
     */
    public static void copyToClipboard(Activity context, String label, String text) {
        // Get the ClipboardManager service
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Create a new ClipData content object
        ClipData clip = ClipData.newPlainText(label, text);

        // Set the primary clip (copy action)
        clipboard.setPrimaryClip(clip);
    }
}
