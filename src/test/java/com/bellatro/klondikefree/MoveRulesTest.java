/*
 * Checks the game rules directly on the shared board GameState.gameState, with no screen. It
 * covers which moves MoveFinder allows and what its status codes mean, when the stock can be dealt
 * or turned over, how GameStats scores each mode, and how MoveHistory undoes and redoes steps and
 * keeps them across a save and load. Each test builds its piles by hand through set(), using the
 * pile numbers as they appear here: 0 stock, 1 waste, foundations from 2, and tableau 6 to 12. The
 * board, game mode, sound flag and history are static, so clean() resets them before and after
 * every test.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under jobs 1-4: legal moves, scoring per mode, undo/redo history. */
@RunWith(RobolectricTestRunner.class)
public class MoveRulesTest {
    /**
     * This is the board the game itself uses, so MoveFinder, GameStats and MoveHistory read every
     * change made here through GameState.
     */
    private final KlondikeState s = GameState.gameState;

    /** Cards as rank+suit letters, face down until 'v' (Pile.parseWithFlags). */
    private void set(int pile, String cards) {
        // The pile is emptied first so that it holds exactly the given cards.
        s.piles[pile].clear();
        s.piles[pile].parseWithFlags(cards);
    }

    /**
     * Sound is turned off and mode 0 is set, so draw-one rules and scoring apply unless a test
     * switches the mode.
     */
    @Before
    public void clean() {
        GameState.sound = false;
        GameState.gameMode = 0;
        s.resetPiles();
        MoveHistory.reset();
    }

    @After
    public void restore() {
        clean();
    }

    @Test
    public void legalMovesFollowKlondikeRules() {
        set(6, "4Cv7S");
        set(7, "v8H");
        set(8, "v8S");
        set(9, "v9H");
        // The status codes, as the checks below show them: -1 moves the top card, -2 moves the
        // whole face-up run, a positive number moves that many cards from the end of the run, and
        // 0 means no move.
        assertEquals(-1, MoveFinder.getMoveStatus(s, 6, 7));   // black 7 on red 8
        assertEquals(0, MoveFinder.getMoveStatus(s, 6, 8));    // same colour
        assertEquals(0, MoveFinder.getMoveStatus(s, 6, 9));    // not one rank lower
        assertEquals(0, MoveFinder.getMoveStatus(s, 6, 6));    // own pile

        // Runs: the whole run (-2), or the part that fits (its card count).
        set(10, "2Cv9H8S7H");
        set(11, "v9D");
        set(12, "vTS");
        // 9H heads the run 9H 8S 7H and fits on TS, so the whole run goes (-2); on 9D only 8S 7H
        // fit, hence 2, and three cards would put 9H on 9D.
        assertEquals(-2, MoveFinder.getMoveStatus(s, 10, 12));
        assertEquals(2, MoveFinder.getMoveStatus(s, 10, 11));
        assertTrue(MoveFinder.isMoveAllowed(s, 10, 11, 2));
        assertFalse(MoveFinder.isMoveAllowed(s, 10, 11, 3));
        assertTrue(MoveFinder.isMoveAllowed(s, 6, 7, 1));

        // Empty tableau: only a king, and only when cards lie under it.
        set(7, "");
        set(8, "3DvKH");
        assertEquals(-1, MoveFinder.getMoveStatus(s, 8, 7));
        set(8, "vKH");
        // A lone king already has its column to itself, so it may not move to another empty
        // column.
        assertEquals(0, MoveFinder.getMoveStatus(s, 8, 7));
        set(8, "3DvKHQS");
        assertEquals(-2, MoveFinder.getMoveStatus(s, 8, 7));
        assertEquals(0, MoveFinder.getMoveStatus(s, 6, 7));

        // Foundations: an ace starts one, then the same suit one rank up.
        set(6, "vAD");
        assertEquals(-1, MoveFinder.getMoveStatus(s, 6, 2));
        s.moveTop(6, 2, 0);
        set(9, "v2D");
        set(10, "v2H");
        set(11, "v3D");
        assertEquals(-1, MoveFinder.getMoveStatus(s, 9, 2));
        // 2H has the wrong suit for the diamond foundation, 3D skips a rank, and the empty
        // foundation 3 takes only an ace.
        assertEquals(0, MoveFinder.getMoveStatus(s, 10, 2));
        assertEquals(0, MoveFinder.getMoveStatus(s, 11, 2));
        assertEquals(0, MoveFinder.getMoveStatus(s, 10, 3));

        // Waste: king to an empty column, ace to an empty foundation, nothing else.
        set(1, "vQSvKH");
        assertEquals(-1, MoveFinder.getMoveStatus(s, 1, 7));
        set(1, "vQS");
        assertEquals(0, MoveFinder.getMoveStatus(s, 1, 7));
        set(1, "vAS");
        assertEquals(-1, MoveFinder.getMoveStatus(s, 1, 4));

        // Stock to waste while either holds a card; the draw is listed first.
        assertEquals(-1, MoveFinder.getMoveStatus(s, 0, 1));
        set(0, "5C");
        // listMoves fills Main.moveBuffer with from/to pairs and returns their count; row 0 being
        // {0, 1} shows that the draw comes first.
        int n = MoveFinder.listMoves(s, Main.moveBuffer);
        assertTrue(n > 0);
        assertEquals(0, Main.moveBuffer[0][0]);
        assertEquals(1, Main.moveBuffer[0][1]);
        set(0, "");
        set(1, "");
        assertEquals(0, MoveFinder.getMoveStatus(s, 0, 1));
    }

