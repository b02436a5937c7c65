/*
 * Helpers that drive the game as a player would under Robolectric. They send touch and click
 * events to the views, run the paused main looper so posted work and timers take effect, and read
 * results back from the game's static state (GameState, ViewStack, CardLayout). Positions are
 * built as compact game codes and loaded through the same validation as a shared game. Touch
 * coordinates are computed from CardLayout so gestures land on the cards. Most helpers idle the
 * looper before returning so callers can assert at once; waitFor covers work done on other
 * threads.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/**
 * A player's steps, shared by the tests: the main looper, clicks, the Menu button's popup, touches on
 * the board and the pickers, and the positions the tests load. The start and the drawing of the
 * window are in StartProgram.
 */
final class PlayerSteps {
    /**
     * Static helpers only; the private constructor keeps callers from making an instance.
     */
    private PlayerSteps() {
    }

    /** A deal (AlphabetTable letters): tops 7S 8H AD 6H KS 7C 4C, stock top AC AH 2S. */
    static final String DEAL = "gaUcdAefhSijklmoprsutvwxyzBqCDFGHIJKLMPQTVWXYZERObNn";

    /** Foundations hold ace to queen of each suit; the four kings lie on tableau piles 6-9. */
    static final String NEAR_WIN = "P1P2AS2S3S4S5S6S7S8S9STSJSQSP3AC2C3C4C5C6C7C8C9CTCJCQC"
            + "P4AD2D3D4D5D6D7D8D9DTDJDQDP5AH2H3H4H5H6H7H8H9HTHJHQHP6KSP7KCP8KDP9KHP10P11P12P0";

    /** Empty stock and waste; tableau tops KS KC KD KH 5S 5C 9D over face-down cards: no legal move. */
    static String noMoves() {
        return tableau(12, 25, 38, 51, 4, 17, 34); // card index = (suit-1)*13 + rank-1, suits S C D H
    }

    /** Empty stock, waste and foundations; piles 6-12 end in the given face-up cards over face-down ones. */
    static String tableau(int... tops) {
        // Starts from all 52 card indexes and drops the seven tops, leaving 45 cards: 6 for each
        // of piles 6 to 11 plus 9 for pile 12, so every card is placed once. tops must hold seven
        // distinct indexes in 0..51. Fewer makes tops[p - 6] throw; a repeated one leaves one card
        // unplaced and shows another face-up twice.
        List<Integer> down = new ArrayList<>();
        for (int i = 0; i < 52; i++) down.add(i);
        // Integer.valueOf makes remove work by value; remove(t) with an int would remove by
        // position.
        for (int t : tops) down.remove(Integer.valueOf(t));
        StringBuilder sb = new StringBuilder("P1P2P3P4P5");
        for (int p = 6; p <= 12; p++) {
            sb.append('P').append(p);
            // Face-down cards come off the front of the list in ascending index order, each
            // written as '<' and 99 minus its index.
            for (int n = 0; n < (p < 12 ? 6 : 9); n++) sb.append('<').append(99 - down.remove(0));
            int t = tops[p - 6];
            // Worked example: index 34 gives rank 34 % 13 + 1 = 9 and suit 34 / 13 + 1 = 3, the 9D
            // that noMoves lists.
            sb.append(CardText.rankChar(t % 13 + 1)).append(CardText.suitChar(t / 13 + 1));
        }
        return sb.append("P0").toString();
    }

    /** Loads a position the way a shared game's code is loaded (ShareHelper.loadSharedUrl). */
    static boolean loadShared(String code) {
        // Validation comes first, so an invalid code returns false before the move history is
        // reset or a game is loaded.
        if (!GameState.gameState.parseAndValidate(code)) return false;
        MoveHistory.reset();
        SavedGamesList.loadSelectedGame();
        return true;
    }

    /** Plays DEAL through Main.startNewGame (the replay path) and draws the board once. */
    static void deal(Main main) throws Exception {
        // The deal is built on a fresh KlondikeState, not on GameState.gameState, and only then
        // handed to startNewGame.
        KlondikeState k = new KlondikeState();
        k.fromCompactString(DEAL);
        Main.startNewGame(k);
        StartProgram.draw(main, null);
    }

