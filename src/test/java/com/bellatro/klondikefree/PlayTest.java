/*
 * Plays whole games in the launched app, through touch gestures on Main.gameView and button
 * presses. It covers dragging, tapping, flinging and refused drops, the draw-three and Vegas stock
 * rules, new game, replay and the winnable-deal solver, and the undo and redo buttons. Each test
 * sets preferences first, starts Main through StartProgram and mostly plays a fixed deal. The
 * checks then read pile labels, the move count and the score from GameState, after idle() has let
 * the board settle.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, jobs 1-4: moves, stock, new game/replay, undo/redo, played from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

    private static String pile(int p) {
        return GameState.gameState.piles[p].getLabels();
    }

    @Test
    public void dragTapAndFlingMoveCardsAndIllegalDropSlidesBack() throws Exception {
        prefs().putBoolean("soun", true).commit();
        Main main = StartProgram.start();
        // Waits up to 2 s, in 100 tries of 20 ms, for the sound pool and sound slot 5 to load, so
        // that the wrong-move sound below can be checked.
        for (int i = 0; i < 100 && (SoundPlayer.soundPool == null || SoundPlayer.soundIds[5] == 0); i++) Thread.sleep(20);
        deal(main);

        // Drag 7S onto 8H.
        float[] from = topOf(6), to = topOf(7);
        // The drag takes 300 ms and passes through a point midway across, level with the target.
        gesture(Main.gameView, 300, from, new float[]{(from[0] + to[0]) / 2, to[1]}, to);
        assertEquals("", pile(6));
        assertTrue(pile(7).endsWith("v8Hv7S"));
        assertEquals(1, GameState.movesMade);

        // The first single tap asks once about auto move; after "yes" a tap plays AD to its foundation.
        gesture(Main.gameView, 100, topOf(8));
        idle(1000);
        // The question comes only on the first single tap; after yes, the next tap moves the card.
        assertTrue(ViewStack.containsView(R.id.auto_move_view));
        main.findViewById(R.id.yes_auto).performClick();
        gesture(Main.gameView, 100, topOf(8));
        idle(1000);
        // The ace lands on foundation 4, the card under it turns face up, and the one foundation
        // card scores 10.
        assertEquals("vAD", pile(4));
        assertEquals("3Sv4S", pile(8));
        assertEquals(10, GameStats.currentScore);
        assertEquals(2, GameState.movesMade);

        // 4C dropped on KS: wrong-move sound, the card slides home.
        shadowOf(SoundPlayer.soundPool).clearPlayed();
        gesture(Main.gameView, 300, topOf(12), topOf(10));
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.wrong2));
        idle(2000);
        assertTrue(pile(12).endsWith("v4C"));
        assertEquals("vKS", pile(10).substring(pile(10).length() - 3));
        // After sliding back, no card in the pile stays selected and the move count does not rise.
        assertEquals(0, GameState.gameState.piles[12].countSelected());
        assertEquals(2, GameState.movesMade);

        // 6H flung right, let go over KS: it flies on to 7C.
        Thread.sleep(150); // the board samples the finger's speed at most every 100 ms
        float[] six = topOf(9);
        // The card moves 120 px to the right in 100 ms; that speed carries 6H past the king to 7C,
        // and the 8S under it turns face up.
        gesture(Main.gameView, 100, six, new float[]{six[0] + 120, six[1]});
        idle(2000);
        assertTrue(pile(11).endsWith("v7Cv6H"));
        assertEquals("5S6Sv8S", pile(9));
        assertEquals(3, GameState.movesMade);
        StartProgram.draw(main, "target/play-moves.png");
    }

    @Test
    public void stockDrawsThreeAndRecyclesWaste() throws Exception {
        prefs().putInt("gamemode", 1).commit();
        Main main = StartProgram.start();
        deal(main);
        gesture(Main.gameView, 100, topOf(0));
        idle(500);
        assertEquals("vACvAHv2S", pile(1));
        assertEquals(21, GameState.gameState.piles[0].size());
        StartProgram.draw(main, "target/play-stock.png");
        // 21 cards at three per tap means 7 taps empty the stock.
        for (int i = 0; i < 7; i++) {
            gesture(Main.gameView, 100, topOf(0));
            idle(500);
        }
        assertEquals(0, GameState.gameState.piles[0].size());
        // The empty stock takes the waste back and deals three again.
        gesture(Main.gameView, 100, topOf(0));
        idle(500);
        assertEquals("vACvAHv2S", pile(1));
        assertEquals(21, GameState.gameState.piles[0].size());
        assertEquals(0, GameState.gameState.piles[0].countFaceUp());
        // 1 + 7 + 1: turning the waste over and drawing again counts as a single move.
        assertEquals(9, GameState.movesMade);
    }

    @Test
    public void vegasStockIsDealtOnce() throws Exception {
        prefs().putInt("gamemode", 2).commit();
        Main main = StartProgram.start();
        // A board from the fixed deal with all 24 stock cards moved to the waste face up, as after
        // the single Vegas pass.
        KlondikeState k = new KlondikeState();
        k.fromCompactString(DEAL);
        for (int i = 0; i < 24; i++) {
            k.transferTop(0, 1, 0);
            k.piles[1].turnTopFaceUp();
        }
        Main.startNewGame(k);
        StartProgram.draw(main, null);
        // Vegas starts at −52 with no foundation cards.
        assertEquals(-52, GameStats.currentScore);
        gesture(Main.gameView, 100, topOf(0));
        idle(500);
        assertEquals(0, GameState.gameState.piles[0].size());
        assertEquals(24, GameState.gameState.piles[1].size());
        assertEquals(main.getString(R.string.with_vegas_only), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newGameDealsNextWinnableOrRandomAndReplayRepeatsTheDeal() throws Exception {
        Main main = StartProgram.start();
        StartProgram.draw(main, null);
        String first = GameState.gameState.toCompactString(0);
        // The index of the next winnable draw-one deal; the New button deals from it and moves it
        // on by one.
        int next = GameState.next1Card;
        main.findViewById(R.id.new_button).performClick();
        String second = GameState.gameState.toCompactString(0);
        assertNotEquals(first, second);
        assertEquals(next + 1, GameState.next1Card);

        gesture(Main.gameView, 100, topOf(0));
        idle(500);
        assertEquals(1, GameState.movesMade);
        menu(main, R.id.replay_deal);
        // Replay restores the same deal, clears the move count and hides undo.
        assertEquals(second, GameState.gameState.toCompactString(0));
        assertEquals(0, GameState.movesMade);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.undo_fl).getVisibility());

        GameState.winDeal = false; // Settings, deal: random
        menu(main, R.id.new_game);
        // A random deal leaves the winnable index where it was.
        assertEquals(next + 1, GameState.next1Card);
        assertTrue(GameState.gameState.isValid());
        assertEquals(24, GameState.gameState.piles[0].size());
        assertNotEquals(second, GameState.gameState.toCompactString(0));
    }

    @Test
    public void winnableDrawThreeDealComesFromTheSolverThread() throws Exception {
        prefs().putInt("gamemode", 1).commit();
        Main main = StartProgram.start();
        String before = GameState.gameState.toCompactString(0);
        main.findViewById(R.id.new_button).performClick();
        // Draw three looks for its winnable deal on the solver thread, which the progress dialog
        // shows.
        assertTrue(DialogHelper.progressDialog.isShowing());
        // Left while it searches: a whole board is saved, and on return the search deals on.
        main.onPause();
        main.onStop();
        // Even when the app stops mid-search, a complete board that validates has been saved.
        assertTrue(new KlondikeState().parseAndValidate(
                RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_KL", 0).getString("game_state", "")));
        Thread.sleep(300);
        main.onStart();
        main.onResume();
        waitFor(() -> !Main.solverRunning);
        idle();
        assertFalse(Main.solverRunning);
        assertNull(DialogHelper.progressDialog);
        assertTrue(GameState.gameState.isValid());
        // The dealt board is solvable and still equals the start state, so no move has been made
        // on it.
        assertTrue(Solver.solve(GameState.gameState));
        assertEquals(GameState.startState.toCompactString(0), GameState.gameState.toCompactString(0));
        assertNotEquals(before, GameState.gameState.toCompactString(0));
    }

    @Test
    public void undoAndRedoButtonsStepThroughMovesAndHideWhenEmpty() throws Exception {
        Main main = StartProgram.start();
        deal(main);
        View undoFrame = main.findViewById(R.id.undo_fl), redoFrame = main.findViewById(R.id.redo_fl);
        assertEquals(View.INVISIBLE, undoFrame.getVisibility());
        assertEquals(View.INVISIBLE, redoFrame.getVisibility());

        gesture(Main.gameView, 100, topOf(0));
        idle(500);
        float[] from = topOf(6), to = topOf(7);
        gesture(Main.gameView, 300, from, to);
        assertEquals("vAC", pile(1));
        assertEquals(View.VISIBLE, undoFrame.getVisibility());

        press(main.findViewById(R.id.undo));
        // The first undo takes back the drag; the second takes back the draw.
        assertEquals("v7S", pile(6));
        assertEquals(View.VISIBLE, redoFrame.getVisibility());
        press(main.findViewById(R.id.undo));
        assertEquals("", pile(1));
        assertEquals(24, GameState.gameState.piles[0].size());
        assertEquals(View.INVISIBLE, undoFrame.getVisibility());

        press(main.findViewById(R.id.redo));
        press(main.findViewById(R.id.redo));
        assertEquals("vAC", pile(1));
        assertEquals("", pile(6));
        assertTrue(pile(7).endsWith("v8Hv7S"));
        assertEquals(View.INVISIBLE, redoFrame.getVisibility());
        assertEquals(View.VISIBLE, undoFrame.getVisibility());

        // A press the system cancels undoes once and does not go on repeating.
        View undo = main.findViewById(R.id.undo);
        long t = SystemClock.uptimeMillis();
        // The system cancels the press: down, then cancel, with no up.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 5, 5, 0);
            undo.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(2000);
        // Exactly one step is undone: the drag is back and the draw stays.
        assertEquals("v7S", pile(6));
        assertEquals("vAC", pile(1));
    }
}
