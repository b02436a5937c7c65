/*
 * Builds a SENDTO mailto intent with subject and body extras and starts it from ActivityHolder's
 * current activity. Any exception while starting, such as ActivityNotFoundException when no app
 * handles mailto, is swallowed, so the caller gets no signal.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// Opens the mail app with a prepared message, from the current activity
public abstract class EmailSender {
    public static void send(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Activity activity = ActivityHolder.getActivity();
        try {
            activity.startActivity(intent);
        } catch (Exception ignore) {
        }
    }
}