    /** Drags a king onto its queen; auto return moves the rest, which wins the game. */
    static void winByDrag() {
        assertTrue(loadShared(NEAR_WIN));
        // A 700 ms drag from the top of pile 6 to pile 2, one of the foundations 2 to 5. In
        // NEAR_WIN, pile 6 holds the spade king and pile 2 the spades up to the queen.
        gesture(Main.gameView, 700, topOf(6), topOf(2));
        // Polls in 250 ms steps for at most 40 rounds, 10 seconds of looper time, so card moves
        // and auto return can finish.
        for (int i = 0; i < 40 && !ViewStack.containsView(R.id.win_view); i++) idle(250);
        assertTrue(ViewStack.containsView(R.id.win_view));
    }

    /**
     * Counts the cards on piles 2 to 5; 52 means every card has reached a foundation.
     */
    static int foundationCards() {
        int n = 0;
        for (int p = 2; p <= 5; p++) n += GameState.gameState.piles[p].size();
        return n;
    }

    /** Writes the game's preferences before a start (as a former session would have left them). */
    static android.content.SharedPreferences.Editor prefs() {
        // Only an editor: nothing is stored until the caller commits. startServer uses commit(),
        // which writes before returning.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_KL", 0).edit();
    }

    /** Starts the stand-in game server and points the game's server setting (preference rnku) at it. */
    static GameServer startServer() throws Exception {
        GameServer server = GameServer.start(0, "target/server.p12", "standin");
        // The URL carries the port the server reports, so the game's requests reach this local
        // HTTPS server.
        prefs().putString("rnku", "https://127.0.0.1:" + server.port() + "/kl2/").commit();
        return server;
    }

