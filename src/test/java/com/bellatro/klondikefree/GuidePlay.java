package com.bellatro.klondikefree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test-side player actions for the guide, win and show-me tests (helper 'guide'). */
final class GuidePlay {
    /** Foundations hold ace to queen of each suit; the four kings lie on tableau piles 6-9. */
    static final String NEAR_WIN = "P1P2AS2S3S4S5S6S7S8S9STSJSQSP3AC2C3C4C5C6C7C8C9CTCJCQC"
            + "P4AD2D3D4D5D6D7D8D9DTDJDQDP5AH2H3H4H5H6H7H8H9HTHJHQHP6KSP7KCP8KDP9KHP10P11P12P0";

    /** Empty stock and waste; tableau tops KS KC KD KH 5S 5C 9D over face-down cards: no legal move. */
    static String noMoves() {
        return tableau(12, 25, 38, 51, 4, 17, 34); // card index = (suit-1)*13 + rank-1, suits S C D H
    }

    /** Empty stock, waste and foundations; piles 6-12 end in the given face-up cards over face-down ones. */
    static String tableau(int... tops) {
        List<Integer> down = new ArrayList<>();
        for (int i = 0; i < 52; i++) down.add(i);
        for (int t : tops) down.remove(Integer.valueOf(t));
        StringBuilder sb = new StringBuilder("P1P2P3P4P5");
        for (int p = 6; p <= 12; p++) {
            sb.append('P').append(p);
            for (int n = 0; n < (p < 12 ? 6 : 9); n++) sb.append('<').append(99 - down.remove(0));
            int t = tops[p - 6];
            sb.append(CardText.rankChar(t % 13 + 1)).append(CardText.suitChar(t / 13 + 1));
        }
        return sb.append("P0").toString();
    }

    /** Loads a position the way a shared game's code is loaded (ShareHelper.loadSharedUrl). */
    static boolean loadShared(String code) {
        if (!GameState.gameState.parseAndValidate(code)) return false;
        MoveHistory.reset();
        SavedGamesList.loadSelectedGame();
        return true;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Measures and lays out the window at a phone size, as the device does before the first touch. */
    static Bitmap draw(Main main, Canvas canvas) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        if (canvas == null) canvas = new Canvas(b); else canvas.setBitmap(b);
        root.draw(canvas);
        return b;
    }

    static void png(Main main, String file) throws Exception {
        try (FileOutputStream o = new FileOutputStream(file)) {
            draw(main, null).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Every text the window draws. */
    static List<String> texts(Main main) {
        List<String> out = new ArrayList<>();
        draw(main, new Canvas() {
            @Override public void drawText(String t, float x, float y, Paint p) { out.add(t); super.drawText(t, x, y, p); }
        });
        return out;
    }

    static int cx(int pile) { return GameState.gameState.scoreForPile(pile) + CardLayout.getCardWidth() / 2; }
    static int cy(int pile) { return GameState.gameState.getPileScore(pile) + CardLayout.getCardHeight() / 2; }

    static void touch(int action, long down, long at, int x, int y) {
        Main.gameView.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    static void tap(int pile) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, cx(pile), cy(pile));
        touch(MotionEvent.ACTION_UP, t, t + 50, cx(pile), cy(pile));
        idle(0);
    }

    static void drag(int from, int to) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, cx(from), cy(from));
        touch(MotionEvent.ACTION_MOVE, t, t + 300, cx(to), cy(to));
        touch(MotionEvent.ACTION_UP, t, t + 700, cx(to), cy(to));
        idle(0);
    }

    /** Opens the overflow menu with the Menu button and picks an item. */
    static void menu(Main main, int itemId) {
        main.findViewById(R.id.Menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(0);
    }

    static int foundationCards() {
        int n = 0;
        for (int p = 2; p <= 5; p++) n += GameState.gameState.piles[p].size();
        return n;
    }
}
