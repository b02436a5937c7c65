package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Show me and Solvable? from the menu, and the solver they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolverTest {

    private static String alertAfter(Main main, int item) {
        menu(main, item);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.dismiss();
        return message;
    }

    @Test
    public void menuSolvableAndShowMePlayTheSolutionAndRestoreTheGame() throws Exception {
        Main main = StartProgram.start();
        StartProgram.draw(main, null);
        String deal = GameState.gameState.toCompactString(0);
        int won = GameState.gamesWon1;
        // The first winnable deal; the solver's path for it has 106 moves (see solverSolvesKnownDeal).
        assertEquals("This game can be solved in 106 moves.", alertAfter(main, R.id.solvable_q));

        menu(main, R.id.show_me);
        assertTrue(ViewStack.containsView(R.id.show_me_view));
        View pause = main.findViewById(R.id.pause);
        assertEquals(View.INVISIBLE, pause.getVisibility());
        main.findViewById(R.id.step).performClick();
        idle(2000);
        assertEquals(105, AutoPlayer.remainingMoves);
        assertNotEquals(deal, GameState.gameState.toCompactString(0));
        main.findViewById(R.id.stop).performClick();
        assertFalse(ViewStack.containsView(R.id.show_me_view));
        assertEquals(deal, GameState.gameState.toCompactString(0));

        menu(main, R.id.show_me);
        pause = main.findViewById(R.id.pause);
        main.findViewById(R.id.play).performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        idle(3000);
        pause.performClick();
        idle(2000);
        int left = AutoPlayer.remainingMoves;
        assertTrue(left < 105);
        idle(3000);
        assertEquals(left, AutoPlayer.remainingMoves);
        main.findViewById(R.id.ff).performClick();
        for (int i = 0; i < 400 && ViewStack.containsView(R.id.show_me_view); i++) idle(300);
        // Played to the end, the view closes by itself; the game is as it was, and no win is counted.
        assertEquals(0, AutoPlayer.remainingMoves);
        assertFalse(ViewStack.containsView(R.id.show_me_view));
        assertEquals(deal, GameState.gameState.toCompactString(0));
        assertEquals(won, GameState.gamesWon1);

        assertTrue(loadShared(noMoves()));
        assertEquals(main.getString(R.string.unsolvable), alertAfter(main, R.id.solvable_q));
        menu(main, R.id.show_me);
        assertFalse(ViewStack.containsView(R.id.show_me_view));
        assertEquals(main.getString(R.string.unsolvable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void solverSolvesKnownDealAndRejectsUnsolvableAndInvalidOnes() {
        KlondikeState deal = new KlondikeState();
        deal.fromCompactString(AlphabetTable.alphabets[0]);
        assertTrue(Solver.solve(deal));
        int count = Solver.moveHistoryCount;
        assertEquals(107, count);
        // Entries count-1 .. 1 are the moves from the deal on (entry 0 repeats the winning move).
        Solver.game = new KlondikeState();
        Solver.game.copyFrom(deal);
        for (int i = count - 1; i >= 1; i--) {
            assertFalse(Solver.game.isSolved());
            Solver.applyMove(Solver.moveHistory[i]);
            Solver.game.recycleStock();
        }
        assertTrue(Solver.game.isSolved());

        KlondikeState stuck = new KlondikeState();
        assertTrue(stuck.parseAndValidate(noMoves()));
        assertFalse(Solver.solve(stuck));

        KlondikeState twice = new KlondikeState();
        // The king of spades twice and no king of clubs: not a valid deck.
        assertFalse(twice.parseAndValidate(NEAR_WIN.replace("P7KC", "P7KS")));
        assertFalse(Solver.solve(twice));

        // The search's snapshot of a 14-card tableau pile (6 face down, 8 face up) reads back whole.
        KlondikeState start = new KlondikeState();
        start.piles[12].parseWithFlags("2C3C4C5C6C7CvKSQHJSTH9S8H7S6H");
        KlondikeState back = new KlondikeState();
        back.decodeState(back, start, start.encode(start));
        assertEquals(start.piles[12].getLabels(), back.piles[12].getLabels());
    }
}