    static void idle() {
        // Runs every task already due without moving the looper clock; delayed work needs
        // idle(ms).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the timers on the main looper (card moves, CountDownTimer) run for ms. */
    static void idle(long ms) {
        // Advances the looper clock by ms and runs what falls due, so timed animations finish
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Bounded wait for other threads (server answers, the solver), running what they post to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // At most 1500 rounds of 20 ms, about 30 seconds of real time. The condition is checked
        // before each sleep. Each round runs what other threads posted to the main looper, since
        // those callbacks may be what changes the polled state.
        for (int i = 0; i < 1500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails when the condition never held; ok keeps the last result.
        assertTrue(ok);
    }

    static Intent waitForIntent(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is returned once.
        Intent[] got = {null};
        waitFor(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    static Intent nextIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        // Uses performClick, so only click listeners run; views that react to touches need press.
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view counts as not shown; isShown also requires every ancestor to be visible.
        return v != null && v.isShown();
    }

    static View child(Activity activity, int containerId) {
        return ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    static void select(Main main, int spinnerId, int row) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(row);
        // The layout pass after setSelection makes the spinner report the new selection to its
        // listener before the caller asserts.
        StartProgram.layout(main);
    }

    /** Taps the Menu button and picks the popup item with the given id. */
    static void menu(Main main, int itemId) {
        click(main, R.id.Menu);
        // The popup exists only once the Menu click has been handled, so the click comes first.
        pickMenuItem(itemId);
    }

    /** Clicks an item of the popup menu last shown (the way a player picks it). */
    static void pickMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** The row of the load game list for a saved game's name. */
    static Button findRow(Main main, String name) {
        ViewGroup list = main.findViewById(R.id.file_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button b = (Button) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            // Matching the name plus " - " keeps a name from matching a longer name that begins
            // with it, such as A against AB.
            if (b.getText().toString().startsWith(name + " - ")) return b;
        }
        throw new AssertionError("no row " + name);
    }

    /** A press, optional moves, and a release holdMs after the press, dispatched to a view; then idles. */
    static void gesture(View view, long holdMs, float[]... points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            // Event 0 is the press, event points.length the release, and the ones between are
            // moves; the release repeats the last point. One point gives only a press and a
            // release, so at least one point is required.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            float[] p = points[Math.min(i, points.length - 1)];
            // Event times spread evenly up to holdMs. With holdMs 700 and two points: press at 0,
            // move at 350, release at 700. The clock is not advanced, so only these times carry
            // the hold.
            MotionEvent e = MotionEvent.obtain(down, down + holdMs * i / points.length, action, p[0], p[1], 0);
            view.dispatchTouchEvent(e);
            // The event returns to MotionEvent's pool after dispatch and must not be used again.
            e.recycle();
        }
        idle();
    }

    static void tap(View view, float x, float y) {
        gesture(view, 50, new float[]{x, y});
    }

    /** A finger press and release on a button (undo/redo listen to touches, not clicks). */
    static void press(View button) {
        tap(button, 5, 5);
        // The 100 ms of looper time let work timed after the release run.
        idle(100);
    }

    /** Centre of the top card of a pile, in board-view coordinates. */
    static float[] topOf(int pile) {
        KlondikeState s = GameState.gameState;
        int x = CardLayout.getPileX(pile) + CardLayout.getCardWidth() / 2;
        // For tableau piles 6 and up, the code takes getTargetY less one face-up offset as the
        // last card's top edge. Other piles use the pile's own Y.
        int y = pile >= 6 ? s.getTargetY(pile) - CardLayout.getFaceUpOffset() + CardLayout.getCardHeight() / 2
                : CardLayout.getPileY(pile) + CardLayout.getCardHeight() / 2;
        return new float[]{x, y};
    }

    static void tapPile(int pile) {
        gesture(Main.gameView, 50, topOf(pile));
    }

    /** Taps the centre of grid slot n (1-based) of a picker drawn by PileLayout. */
    static void tapSlot(View v, int n) {
        // configure runs first so that maxCardsPerRow and cardSpacing match the current card size.
        PileLayout.configure();
        // Slots fill rows from the left: with 7 per row, slot 9 is column 1, row 1 (both counted
        // from 0).
        int col = (n - 1) % PileLayout.maxCardsPerRow, row = (n - 1) / PileLayout.maxCardsPerRow;
        tap(v, col * (CardLayout.getCardWidth() + PileLayout.cardSpacing) + CardLayout.getCardWidth() / 2f,
                CardLayout.getGap() + row * (CardLayout.getCardHeight() + CardLayout.getGap()) + CardLayout.getCardHeight() / 2f);
    }

    /** Starts the program and opens Menu -> Settings; the board's cards are white at the start. */
    static Main openSettings() throws Exception {
        Main main = StartProgram.start();
        assertEquals(Color.WHITE, boardPixel(main, StartProgram.draw(main, "target/cards-start.png")));
        return settings(main);
    }

    /** Menu -> Settings. */
    static Main settings(Main main) {
        menu(main, R.id.settings);
        assertNotNull(main.findViewById(R.id.settings_view));
        return main;
    }

    /** On the colour selector: taps the wheel at the given hue and goes Back. */
    static int pickColour(Main main, double hue) {
        ColorPickerView cp = (ColorPickerView) child(main, R.id.ColourSelectorCanvasRoot);
        // Taps at 0.8 of the radius from the wheel centre, which is one radius right of and below
        // the offsets. Hue 0 points right; screen y grows downwards, so larger hues turn
        // clockwise.
        int r = cp.getWheelRadius();
        double a = Math.toRadians(hue);
        tap(cp, (float) (cp.getXOffset(0) + r + r * 0.8 * Math.cos(a)), (float) (cp.getYOffset(0) + r + r * 0.8 * Math.sin(a)));
        // Read right after the tap, before Back closes the selector.
        int colour = ColourSelector.selectedColour;
        click(main, R.id.Back);
        return colour;
    }

    /** The colour of the board near the lower left of the first tableau card's face. */
    static int boardPixel(Main main, Bitmap b) {
        return boardPixel(main, b, 6);
    }

    static int boardPixel(Main main, Bitmap b, int pile) {
        int[] at = new int[2];
        // The board view's place in the window is added because the bitmap covers the whole
        // window, while CardLayout positions are relative to the board view.
        child(main, R.id.CanvasRoot).getLocationInWindow(at);
        return b.getPixel(at[0] + CardLayout.getPileX(pile) + CardLayout.getCardWidth() / 4,
                at[1] + CardLayout.getPileY(pile) + CardLayout.getCardHeight() * 7 / 8);
    }

    /** Every text the window draws. */
    static List<String> texts(Main main) {
        List<String> out = new ArrayList<>();
        // A 1080 by 1920 canvas whose drawText(String, float, float, Paint) records each string;
        // text drawn through other drawText overloads is not recorded.
        StartProgram.layout(main).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String t, float x, float y, Paint p) { out.add(t); super.drawText(t, x, y, p); }
        });
        return out;
    }

    /** A row of the leaderboard table as shown, its cells joined by '|'. */
    static String row(int i) {
        return String.join("|", LeaderboardHelper.rows[i]);
    }
}
