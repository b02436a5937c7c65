/*
 * Drives the app through Robolectric as a player would, to set the board background from a preset
 * swatch, a wheel colour, a picked photo and a server download, and to set the card back and card
 * base from picked photos. Each test starts Main, opens settings through the PlayerSteps helpers,
 * then asserts on the views, on static fields such as ColourSelector.selectedColour,
 * TextColorPicker.textColor and CardBitmapCache.customCardBase, and on what BackgroundPrefs reads
 * back. pick answers the pending GetContent request, and draw writes a screenshot under target
 * while checking the board's text paint. Steps within a test run in order and build on the static
 * state the earlier steps left.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServer;

/** Jobs 8 and 9: the board background and the own card images, chosen from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageHost.Os.class)
public class BackgroundJobsTest {

    /**
     * Lets the native graphics of the host set up its NIO class references on this thread (done
     * first on a worker thread, it aborts the VM).
     */
    @Before
    public void setUp() {
        // A 1x1 ARGB_8888 bitmap holds exactly 4 bytes, so the 4-byte buffer is just large enough
        // for copyPixelsToBuffer to complete.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** Answers the GetContent launch with the photo, as the system picker would. */
    static void pick(Main main, Uri uri) {
        // Takes the latest activity started for a result, so pick must follow the click that
        // launched the picker; with no pending launch this yields null and the field access fails.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The reply goes through Main's own result handling with RESULT_OK and the uri as data,
        // the same path a real picker reply would take.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Draws the window to target/name.png, and checks the board's text colour. */
    static void draw(Main main, String name) throws Exception {
        StartProgram.draw(main, "target/" + name + ".png");
        // The colour check runs only while main_view is shown, so screenshots of the selector
        // screens skip it.
        if (main.findViewById(R.id.main_view).isShown()) {
            // The board's score/moves/time text is drawn in the colour judged for the background.
            assertEquals(TextColorPicker.textColor, Main.gameBoardView.textPaint.getColor());
        }
    }

    @Test
    public void boardBackgroundFromPresetColourAndPhoto() throws Exception {
        Main main = StartProgram.start();
        // Held across all three steps, since each step changes either this view's background or
        // its drawable.
        ImageView board = main.findViewById(R.id.background_image_view);

        // Preset: the light amber gradient (slot 14) -> board gradient, dark text.
        menu(main, R.id.settings);
        click(main, R.id.backgroundIV);
        assertTrue(shown(main, R.id.select_background_view));
        View swatches = child(main, R.id.SelectBackgroundCanvasRoot);
        draw(main, "bg-selector");
        // The radial swatch (slot 8) shows at its centre the colour a board from it gets there.
        Bitmap shot = Bitmap.createBitmap(swatches.getWidth(), swatches.getHeight(), Bitmap.Config.ARGB_8888);
        swatches.draw(new Canvas(shot));
        // The sample point is cardSpacing plus one and a half card widths across, and two gaps
        // plus one and a half card heights down.
        int centre = shot.getPixel(PileLayout.cardSpacing + CardLayout.getCardWidth() * 3 / 2,
                CardLayout.getGap() * 2 + CardLayout.getCardHeight() * 3 / 2);
        int saved = ColorDescriptor.fromGradientArray(ThemePalettes.PALETTE_GRAY, 400, 800).getFirstColorInt();
        // Only the red channel is compared, with a tolerance under 4: a saved red of 120 passes
        // for a pixel red of 123 but fails for 124.
        assertTrue(Math.abs(Color.red(centre) - Color.red(saved)) < 4);
        tapSlot(swatches, 14);
        assertTrue(shown(main, R.id.main_view));
        assertTrue(board.getBackground() instanceof ColorDescriptorDrawable);
        // The preset is checked where it is persisted, through a fresh BackgroundPrefs, not only
        // on the drawable.
        assertEquals(0xFFFFE082, new BackgroundPrefs(main).getColorDescriptor("app_main_bg").getFirstColorInt());
        assertEquals(Color.BLACK, TextColorPicker.textColor);
        draw(main, "bg-gradient");

        // Colour: the red rim of the wheel, Back -> solid board, light text, kept as a recent colour.
        menu(main, R.id.settings);
        click(main, R.id.backgroundIV);
        click(main, R.id.customize_colors);
        ColorPickerView picker = (ColorPickerView) child(main, R.id.ColourSelectorCanvasRoot);
        int r = picker.getWheelRadius();
        // Taps 1.9 radii right of the wheel's x offset and one radius below its y offset; the next
        // assertion requires the picked colour to have a full red channel.
        tap(picker, picker.getXOffset(0) + 1.9f * r, picker.getYOffset(0) + r);
        int red = ColourSelector.selectedColour;
        assertEquals(0xFF, Color.red(red));
        click(main, R.id.Back);
        assertTrue(shown(main, R.id.main_view));
        // A wheel colour gives a plain ColorDrawable, unlike the preset, which gives a
        // ColorDescriptorDrawable; the cast fails if the type is wrong.
        assertEquals(red, ((ColorDrawable) board.getBackground()).getColor());
        assertEquals(Color.WHITE, TextColorPicker.textColor);
        draw(main, "bg-colour");
        // The recent colour is offered as a swatch the next time.
        menu(main, R.id.settings);
        click(main, R.id.backgroundIV);
        click(main, R.id.customize_colors);
        picker = (ColorPickerView) child(main, R.id.ColourSelectorCanvasRoot);
        assertEquals(red, picker.swatchColors[0]);
        // Cleared first so the next assertion proves the swatch tap set the colour, not the value
        // left from the wheel tap.
        ColourSelector.selectedColour = 0;
        tap(picker, picker.swatchRects[0].exactCenterX(), picker.swatchRects[0].exactCenterY());
        assertEquals(red, ColourSelector.selectedColour);
        click(main, R.id.Back);

        // Photo: a landscape JPEG marked "rotate 90" -> shown upright (portrait, red on top).
        menu(main, R.id.settings);
        click(main, R.id.backgroundIV);
        click(main, R.id.use_image);
        pick(main, ImageHost.photo(main, ExifInterface.ORIENTATION_ROTATE_90));
        // Both conditions are needed: the drawable may already be a BitmapDrawable before its
        // bitmap is set.
        waitFor(() -> board.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) board.getDrawable()).getBitmap() != null);
        Bitmap shownPhoto = ((BitmapDrawable) board.getDrawable()).getBitmap();
        assertTrue(shownPhoto.getHeight() > shownPhoto.getWidth());
        // Red near the top middle and blue near the bottom middle show the EXIF rotation was
        // applied, not only that the size turned portrait.
        assertTrue(Color.red(shownPhoto.getPixel(shownPhoto.getWidth() / 2, 2)) > 200);
        assertTrue(Color.blue(shownPhoto.getPixel(shownPhoto.getWidth() / 2, shownPhoto.getHeight() - 3)) > 200);
        // The stored value is the fixed name of a copy, not the picked content uri.
        assertEquals("custom_background.jpg", new BackgroundPrefs(main).getImageUri("app_main_bg"));
        assertTrue(shown(main, R.id.main_view));
        draw(main, "bg-photo");
    }

    @Test
    public void downloadedBackgroundFromServer() throws Exception {
        GameServer server = startServer();
        try {
            Main main = StartProgram.start();
            // Confirms the app's base URL points at the local server's port, so the download list
            // below is served by it.
            assertEquals("https://127.0.0.1:" + server.port() + "/kl2/", GameState.baseUrl);
            menu(main, R.id.settings);
            click(main, R.id.backgroundIV);
            click(main, R.id.download);
            assertTrue(shown(main, R.id.thumbnail_view));
            RecyclerView list = main.findViewById(R.id.thumbnails_recycler_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
            draw(main, "bg-download-list");
            // The third row's thumbnail loads on its own, so the second screenshot is taken once
            // its drawable is set.
            ImageView thumb = list.getChildAt(2).findViewById(R.id.thumbnail_image_view);
            waitFor(() -> thumb.getDrawable() != null);
            draw(main, "bg-download-list");
            list.getChildAt(1).performClick();
            ImageView board = main.findViewById(R.id.background_image_view);
            waitFor(() -> board.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) board.getDrawable()).getBitmap() != null);
            // An exact match with no tolerance, so the chosen image must reach the board with this
            // pixel unchanged.
            assertEquals(0xFF0D47A1, ((BitmapDrawable) board.getDrawable()).getBitmap().getPixel(5, 5));
            assertEquals("custom_background.jpg", new BackgroundPrefs(main).getImageUri("app_main_bg"));
            // The preview is clicked to leave the download screen and return to main_view.
            click(main, R.id.selected_background_preview);
            assertTrue(shown(main, R.id.main_view));
            draw(main, "bg-download");
        } finally {
            // Stopped in finally so a failing assertion still releases the server's port for later
            // tests.
            server.stop();
        }
    }

    @Test
    public void ownImagesForCardBackAndCardBase() throws Exception {
        Main main = StartProgram.start();

        // Card back: settings -> card back preview -> use_image.
        menu(main, R.id.settings);
        tap(child(main, R.id.card_back_canvas), 10, 10);
        assertTrue(shown(main, R.id.select_card_back_view));
        click(main, R.id.use_image);
        pick(main, ImageHost.photo(main, ExifInterface.ORIENTATION_ROTATE_90));
        // Waits on cardBackStyle becoming 1 because the photo is applied after pick returns.
        waitFor(() -> main.cardBack.cardBackStyle == 1);
        Bitmap back = main.cardBack.getImage();
        assertTrue(back.getHeight() > back.getWidth());
        assertTrue(shown(main, R.id.main_view));
        draw(main, "card-back");

        // Card base: settings -> card sample -> custom deck -> a layout -> use_image.
        menu(main, R.id.settings);
        tap(child(main, R.id.card_canvas), 10, 10);
        click(main, R.id.custom_deck);
        assertTrue(shown(main, R.id.select_card_layout_view));
        tapSlot(child(main, R.id.SelectCardLayoutCanvasRoot), 1);
        assertTrue(shown(main, R.id.select_card_background_view));
        click(main, R.id.use_image);
        pick(main, ImageHost.photo(main, ExifInterface.ORIENTATION_ROTATE_90));
        // Cleared after the pick so the wait below only passes once a card base is loaded again,
        // not because of an earlier one.
        CardBitmapCache.customCardBase = null;
        // The wizard moves on to the suit colour screen once the image is taken.
        waitFor(() -> shown(main, R.id.select_card_color_view));
        assertEquals("custom_card_base.jpg", new BackgroundPrefs(main).getImageUri("app_card_base"));
        waitFor(() -> CardBitmapCache.customCardBase != null);
        draw(main, "card-base");
    }
}
