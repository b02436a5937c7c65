package com.bellatro.klondikefree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** What the menu job tests share: a start as in a new process, the Menu button, taps and look-ups. */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuTestBase {

    /** Statics outlive a test in this class loader; a new process starts with no overlay open. */
    @Before
    public void newProcess() { ViewStack.size = 0; GameState.newGame = true; }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Taps the Menu button and picks the popup item with the given id. */
    static void menu(Main main, int itemId) {
        main.findViewById(R.id.Menu).performClick();
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    static void click(Main main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Lays the window out, so spinners report their selection as on a device. */
    static void layout(Main main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    static void select(Main main, int spinnerId, int row) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(row);
        layout(main);
    }

    static Intent nextIntent(Main main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /** A tap on the first card of a pile, dispatched to the board view. */
    static void tapPile(int pile) {
        int x = CardLayout.getPileX(pile) + CardLayout.getCardWidth() / 2, y = CardLayout.getPileY(pile) + CardLayout.getCardHeight() / 2;
        long t = SystemClock.uptimeMillis();
        Main.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Main.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static Button findRow(Main main, String name) {
        ViewGroup list = main.findViewById(R.id.file_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button b = (Button) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (b.getText().toString().startsWith(name + " - ")) return b;
        }
        throw new AssertionError("no row " + name);
    }
}
