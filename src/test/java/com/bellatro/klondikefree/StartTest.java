package com.bellatro.klondikefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher hands on to Main, which deals a game onto the board. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainWithTwentyEightDealtCards() throws Exception {
        Main main = StartProgram.start();
        assertNotNull(main.findViewById(R.id.CanvasRoot));
        KlondikeState state = GameState.gameState;
        int tableau = 0;
        for (int i = 6; i <= 12; i++) {
            tableau += state.piles[i].size();
            assertEquals(1, state.piles[i].countFaceUp());
        }
        assertEquals(28, tableau);
        assertEquals(24, state.piles[0].size());
        // the board's layout: the half step is half of the step it has just worked out
        StartProgram.draw(main, null);
        assertEquals(CardLayout.getCardOverlapY() / 2, CardLayout.getHalfOverlap());
    }
}
