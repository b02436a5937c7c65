/*
 * Holds display facts in static fields that load() fills from resources: the tablet flags, the
 * portrait flag, pixel sizes for seven text sizes, and the configuration orientation. Until load()
 * runs, portrait is true, both tablet flags are false, and every size and the orientation are 0.
 * isLandscape() and isPortrait() read only the resource-based portrait flag, never the orientation
 * field.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device display configuration including text sizes and orientation.
 */
public abstract class DisplayConfig {
    public static boolean portrait = true;
    public static int textSize10;
    public static int textSize12;
    public static int textSize14;
    public static int textSize16;
    public static int textSize18;
    public static int textSize20;
    public static int textSize22;
    public static int orientation;

    public static boolean isLargeTablet = false;
    public static boolean isTablet = false;

    public static boolean isLandscape() {
        return !portrait;
    }

    public static boolean isPortrait() {
        return portrait;
    }

    /**
     * True when either the sw600dp or the sw720dp resource flag was set by load().
     */
    public static boolean isTabletSized() {
        return isLargeTablet || isTablet;
    }

    public static int getOrientation() {
        return orientation;
    }

    /**
     * Maps a nominal sp size to its stored pixel size. Only 10, 12, 14, 16, 18, 20 and 22 are
     * recognised; any other value, such as 15, returns -1.
     */
    public static int getTextSize(int size) {
        switch (size) {
            case 10:
                return textSize10;
            case 12:
                return textSize12;
            case 14:
                return textSize14;
            case 16:
                return textSize16;
            case 18:
                return textSize18;
            case 20:
                return textSize20;
            case 22:
                return textSize22;
            default:
                return -1;
        }
    }

    public static void load(Activity activity, Resources resources) {
        isTablet = resources.getBoolean(R.bool.sw600dp);
        isLargeTablet = resources.getBoolean(R.bool.sw720dp);

        portrait = resources.getBoolean(R.bool.portrait);
        textSize10 = resources.getDimensionPixelSize(R.dimen.text10sp);
        textSize12 = resources.getDimensionPixelSize(R.dimen.text12sp);
        textSize14 = resources.getDimensionPixelSize(R.dimen.text14sp);
        textSize16 = resources.getDimensionPixelSize(R.dimen.text16sp);
        textSize18 = resources.getDimensionPixelSize(R.dimen.text18sp);
        textSize20 = resources.getDimensionPixelSize(R.dimen.text20sp);
        textSize22 = resources.getDimensionPixelSize(R.dimen.text22sp);

        // Orientation comes from the activity's live configuration, separately from the
        // resource-based portrait flag, so the two values are stored independently.
        Configuration config = activity.getResources().getConfiguration();
        orientation = config.orientation;
    }
}
