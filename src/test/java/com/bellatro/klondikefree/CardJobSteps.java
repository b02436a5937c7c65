package com.bellatro.klondikefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;

/** A player's steps on the card screens (taps, menus, the colour wheel) and the board drawn to a PNG. */
final class CardJobSteps {
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Draws the window (a 1080x1920 phone, see @Config); saves it as target/name.png. */
    static Bitmap draw(Main main, String name) throws Exception {
        idle();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        idle();
    }

    /** Taps the centre of grid slot n (1-based) of a picker drawn by PileLayout. */
    static void tapSlot(View v, int n) {
        PileLayout.configure();
        int col = (n - 1) % PileLayout.maxCardsPerRow, row = (n - 1) / PileLayout.maxCardsPerRow;
        tap(v, col * (CardLayout.getCardWidth() + PileLayout.cardSpacing) + CardLayout.getCardWidth() / 2f,
                CardLayout.getGap() + row * (CardLayout.getCardHeight() + CardLayout.getGap()) + CardLayout.getCardHeight() / 2f);
    }

    static View child(Main main, int containerId) {
        return ((ViewGroup) main.findViewById(containerId)).getChildAt(0);
    }

    static Main openSettings() throws Exception {
        Main main = StartProgram.start();
        assertEquals(Color.WHITE, boardPixel(main, draw(main, "cards-start")));
        return settings(main);
    }

    /** Menu -> Settings. */
    static Main settings(Main main) {
        click(main, R.id.Menu);
        pickMenuItem(R.id.settings);
        assertNotNull(main.findViewById(R.id.settings_view));
        return main;
    }

    /** Clicks an item of the popup menu last shown (the way a player picks it). */
    static void pickMenuItem(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    static void click(Main main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** On the colour selector: taps the wheel at the given hue and goes Back. */
    static int pickColour(Main main, double hue) {
        ColorPickerView cp = (ColorPickerView) child(main, R.id.ColourSelectorCanvasRoot);
        int r = cp.getWheelRadius();
        double a = Math.toRadians(hue);
        tap(cp, (float) (cp.getXOffset(0) + r + r * 0.8 * Math.cos(a)), (float) (cp.getYOffset(0) + r + r * 0.8 * Math.sin(a)));
        int colour = ColourSelector.selectedColour;
        click(main, R.id.Back);
        return colour;
    }

    /** The colour of the board near the lower left of the first tableau card's face. */
    static int boardPixel(Main main, Bitmap b) { return boardPixel(main, b, 6); }

    static int boardPixel(Main main, Bitmap b, int pile) {
        int[] at = new int[2];
        child(main, R.id.CanvasRoot).getLocationInWindow(at);
        return b.getPixel(at[0] + CardLayout.getPileX(pile) + CardLayout.getCardWidth() / 4,
                at[1] + CardLayout.getPileY(pile) + CardLayout.getCardHeight() * 7 / 8);
    }

}
