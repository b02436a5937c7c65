/*
 * Colour helpers for suit styling. mapColor turns a colour option code plus a suit into a concrete
 * ARGB colour. createGradient wraps two colours into a radial ColorDescriptor, and CardStyleView
 * combines the two for halo styles. The per-channel helpers keep the input's alpha.
 */
package com.bellatro.klondikefree;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public abstract class ColorUtil {
    /**
     * Stop 0 takes the second argument and stop 1 the first, so centerColor is where the gradient
     * starts.
     */
    public static ColorDescriptor createGradient(int outerColor, int centerColor) {
        List<ColorDescriptor.ColorStop> stops = Arrays.asList(new ColorDescriptor.ColorStop(centerColor, 0.0f), new ColorDescriptor.ColorStop(outerColor, 1.0f));
        return ColorDescriptor.fromRadialGradient(stops, 50.0f, 150.0f, 50.0f);
    }

    /**
     * STANDARD keeps color, INVERSE picks a color by suitValue, ALT and COMPLIMENT transform color;
     * any other option is returned as a literal ARGB color.
     */
    public static int mapColor(int colorOption, int suitValue, int color) {
        if (colorOption == CardStyleManager.STANDARD) {
            return color;
        }
        if (colorOption != CardStyleManager.INVERSE) {
            if (colorOption != CardStyleManager.ALT) {
                // Example: COMPLIMENT with 0xFF102030 returns invertColor's 0xFFEFDFCF. An option
                // such as 0xFF00FF00 that matches no code is returned as that colour.
                return colorOption != CardStyleManager.COMPLIMENT ? colorOption : invertColor(color);
            }
            return adjustBrightness(color);
        }
        return inverseSuitColor(suitValue);
    }

    public static int invertColor(int color) {
        // Alpha is kept, and each of red, green and blue becomes 255 minus its value; the & 255
        // masks drop sign bits carried in by the shifts.
        return ((color >> 24) & 255) << 24 | (255 - ((color >> 16) & 255)) << 16 | (255 - ((color >> 8) & 255)) << 8 | (255 - (color & 255));
    }

    public static int inverseSuitColor(int suitValue) {
        // Red suits get black, and any other value gets red.
        return (suitValue == Suit.DIAMONDS.value || suitValue == Suit.HEARTS.value) ? Color.BLACK : Color.RED;
    }

    public static int adjustBrightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[2] > 0.5f) {
            hsv[2] = hsv[2] - 0.3f;
        } else {
            hsv[2] = hsv[2] + 0.3f;
        }
        if (hsv[2] > 1.0f) {
            hsv[2] = 1.0f;
        } else if (hsv[2] < 0.0f) {
            hsv[2] = 0.0f;
        }
        int alpha = Color.alpha(color);
        // HSVToColor returns an opaque colour, so the original alpha is put back. Example: a value
        // of 0.8 drops to 0.5, and 0.3 rises to 0.6.
        int adjusted = Color.HSVToColor(hsv);
        return Color.argb(alpha, Color.red(adjusted), Color.green(adjusted), Color.blue(adjusted));
    }
}
