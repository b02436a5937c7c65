/*
 * PlayerSteps helpers drive Main as a player would: loadShared takes a position string such as
 * NEAR_WIN or noMoves(), taps and drags go through Main.gameView, and idle lets animations and
 * timers run. The first test switches the guide line between hints and clock and walks the
 * one-time auto-move question to a win. The second wins by drag repeatedly and follows each
 * win-screen button. The third calls MoveFinder and KlondikeState directly to pin down the move
 * list, its type numbers and the win check.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Guide (hint line, auto move question, auto return), the win screen, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideWinTest {

    /** A tap on the lower part of a pile's top card (a face-up step below its centre). */
    private static void tapLowerPart(int pile) {
        float[] centre = topOf(pile);
        tap(Main.gameView, centre[0], centre[1] + CardLayout.getFaceUpOffset());
    }

    @Test
    public void guideButtonSwitchesHintLineAndClockThenTapAsksOnceAndReturnsCardsHome() throws Exception {
        Main main = StartProgram.start();
        // The first draw computes CardLayout, which the taps below need.
        StartProgram.draw(main, null);
        assertTrue(loadShared(NEAR_WIN));
        Button guide = main.findViewById(R.id.SuggestButton);
        assertEquals("Guide", guide.getText().toString());
        assertTrue(texts(main).contains("Moves 0"));

        guide.performClick();
        assertEquals("Time", guide.getText().toString());
        assertFalse(Main.clockTimer.running);
        List<String> line = texts(main);
        assertTrue(line.toString(), line.contains("You can move ") && line.contains(" to ") && line.contains("K"));
        assertFalse(line.contains("Moves 0") || line.contains("0:00"));
        StartProgram.draw(main, "target/guide-hint.png");

        // In a position with no moves the hint line says so, and switching back to Time removes
        // that text.
        assertTrue(loadShared(noMoves()));
        assertTrue(texts(main).contains("No moves left"));
        guide.performClick();
        assertEquals("Guide", guide.getText().toString());
        assertTrue(Main.clockTimer.running);
        assertFalse(texts(main).contains("No moves left"));

        // The first single tap asks once whether taps should move cards; the card flies back.
        assertTrue(loadShared(NEAR_WIN));
        tapLowerPart(6);
        assertTrue(ViewStack.containsView(R.id.auto_move_view));
        main.findViewById(R.id.yes_auto).performClick();
        assertFalse(ViewStack.containsView(R.id.auto_move_view));
        assertTrue(GameState.singleTap && GameState.singleTapSet);
        // Three seconds let the card fly back; 48 cards home shows that the tap which raised the
        // question moved nothing.
        idle(3000);
        assertEquals(48, foundationCards());

        // Now a tap moves the king home, and auto return brings the other three kings after it.
        tapLowerPart(6);
        // Up to 40 waits of 250 ms, ten seconds in all, give auto return time to bring the other
        // kings.
        for (int i = 0; i < 40 && foundationCards() < 52; i++) idle(250);
        assertEquals(52, foundationCards());
        assertTrue(ViewStack.containsView(R.id.win_view));
    }

    @Test
    public void winShowsTimeBestTimeTotalScoreAndItsButtonsWork() throws Exception {
        Main main = StartProgram.start();
        StartProgram.draw(main, null);
        // Totals, wins and streak are static and may already hold values, so they are read before
        // the win and compared after it.
        long totalBefore = GameState.totalScore1;
        int won = GameState.gamesWon1, streak = GameState.winStreak1;
        winByDrag();
        String text = ((TextView) main.findViewById(R.id.text)).getText().toString();
        StartProgram.draw(main, "target/win.png");
        assertTrue(text, text.startsWith("You won!\n\nYou won in 0:0"));
        assertTrue(text, text.contains("New best time!") || text.contains("Your best time is "));
        // 52 cards home and no card left in stock or waste: 52 * 10 + 24 * 5 = 640.
        assertTrue(text, text.contains("Your total score is now " + (totalBefore + 640) + " (+640) : Draw one"));
        assertEquals(won + 1, GameState.gamesWon1);
        assertEquals(streak + 1, GameState.winStreak1);
        assertEquals(640, GameState.highScore1);
        // bestTime1 is at most this win's time, whether this win set it or an older best stands.
        assertTrue(GameState.bestTime1 <= GameStats.winTime);

        main.findViewById(R.id.rate).performClick();
        Intent store = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        main.findViewById(R.id.replay).performClick();
        assertFalse(ViewStack.containsView(R.id.win_view));
        assertEquals(48, foundationCards());

        winByDrag();
        assertEquals(won + 2, GameState.gamesWon1);
        assertEquals(streak + 2, GameState.winStreak1);
        text = ((TextView) main.findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.contains("Your best time is ") || text.contains("New best time!"));
        main.findViewById(R.id.share).performClick();
        assertTrue(ViewStack.containsView(R.id.ugc_consent_view));
        // Share and leaderboard both ask for UGC consent first; pendingAction records which action
        // waits (3 here, 2 below).
        assertEquals(3, UgcConsentDialog.pendingAction);

        // Back closes the consent view, and winByDrag then wins again so that the win screen is up
        // for the next button.
        main.getOnBackPressedDispatcher().onBackPressed();
        winByDrag();
        main.findViewById(R.id.leaderboard_button).performClick();
        assertTrue(ViewStack.containsView(R.id.ugc_consent_view));
        assertEquals(2, UgcConsentDialog.pendingAction);

        main.getOnBackPressedDispatcher().onBackPressed();
        winByDrag();
        int played = GameState.gamesPlayed1;
        main.findViewById(R.id.new_game).performClick();
        assertFalse(ViewStack.containsView(R.id.win_view));
        assertEquals(played + 1, GameState.gamesPlayed1);
        assertEquals(0, foundationCards());
        // A fresh deal puts 1 + 2 + … + 7 = 28 cards in the tableau, leaving 52 − 28 = 24 in pile
        // 0.
        assertEquals(24, GameState.gameState.piles[0].size());
    }

    @Test
    public void moveListingAndWinDetectionFollowTheRules() {
        KlondikeState state = GameState.gameState;
        // listMoves fills rows of this array and returns how many it filled; each row holds the
        // source pile, target pile and move type in its first three slots.
        int[][] moves = new int[50][4];
        assertTrue(state.parseAndValidate(noMoves()));
        assertEquals(0, MoveFinder.listMoves(state, moves));
        assertEquals(0, MoveFinder.getMoveStatus(state, 12, 6)); // 9 of diamonds onto the king of spades

        // 4 of hearts (pile 11) onto the 5 of spades (pile 10): the one move, and the hint shows it.
        assertTrue(state.parseAndValidate(tableau(12, 25, 38, 51, 4, 42, 34)));
        int n = MoveFinder.listMoves(state, moves);
        assertEquals(1, n);
        int[] hint = moves[MoveFinder.indexOfHighestType(moves, n)];
        assertEquals(11, hint[0]);
        assertEquals(10, hint[1]);
        assertNotEquals(0, MoveFinder.getMoveStatus(state, 11, 10));
        assertEquals(0, MoveFinder.getMoveStatus(state, 10, 11));

        // Each king may go home onto its own queen (type 13, hinted first); each queen may come
        // down onto a king of the other colour (type 4). The game is won when the last king is home.
        assertTrue(state.parseAndValidate(NEAR_WIN));
        n = MoveFinder.listMoves(state, moves);
        // 12 = 4 king moves home plus 8 queen moves, since each of the 4 queens may go onto either
        // of the 2 kings of the other colour.
        assertEquals(12, n);
        int home = 0;
        for (int i = 0; i < n; i++) {
            if (moves[i][2] == 13) { home++; assertEquals(moves[i][0] - 4, moves[i][1]); }
            else assertEquals(4, moves[i][2]);
        }
        assertEquals(4, home);
        hint = moves[MoveFinder.indexOfHighestType(moves, n)];
        // indexOfHighestType picks a type-13 move, and the first one found is pile 6 to pile 2.
        assertArrayEquals(new int[] {6, 2}, new int[] {hint[0], hint[1]});
        // Pile 6's king does not fit pile 3, because each king has only its own home pile.
        assertEquals(0, MoveFinder.getMoveStatus(state, 6, 3));
        for (int p = 6; p <= 9; p++) {
            assertFalse(state.isSolved());
            // isSolved stays false until the fourth king, from pile 9, is home.
            state.moveTop(p, p - 4, 0);
        }
        assertTrue(state.isSolved());
    }
}
