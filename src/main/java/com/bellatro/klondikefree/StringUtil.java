package com.bellatro.klondikefree;

import android.content.Context;
import android.content.res.Resources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class StringUtil {

    /**
     * ISO-8859-1 gives one byte per char, so string.length() matches the byte count. Returns 40
     * lowercase hex digits, or "" if SHA-1 is unavailable.
     */
    public static String sha1Hex(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(string.getBytes(StandardCharsets.ISO_8859_1));

            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logException("UTL", e, "Exception CU3");
            return "";
        }
    }

    /**Returns a string with special characters URL encoded as %XX
     * and spaces as "+". The expected encoding is UTF-8. If
     * the implementation doesn't support UTF-8 encoding, an empty
     * string is returned.
     * @param text The string to be URL encoded.
     * @return A URL encoded string. */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logException("UTL", e, "Exception CU2");
            return "";
        }
    }

    /**
     * Any failure, including null, blank, non-numeric or out-of-range input, returns 0, so a
     * result of 0 does not tell you whether "0" was parsed.
     */
    public static long parseLongOrZero(String text)  {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0L;
        }

    }

    public static int parseIntOrZero(String text)  {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Only ASCII '0' to '9' are recognised. Every other char, including other Unicode digits,
     * gives -1.
     */
    public static int digitValue(char c) {
        int value;

        switch (c) {
            case '0': value = 0; break;
            case '1': value = 1; break;
            case '2': value = 2; break;
            case '3': value = 3; break;
            case '4': value = 4; break;
            case '5': value = 5; break;
            case '6': value = 6; break;
            case '7': value = 7; break;
            case '8': value = 8; break;
            case '9': value = 9; break;
            default: value = -1;
        }

        return value;
    }

    /**
     * Returns "" instead of throwing when no activity is held.
     */
    public static String getString(int id) {
        Context context = ActivityHolder.getActivity();
        if (context != null) {
            Resources resources = context.getResources();
            return resources.getString(id);
        } else {
            return "";
        }
    }

    /**
     * Chars above 0x100 count as two columns and 0x100 itself as one. Counts UTF-16 units, so a
     * surrogate pair counts 4. For example, "ab" plus one CJK char gives 4.
     */
    public static int displayWidth(String text) {
        int width = 0;
        for (int i=0; i<text.length(); i++) {
            if (text.charAt(i) > 0x100) {
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    /**
     * Two lowercase digits per byte, high nibble first. For example, 0x3F gives "3f" and an empty
     * array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for ( byte b : bytes ) {
            short digit;
            // High nibble first, then the low nibble shifted into its place
            for (int i=0; i<2; i++) {
                // The byte is sign-extended to int before the shift, so the mask is needed to keep
                // only four bits for negative bytes.
                digit = (short)((b >>> 4) & 0x0f);
                if (digit < 10) {
                    hex.append((char)('0' + digit));
                } else {
                    hex.append((char)('a' - 10 + digit));
                }
                b = (byte)(b << 4);
            }
        }
        return hex.toString();
    }

    /**
     * The separator is always ',', so no locale is applied. For example, "1234567" gives
     * "1,234,567" and "" gives "".
     */
    public static String addThousandsSeparators(String digits) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (!digits.isEmpty()) {
            for (int i = digits.length() - 1; i >= 0; i--) {
                if (count == 3) {
                    sb.insert(0, ',');
                    count = 0;
                }
                sb.insert(0, digits.charAt(i));
                count++;
            }
        }

        return sb.toString();
    }

    /**Return a String that is guaranteed to be no longer than the specified maximum length
     * by truncating the supplied String from the right as needed. The return String is either
     * the supplied String without truncation, if it is already short enough, or the
     * String resulting from the truncation.
     * <p>Examples: <blockquote><pre>
     * StringUtil.truncate(3, "abcde") = "abc".
     * StringUtil.truncate(0, "abcde") = "".
     * StringUtil.truncate(20, "abcde") = "abcde".
     * </pre></blockquote>
     * @param length The maximum length for the return String
     * @param text The String to be truncated
     * @return A String that is guaranteed to be no longer than the specified maximum length.
     */
    public static String truncate(int length, String text) {
        if (text.length() < length) {
            return text;
        } else {
            return text.substring(0, length);
        }
    }

    /**Return a String with the specified "target" character, if present, replaced
     * with underscores.
     *
     * @param original The original String to search for characters to be replaced
     * @param target The character to search for replacement by underscores
     * @return The String supplied with the target character replaced
     */
    public static String replaceCharWithUnderscore(String original, char target) {
        // When the target is absent, the original instance is returned unchanged.
        StringBuilder sb = null;
        String result = original;
        final char UNDERSCORE = '_';

        if (original.indexOf(target) != -1) {
            // The original string contains the target character
            // so we need to replace it with underscores
            sb = new StringBuilder();
            for (int i=0; i<original.length(); i++) {
                if (original.charAt(i) == target) {
                    sb.append(UNDERSCORE);
                } else {
                    sb.append(original.charAt(i));
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
