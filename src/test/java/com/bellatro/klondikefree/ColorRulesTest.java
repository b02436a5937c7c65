/*
 * These tests check the colour and image helpers the background screens rely on. ColorDescriptor
 * values are saved through BackgroundPrefs and through their own preference format and must read
 * back equal, and TextColorPicker must leave black or white in its static textColor for solid,
 * gradient and bitmap backgrounds. ImageFetcher must turn a JPEG upright from its EXIF
 * orientation, and RecentColorStore must keep twelve colours without repeats. Native graphics mode
 * gives real pixels for the bitmap and JPEG checks, and the ImageHost.Os shadow lets ExifInterface
 * open a file descriptor under Robolectric.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The rules the background jobs rest on: stored colours, readable text, EXIF rotation, recent colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageHost.Os.class)
public class ColorRulesTest {

    /**
     * One started activity serves as context, preferences and files directory for all four tests.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void colourDescriptorsSurviveEncodeAndDecode() {
        // BackgroundPrefs (the board background): linear, radial and solid come back equal.
        BackgroundPrefs prefs = new BackgroundPrefs(activity);
        ColorDescriptor[] all = {
                ColorDescriptor.fromGradientArray(ThemePalettes.PALETTE_AMBER, 400, 800),
                ColorDescriptor.fromGradientArray(ThemePalettes.PALETTE_GRAY, 400, 800),
                ColorDescriptor.fromSolidInt(0xFF123456)};
        // The same key is overwritten on each pass, so each read proves that the last save
        // replaced the earlier kind.
        for (ColorDescriptor cd : all) {
            prefs.saveColorDescriptor("app_main_bg", cd);
            assertEquals(cd, prefs.getColorDescriptor("app_main_bg"));
        }
        // An image replaces the colour; an unknown key holds nothing.
        prefs.saveImageUri("app_main_bg", "custom_background.jpg");
        // Saving an image under a key that held a colour leaves no colour to read there.
        assertNull(prefs.getColorDescriptor("app_main_bg"));
        assertEquals("custom_background.jpg", prefs.getImageUri("app_main_bg"));
        assertEquals(BackgroundPrefs.BackgroundType.NONE, prefs.getBackgroundType("nothing"));
        assertNull(prefs.getColorDescriptor("nothing"));

        // ColorDescriptor's own format (the card back): round trip, and broken stops give black.
        SharedPreferences sp = activity.getSharedPreferences("t", 0);
        for (ColorDescriptor cd : all) {
            cd.saveToPreferences(sp, "cb");
            assertEquals(cd, ColorDescriptor.loadFromPreferences(sp, "cb"));
        }
        // A valid gradient is saved first so every other key is in place; only the stops string is
        // then made non-numeric, and the whole load falls back to ColorDescriptor.defaultSolid().
        all[0].saveToPreferences(sp, "cb");
        sp.edit().putString("cb_gradient_stops_str", "1,x|2,y").commit();
        assertEquals(ColorDescriptor.defaultSolid(), ColorDescriptor.loadFromPreferences(sp, "cb"));
    }

    @Test
    public void textIsDarkOnLightAndLightOnDark() {
        // Each call leaves its result in the static TextColorPicker.textColor, which is read after
        // the call.
        TextColorPicker.chooseTextColorForDescriptor(ColorDescriptor.fromSolidInt(Color.WHITE), 400, 100);
        assertEquals(Color.BLACK, TextColorPicker.textColor);
        TextColorPicker.chooseTextColorForDescriptor(ColorDescriptor.fromSolidInt(0xFF1A237E), 400, 100);
        assertEquals(Color.WHITE, TextColorPicker.textColor);
        // A gradient is judged by the stop nearest the text: light top, dark bottom.
        ColorDescriptor lightToDark = ColorDescriptor.fromGradientArray(
                new int[]{2001, 0xFFFFE082, 0xFF1C003D, 90}, 400, 800);
        TextColorPicker.chooseTextColorForDescriptor(lightToDark, 400, 100);
        assertEquals(Color.BLACK, TextColorPicker.textColor);
        TextColorPicker.chooseTextColorForDescriptor(lightToDark, 400, 350);
        assertEquals(Color.WHITE, TextColorPicker.textColor);

        // A photo is judged by the pixels under the text; text outside it changes nothing.
        Paint paint = new Paint();
        paint.setTextSize(40);
        Bitmap light = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        light.eraseColor(0xFFEEEEEE);
        TextColorPicker.chooseTextColorForBitmap(light, "XXXXXXXX", 100, 100, paint);
        assertEquals(Color.BLACK, TextColorPicker.textColor);
        Bitmap dark = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        dark.eraseColor(0xFF202020);
        TextColorPicker.chooseTextColorForBitmap(dark, "XXXXXXXX", 100, 100, paint);
        assertEquals(Color.WHITE, TextColorPicker.textColor);
        // Here the text lies outside the 300x300 bitmap, so textColor keeps the WHITE from the
        // dark-bitmap call before it instead of being recomputed.
        TextColorPicker.chooseTextColorForBitmap(light, "XXXXXXXX", 1000, 1000, paint);
        assertEquals(Color.WHITE, TextColorPicker.textColor);
    }

    @Test
    public void exifOrientationTurnsTheImageUpright() throws Exception {
        // The 60x30 photo is red left, blue right; the corner that ends up top-left tells the turn.
        int[][] cases = {
                {ExifInterface.ORIENTATION_NORMAL, 60, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_90, 30, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_180, 60, Color.BLUE},
                {ExifInterface.ORIENTATION_ROTATE_270, 30, Color.BLUE}};
        for (int[] c : cases) {
            File src = new File(ImageHost.photo(activity, c[0]).getPath());
            // Every case is copied over the same file name that loadRotatedBitmap is given, so
            // REPLACE_EXISTING is needed from the second pass on.
            Files.copy(src.toPath(), new File(activity.getFilesDir(), "custom_card_back.jpg").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Bitmap b = ImageFetcher.loadRotatedBitmap(activity, "custom_card_back.jpg");
            assertEquals(c[1], b.getWidth());
            int corner = b.getPixel(2, 2);
            // JPEG compression shifts colours, so red is judged by thresholds (red above 200, blue
            // below 60) rather than by exact equality.
            assertEquals(c[2] == Color.RED, Color.red(corner) > 200 && Color.blue(corner) < 60);
        }
        // A missing file gives no image and tells the player.
        assertNull(ImageFetcher.loadRotatedBitmap(activity, "missing.jpg"));
        assertEquals("The saved image was not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentColoursKeepTwelveWithoutRepeats() {
        RecentColorStore store = new RecentColorStore(activity);
        for (int i = 1; i <= 12; i++) store.addRecentColor(i);
        // Adding 5 again is a repeat, so the count stays at 12.
        store.addRecentColor(5);
        assertEquals(12, store.getRecentColors().length);
        // After 99 is added, the test expects 99 first and then 1 to 11, so colour 12 is no longer
        // kept.
        store.addRecentColor(99);
        int[] expected = new int[12];
        expected[0] = 99;
        for (int i = 1; i < 12; i++) expected[i] = i;
        assertArrayEquals(expected, store.getRecentColors());
        // A broken stored list reads as empty.
        store.preferences.edit().putString("recent_colors", "1,x").commit();
        assertEquals(0, store.getRecentColors().length);
    }
}
