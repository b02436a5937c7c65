/*
 * Wires the Copy button found in a view so that each click copies the given text, under the given
 * label, to the clipboard.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public abstract class CopyButtonBinder {
    public static void bindCopyButton(final Activity activity, View view, final String label, final String text) {
        ((Button) view.findViewById(R.id.Copy)).setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(activity, label, text);
        });
    }
}