    @Test
    public void stockRecyclesExceptInVegas() {
        set(1, "vAHv2Hv3H");
        assertTrue(MoveFinder.canDealStock(s));     // draw one: a waste of 2+ can be turned
        GameState.gameMode = 1;
        assertFalse(MoveFinder.canDealStock(s));    // draw three needs more than 3
        GameState.gameMode = 2;
        assertFalse(MoveFinder.canDealStock(s));    // Vegas: the stock is dealt once
        set(0, "5C");
        assertTrue(MoveFinder.canDealStock(s));

        GameState.gameMode = 0;
        set(0, "");
        // The waste goes back in reverse order and face down: the waste AH 2H 3H becomes a stock
        // of three with AH on top.
        s.recycleStock();
        assertEquals(3, s.piles[0].size());
        assertEquals(0, s.piles[1].size());
        assertEquals(0, s.piles[0].countFaceUp());
        assertEquals("AH", s.piles[0].top().getLabel());   // old bottom of the waste is the new top
    }

    @Test
    public void scoreCountsFoundationAndDealtCardsVegasPaysFivePerCardLessFiftyTwo() {
        set(0, "2C3C4C5C6C7C8C9CTCJCQCKC2S3S4S5S6S7S");  // 18 in the stock
        set(1, "v9D");                                    // 1 in the waste
        set(2, "vAHv2H");
        set(3, "vAD");
        set(6, "v3H");
        GameState.gameMode = 0;
        GameStats.updateScore();
        // Three foundation cards at 10 each, plus 5 for each card dealt out of the stock: 24 minus
        // 18 in the stock and 1 in the waste is 5, so 30 + 25 = 55; draw three scores the same.
        assertEquals(3 * 10 + (24 - 19) * 5, GameStats.currentScore);
        GameState.gameMode = 1;
        GameStats.updateScore();
        assertEquals(55, GameStats.currentScore);

        // A legal move to a foundation scores; an illegal one changes nothing.
        GameStats.applyMove(6, 2, MoveFinder.getMoveStatus(s, 6, 2), 3);
        // 3H goes onto 2H, making four foundation cards: 40 + 25 = 65; the 9D that follows cannot
        // go on the AD foundation, so nothing changes.
        assertEquals(4 * 10 + 5 * 5, GameStats.currentScore);
        GameStats.applyMove(1, 3, MoveFinder.getMoveStatus(s, 1, 3), 3);
        assertEquals(1, s.piles[1].size());
        assertEquals(65, GameStats.currentScore);

        GameState.gameMode = 2;
        GameStats.updateScore();
        // Vegas counts 5 per foundation card, less 52 for the deal: 4 × 5 − 52 = −32.
        assertEquals(4 * 5 - 52, GameStats.currentScore);
    }

    @Test
    public void undoAndRedoReplayWholeSteps() {
        set(0, "5C6C7C8C");
        set(6, "4Cv7S");
        set(7, "v8H");
        assertTrue(MoveHistory.isUndoEmpty());
        assertFalse(MoveHistory.undo());
        assertFalse(MoveHistory.redo());

        s.moveTop(6, 7, 3);                       // move 7S, turns 4C up: one step
        GameState.gameMode = 1;
        Main.drawFromStock(s, 3);                 // draw three: one step
        assertEquals(3, s.piles[1].size());
        assertFalse(MoveHistory.isUndoEmpty());

        assertTrue(MoveHistory.undo());
        assertEquals(4, s.piles[0].size());
        assertEquals(0, s.piles[0].countFaceUp());
        assertEquals(0, s.piles[1].size());
        assertTrue(MoveHistory.undo());
        assertEquals("4Cv7S", s.piles[6].getLabels());
        assertEquals("v8H", s.piles[7].getLabels());
        assertTrue(MoveHistory.isUndoEmpty());
        assertFalse(MoveHistory.isRedoEmpty());

        // Saved and loaded by a new start (no moves in memory), the undone steps can still be redone.
        String saved = s.toCompactString(1);
        // Every stored move is zeroed, so the redos below can only work from the history read back
        // out of the saved string.
        for (int[] move : MoveHistory.moves) java.util.Arrays.fill(move, 0);
        s.parseAndValidate(saved);   // false (not a whole deck), but the piles and history are loaded
        assertEquals("4Cv7S", s.piles[6].getLabels());

        assertTrue(MoveHistory.redo());
        assertTrue(s.piles[6].get(0).faceUp);
        assertEquals(2, s.piles[7].size());
        assertTrue(MoveHistory.redo());
        assertEquals(3, s.piles[1].countFaceUp());
        assertTrue(MoveHistory.isRedoEmpty());

        // A new step after an undo drops what could be redone.
        assertTrue(MoveHistory.undo());
        GameState.gameMode = 0;
        // In mode 0 the same call draws one card, so the game mode sets the draw count, not the
        // last argument; the new step also clears the redo list.
        Main.drawFromStock(s, 3);
        assertTrue(MoveHistory.isRedoEmpty());
        assertFalse(MoveHistory.redo());
        assertEquals(1, s.piles[1].size());
    }
}
