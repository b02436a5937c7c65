/*
 * Builds the About dialog text and a verification code shown in it. computeVerificationCode joins
 * the player id, a fixed salt and four more GameState fields into one string and hashes it with
 * sha256Hex. showAboutView asks for that code only when playerId is not 0.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AboutHelper {
    public static String computeVerificationCode() {

        final String key = GameState.playerId
            + GameState.secretMiddle
            + "VERIFICATION_SALT"
            + GameState.secretSuffix
            + GameState.secretTail
            + GameState.secretEnd;
        return sha256Hex(key);
    }

    public static String sha256Hex(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256"); // $NON-NLS$
            // ISO-8859-1 gives one byte per character, which is why key.length() can serve as the
            // byte count in update below. Characters outside that set are encoded as '?'.
            byte[] keyBytes = key.getBytes(StandardCharsets.ISO_8859_1);
            md.update(keyBytes, 0, key.length());
            byte[] sha256 = md.digest();
            return StringUtil.toHex(sha256);
        } catch (NoSuchAlgorithmException x) {
            LogUtil.logException("ABV", x, "Exception AV1"); // $NON-NLS$
            return ""; // $NON-NLS$
        }
    }

    public static void showAboutView(Activity activity) {
        final View aboutView = ViewDialogs.showTitledLayout(activity, R.layout.aboutview, R.id.about_view, R.string.aboutX, null);

        if (aboutView != null) {
            final String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()); // $NON-NLS$
            // The verification line, with its trailing blank lines, is left out entirely while
            // playerId is 0.
            final String verificationLabel = GameState.playerId == 0 ? "" :
                    StringUtil.getString(R.string.verification_code).replace("X*", computeVerificationCode()) + "\n\n";
            final String textMessage = StringUtil.getString(R.string.versionX).replace("X*", "4.0.3") + "\n\n" //$NON-NLS-1$
                    + StringUtil.getString(R.string.kl_app_description) + "\n\n" + verificationLabel
                    + StringUtil.getString(R.string.copyrightYYYY).replace("YYYY", year);
            TextViews.setViewText(aboutView, R.id.about_body_text, textMessage);
        }
    }

}
