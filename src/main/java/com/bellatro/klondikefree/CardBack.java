package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Manages the card back appearance. Handles the standard card back images,
 * an image card back, and a color card back (color description).
 */
public class CardBack {

    /**
     * Style 0 is a standard bitmap, 1 a custom image and 2 a colour, matching the switch in load().
     */
    public int cardBackStyle = 0;
    /**
     * Index of the standard card back image, used while the style is 0; see
     * CardBitmapCache.cardBackIds.
     */
    public int standardCardBack = 0;
    public Bitmap cardBackBitmap;
    /**
     * Current color descriptor for the color card back
     */
    public ColorDescriptor colorDescriptor = new ColorDescriptor(
        ColorDescriptor.ColorType.SOLID, Color.BLUE, Color.BLUE);

    /**
     * Color card back paint
     */
    public Paint cardBackPaint;

    /**
     * Returns the card back bitmap
     * @return Bitmap of card back
     */
    public Bitmap getImage() {
        return cardBackBitmap;
    }

    /**
     * Returns the color descriptor for the color card back
     * @return color descriptor
     */
    public ColorDescriptor getColorDescriptor() {
        return colorDescriptor;
    }

    /**
     * Returns the cardBackStyle used to determine the type of card back
     * @return cardBackStyle
     */
    public int getStyleType() {
        return cardBackStyle;
    }

    /**
     * Returns the paint for color card backs
     * @return paint
     */
    public Paint getPaint() {
        return cardBackPaint;
    }

    /**
     * Load the current card back from preferences or create a default
     */
    public void load(Activity activity) {
        // Load from preferences
        SharedPreferences prefs = GameState.getPrefs(activity);
        cardBackStyle = prefs.getInt("cardBackStyleType", 0);
        standardCardBack = prefs.getInt("cardBackStandardIndex", 0);
        colorDescriptor = ColorDescriptor.loadFromPreferences(
            GameState.getPrefs(activity), "card_back_col_desc");

        // A back is built only when no bitmap exists. A colour back keeps cardBackBitmap null, so it is
        // rebuilt on every load.
        if (cardBackBitmap == null) {
            // Create a default card back if one hasn't been set
            switch (cardBackStyle) {
                case 0: // Standard card back
                    // The bitmap is built from GameState.cardBack, and setStandard() then
                    // overwrites standardCardBack with that index.
                    setStandard(activity, GameState.cardBack);
                    break;
                case 1: // Custom image card back
                    // setImage() ignores null, so if the image cannot be loaded the style stays 1
                    // with no bitmap.
                    setImage(ImageFetcher.loadRotatedBitmap(activity, "custom_card_back.jpg"));
                    break;
                case 2: // Color card back
                    this.setColor(colorDescriptor);
                    break;
            }
        }
    }

    /**
     * Save the current card back to preferences
     */
    public void save() {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            // Save the card back data to preferences
            SharedPreferences prefs = GameState.getPrefs(activity);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("cardBackStyleType", cardBackStyle);
            prefsEditor.putInt("cardBackStandardIndex", standardCardBack);
            // The descriptor is written through its own method with prefs, separately from the
            // editor applied below.
            colorDescriptor.saveToPreferences(prefs, "card_back_col_desc");
            prefsEditor.apply();
        }
    }

    /**
     * Create a new card back from a standard card back
     * @param activity activity used to create the bitmap
     * @param standardIndex Standard card back index 0-7
     */
    public void setStandard(Activity activity, int standardIndex) {
        // Create a standard card back (0-7)
        if (standardIndex >= 0 && standardIndex < 8) {
            cardBackStyle = 0;
            standardCardBack = standardIndex;
            cardBackBitmap = CardBitmapCache.createCardBack(activity, standardIndex);
            // cardBackPaint is non-null only for the colour style (2).
            cardBackPaint = null;
            // Each setter saves immediately, so calling it from load() also writes the preferences
            // back.
            save();
        }
    }

    /**
     * Create a new card back from an image
     * @param image Image to set card back to
     */
    public void setImage(Bitmap image) {
        if (image != null) {
            cardBackStyle = 1;
            cardBackBitmap = image;
            cardBackPaint = null;
            save();
        }
    }

    /**
     * Create a new card back from a color descriptor
     * @param colorDescriptor Color descriptor to set card back to
     */
    public void setColor(ColorDescriptor colorDescriptor) {
        if (colorDescriptor != null) {
            LogUtil.logDebug("CBS", "Color " + colorDescriptor.getFirstColorInt());
            cardBackStyle = 2;
            this.colorDescriptor = colorDescriptor;
            // The colour style clears the bitmap, which makes the next load() rebuild the back.
            cardBackBitmap = null;
            cardBackPaint = new Paint();
            // Only the first colour of the descriptor is painted. The whole descriptor is kept for
            // saving.
            cardBackPaint.setColor(colorDescriptor.getFirstColorInt());
            save();
        }
    }

}
