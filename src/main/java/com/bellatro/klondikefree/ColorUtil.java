package com.bellatro.klondikefree;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public abstract class ColorUtil {
    /**
     * Stop 0 takes the second argument and stop 1 the first, so i2 is where the gradient starts.
     */
    public static ColorDescriptor createGradient(int i, int i2) {
        List<ColorDescriptor.ColorStop> asList = Arrays.asList(new ColorDescriptor.ColorStop(i2, 0.0f), new ColorDescriptor.ColorStop(i, 1.0f));
        return ColorDescriptor.fromRadialGradient(asList, 50.0f, 150.0f, 50.0f);
    }

    /**
     * 50104 keeps i3, 50201 picks a color by suit value i2, 50202 and 50203 transform i3; any
     * other value is returned as a literal ARGB color.
     */
    public static int mapColor(int i, int i2, int i3) {
        if (i == 50104) {
            return i3;
        }
        if (i != 50201) {
            if (i != 50202) {
                return i != 50203 ? i : invertColor(i3);
            }
            return adjustBrightness(i3);
        }
        return defaultTextColor(i2);
    }

    public static int invertColor(int i) {
        // Alpha is kept and each channel becomes 255 minus itself, e.g. 0xFF102030 gives
        // 0xFFEFDFCF.
        return ((i >> 24) & 255) << 24 | (255 - ((i >> 16) & 255)) << 16 | (255 - ((i >> 8) & 255)) << 8 | (255 - (i & 255));
    }

    public static int defaultTextColor(int i) {
        return (i == 3 || i == 4) ? -16777216 : -65536;
    }

    /**
     * Shifts HSV value by 0.3 toward the middle (0.8 gives 0.5, 0.2 gives 0.5) and restores the
     * original alpha.
     */
    public static int adjustBrightness(int i) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        if (fArr[2] > 0.5f) {
            fArr[2] = fArr[2] - 0.3f;
        } else {
            fArr[2] = fArr[2] + 0.3f;
        }
        if (fArr[2] > 1.0f) {
            fArr[2] = 1.0f;
        } else if (fArr[2] < 0.0f) {
            fArr[2] = 0.0f;
        }
        int alpha = Color.alpha(i);
        int HSVToColor = Color.HSVToColor(fArr);
        return Color.argb(alpha, Color.red(HSVToColor), Color.green(HSVToColor), Color.blue(HSVToColor));
    }
}
