package com.bellatro.klondikefree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** A player's steps on Main's window for the online tests (OnlineRankTest). */
final class OnlineSteps {
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Waits (bounded) for the server's answers, idling the main looper in between. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Main main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the Menu button and picks the popup item with the given id. */
    static void menu(Main main, int itemId) {
        click(main, R.id.Menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Lays the window out as on a device (the spinner then reports its selection). */
    static View layout(Main main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return root;
    }

    static void select(Main main, int spinnerId, int row) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(row);
        layout(main);
    }

    static void draw(Main main, String file) throws Exception {
        View root = layout(main);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String row(int i) {
        return String.join("|", LeaderboardHelper.rows[i]);
    }
}
