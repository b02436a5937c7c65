package com.bellatro.klondikefree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores settings in the "AppBackgroundSettings" file. Every key is keyPrefix plus a suffix, and
 * keyPrefix + "_TYPE" decides which group of keys is read.
 */
public class BackgroundPrefs {

    /**
     * Enum defining the possible types of background stored in preferences.
     */
    public enum BackgroundType {
        NONE,
        COLOR_DESCRIPTOR,
        IMAGE_FILENAME;

        /**
         * Same constants, in the same order, as values().
         */
        public static BackgroundType[] all() {
            return new BackgroundType[] {NONE, COLOR_DESCRIPTOR, IMAGE_FILENAME };
        }
    }

    public final SharedPreferences prefs;

    /**
     * Initializes the preference handler.
     * @param context The application context.
     */
    public BackgroundPrefs(Context context) {
        this.prefs = context.getSharedPreferences("AppBackgroundSettings",
                Context.MODE_PRIVATE);
    }

    // =========================================================================
    // GETTERS (Retrieving the Settings)
    // =========================================================================

    /**
     * Gets the type of background saved for a given key.
     * @param keyPrefix The unique key.
     * @return The BackgroundType.
     */
    public BackgroundType getBackgroundType(String keyPrefix) {
        // A missing or unrecognised stored name yields NONE instead of throwing.
        String typeName = prefs.getString(keyPrefix + "_TYPE", BackgroundType.NONE.name());
        try {
            return BackgroundType.valueOf(typeName);
        } catch (IllegalArgumentException e) {
            return BackgroundType.NONE;
        }
    }

    /**
     * Retrieves and reconstructs the ColorDescriptor from SharedPreferences.
     * @param keyPrefix The unique key.
     * @return The reconstructed ColorDescriptor object.
     */
    public ColorDescriptor getColorDescriptor(String keyPrefix) {
        // Returns null unless the stored type is COLOR_DESCRIPTOR, even if descriptor keys remain
        // from an earlier save.
        if (getBackgroundType(keyPrefix) != BackgroundType.COLOR_DESCRIPTOR) {
            return null;
        }

        String colorTypeName = prefs.getString(keyPrefix + "_DESC_COLOR_TYPE",
                ColorDescriptor.ColorType.SOLID.name());

        ColorDescriptor.ColorType colorType;
        try {
            // An unknown stored name falls back to SOLID.
            colorType = ColorDescriptor.ColorType.valueOf(colorTypeName);
        } catch (IllegalArgumentException e) {
            colorType = ColorDescriptor.ColorType.SOLID;
        }

        List<ColorDescriptor.ColorStop> stops = null;
        // A gradient stored with a count of 0 leaves stops null, and the method then returns null.
        if (colorType != ColorDescriptor.ColorType.SOLID) {
            // Stops are read at indices 0..count-1. Entries left past that count by a longer
            // earlier save are ignored.
            int stopCount = prefs.getInt(keyPrefix + "_DESC_STOPS_COUNT", 0);
            if (stopCount > 0) {
                stops = new ArrayList<>(stopCount);
                for (int i = 0; i < stopCount; i++) {
                    int savedColor = prefs.getInt(keyPrefix + "_DESC_STOP_COLOR_" + i, 0);
                    float savedPosition = prefs.getFloat(keyPrefix + "_DESC_STOP_POS_" + i, 0f);
                    stops.add(new ColorDescriptor.ColorStop(savedColor, savedPosition));
                }
            }
        }

        if (colorType == ColorDescriptor.ColorType.SOLID) {
            // SOLID reads only this key, which saveColorDescriptor fills from getFirstColorInt.
            int savedColor = prefs.getInt(keyPrefix + "_DESC_SOLID_COLOR", Color.BLACK);
            return ColorDescriptor.fromSolidInt(savedColor);

        } else if (colorType == ColorDescriptor.ColorType.LINEAR_GRADIENT) {
            float savedStartX = prefs.getFloat(keyPrefix + "_DESC_START_X", 0f);
            float savedStartY = prefs.getFloat(keyPrefix + "_DESC_START_Y", 0f);
            // The defaults describe a horizontal line from x 0 to x 100.
            float savedEndX = prefs.getFloat(keyPrefix + "_DESC_END_X", 100f);
            float savedEndY = prefs.getFloat(keyPrefix + "_DESC_END_Y", 0f);

            // Only build the gradient when the stops were loaded
            if (stops != null) {
                // Pass all four coordinates explicitly
                return ColorDescriptor.fromLinearGradient(stops, savedStartX, savedStartY,
                        savedEndX, savedEndY);
            }

        } else if (colorType == ColorDescriptor.ColorType.RADIAL_GRADIENT) {
            // The radial centre reuses the _START_X and _START_Y keys of the linear start point.
            // Defaults are a centre of 50,50 and a radius of 50.
            float savedCX = prefs.getFloat(keyPrefix + "_DESC_START_X", 50f);
            float savedCY = prefs.getFloat(keyPrefix + "_DESC_START_Y", 50f);
            float savedRadius = prefs.getFloat(keyPrefix + "_DESC_RADIUS", 50f);

            // Only build the gradient when the stops were loaded
            if (stops != null) {
                // Pass the three radial parameters explicitly
                return ColorDescriptor.fromRadialGradient(stops, savedCX, savedCY, savedRadius);
            }
        }

        // Fallback: no descriptor could be built.
        return null;
    }

