package com.bellatro.klondikefree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/** Test helpers for the board: lay out and draw Main's window, touch the board view, run timers. */
final class PlayBoard {
    private PlayBoard() {
    }

    /** A deal (AlphabetTable letters): tops 7S 8H AD 6H KS 7C 4C, stock top AC AH 2S. */
    static final String DEAL = "gaUcdAefhSijklmoprsutvwxyzBqCDFGHIJKLMPQTVWXYZERObNn";

    /** Writes the game's preferences before a start (as a former session would have left them). */
    static android.content.SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_KL", 0).edit();
    }

    /** Starts from the launcher with no overlay left by an earlier test (ViewStack is static). */
    static Main start() throws InterruptedException {
        ViewStack.size = 0;
        Main main = StartProgram.start();
        waitForSolver();
        return main;
    }

    /** Plays DEAL through Main.startNewGame (the replay path) and draws the board once. */
    static void deal(Main main) {
        KlondikeState k = new KlondikeState();
        k.fromCompactString(DEAL);
        Main.startNewGame(k);
        draw(main);
    }

    /** Bounded wait for the solver thread's deal, running what it posts to the main looper. */
    static void waitForSolver() throws InterruptedException {
        for (int i = 0; i < 600 && Main.solverRunning; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger press and release on a button (undo/redo listen to touches, not clicks). */
    static void press(View button) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        button.dispatchTouchEvent(e);
        e.recycle();
        e = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        button.dispatchTouchEvent(e);
        e.recycle();
        run(100);
    }

    /** Lays out and draws the window at 1080x1920 (the first draw computes CardLayout); returns the picture. */
    static Bitmap draw(Main main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void png(Main main, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw(main).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Centre of the top card of a pile, in board-view coordinates. */
    static int[] topOf(int pile) {
        KlondikeState s = GameState.gameState;
        int x = CardLayout.getPileX(pile) + CardLayout.getCardWidth() / 2;
        int y = pile >= 6 ? s.getPileScore(pile) - CardLayout.getFaceUpOffset() + CardLayout.getCardHeight() / 2
                : CardLayout.getPileY(pile) + CardLayout.getCardHeight() / 2;
        return new int[]{x, y};
    }

    /** A press, optional moves, and a release after holdMs, dispatched to the board view. */
    static void gesture(long holdMs, int[]... points) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, points[0]);
        for (int i = 1; i < points.length; i++) {
            send(down, down + holdMs * i / points.length, MotionEvent.ACTION_MOVE, points[i]);
        }
        send(down, down + holdMs, MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    private static void send(long down, long at, int action, int[] p) {
        MotionEvent e = MotionEvent.obtain(down, at, action, p[0], p[1], 0);
        Main.gameView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the card timers (CountDownTimer on the main looper) run for ms. */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
