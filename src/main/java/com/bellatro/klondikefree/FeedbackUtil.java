/*
 * Passes EmailSender a fixed address and a subject built from the app name, a version string and
 * the localized word for feedback; the body holds blank lines above the device brand, model and
 * Android release.
 */
package com.bellatro.klondikefree;

import android.os.Build;

public abstract class FeedbackUtil
{
    public static void sendFeedback()
    {
        String androidInfo = Build.BRAND + " " + Build.MODEL + " Android Release " + Build.VERSION.RELEASE;
        String subject = GameStats.getAppName() + " v4.0.3 " + StringUtil.getString(R.string.feedback);
        String message = "\n\n\n" + androidInfo + "\n\n";
        EmailSender.send("contact@app.example", subject, message);
    }
}