    /**
     * Retrieves the URI of a custom background image.
     * @param keyPrefix The unique key associated with the image.
     * @return The URI string, or null if not set.
     */
    public String getImageUri(String keyPrefix) {
        // Returns null when the prefix holds a color descriptor or nothing.
        if (getBackgroundType(keyPrefix) != BackgroundType.IMAGE_FILENAME) {
            return null;
        }
        return prefs.getString(keyPrefix + "_IMAGE_URI", null);
    }

    // =========================================================================
    // SETTERS (Saving the Settings)
    // =========================================================================

    /**
     * Saves a ColorDescriptor (solid or gradient) to SharedPreferences.
     * @param keyPrefix The unique key.
     * @param descriptor The ColorDescriptor object to save.
     */
    public void saveColorDescriptor(String keyPrefix, ColorDescriptor descriptor) {
        SharedPreferences.Editor editor = prefs.edit();

        // Save the type
        editor.putString(keyPrefix + "_TYPE", BackgroundType.COLOR_DESCRIPTOR.name());

        // Save descriptor fields
        editor.putString(keyPrefix + "_DESC_COLOR_TYPE", descriptor.getColorType().name());
        // Every field is written whatever the color type, so each reader finds its keys.
        editor.putInt(keyPrefix + "_DESC_SOLID_COLOR", descriptor.getFirstColorInt());
        editor.putFloat(keyPrefix + "_DESC_START_X", descriptor.startX);
        editor.putFloat(keyPrefix + "_DESC_START_Y", descriptor.startY);
        editor.putFloat(keyPrefix + "_DESC_END_X", descriptor.endX);
        editor.putFloat(keyPrefix + "_DESC_END_Y", descriptor.endY);
        editor.putFloat(keyPrefix + "_DESC_RADIUS", descriptor.radius);


        // --- Save Gradient Stops ---

        List<ColorDescriptor.ColorStop> stops = descriptor.getGradientStops();

        // Stop keys beyond the new count are not removed. Readers rely on _DESC_STOPS_COUNT to
        // skip them.
        if (stops != null) {
            // Save the number of stops
            editor.putInt(keyPrefix + "_DESC_STOPS_COUNT", stops.size());
            // Save each stop (color and position)
            for (int i = 0; i < stops.size(); i++) {
                ColorDescriptor.ColorStop stop = stops.get(i);
                editor.putInt(keyPrefix + "_DESC_STOP_COLOR_" + i, stop.color);
                editor.putFloat(keyPrefix + "_DESC_STOP_POS_" + i, stop.position);
            }
        } else {
            // No stops to save
            editor.putInt(keyPrefix + "_DESC_STOPS_COUNT", 0);
        }

        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Saves the URI of a custom background image and sets the background type.
     * @param keyPrefix The unique key.
     * @param uri The image URI or file name.
     */
    public void saveImageUri(String keyPrefix, String uri) {
        // The file name and the type switch are committed in one edit, so they change together.
        prefs.edit()
                .putString(keyPrefix + "_IMAGE_URI", uri)
                .putString(keyPrefix + "_TYPE", BackgroundType.IMAGE_FILENAME.name())
                .apply();
    }
}
