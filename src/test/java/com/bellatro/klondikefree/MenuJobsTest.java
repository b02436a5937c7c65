/*
 * These tests drive the Menu button's save and load jobs end to end. A game is written to the
 * app's "games" directory and read back, a score is sent as mail text and pasted back, and the
 * statistics screen is checked per game mode along with its copy button. Each test checks both
 * what the player sees (toasts, views closing, list rows) and the static GameState fields the job
 * must change or leave alone. A damaged save or score is built from a good one, so only the check
 * that guards it can reject it.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Save/load game, save/load score and statistics, run from the Menu button as a player runs them. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Test
    public void job8SaveLoadDeleteGame() throws Exception {
        Main main = StartProgram.start();
        // The deal is kept in form 0 to compare with startState after the load, while the saved
        // position below uses form 1.
        String deal = GameState.gameState.toCompactString(0);
        StartProgram.draw(main, null); // the board's first draw computes CardLayout
        // Tapping pile 0 makes a move, so the saved game differs from the deal.
        tapPile(0);
        String saved = GameState.gameState.toCompactString(1);
        assertNotEquals(deal, GameState.gameState.toCompactString(0));
        menu(main, R.id.save_game);
        ((TextView) main.findViewById(R.id.edit_text)).setText("mine");
        click(main, R.id.done);
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.save_game_view));
        File dir = main.getDir("games", 0);
        String content = SaveGameStorage.readSaveFile(main, "mine");
        // a copy with a damaged elapsed time and another game type: the checksum refuses it
        try (FileOutputStream out = new FileOutputStream(new File(dir, "broken"))) {
            // Everything except these two changes matches the good save, so the refusal can only
            // come from them.
            out.write(("V" + content.substring(1).replaceFirst("VX", "VX9")).getBytes());
        }

        menu(main, R.id.new_game);
        String other = GameState.gameState.toCompactString(1);
        assertNotEquals(saved, other);
        int played = GameState.gamesPlayed1;
        menu(main, R.id.load_game);
        Button broken = findRow(main, "broken");
        broken.performClick();
        idle();
        assertEquals(main.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // A refused load leaves the game, the mode and the games-played count as they were.
        assertEquals(other, GameState.gameState.toCompactString(1));
        assertEquals(0, GameState.gameMode);
        assertEquals(played, GameState.gamesPlayed1);

        menu(main, R.id.load_game);
        findRow(main, "mine").performClick();
        idle();
        assertEquals(saved, GameState.gameState.toCompactString(1));
        // Loading restores both the current position and the starting deal it was played from.
        assertEquals(deal, GameState.startState.toCompactString(0));
        assertTrue(GameState.savedGameLoaded);
        assertNull(main.findViewById(R.id.load_game_view));

        menu(main, R.id.load_game);
        Button mine = findRow(main, "mine");
        ViewGroup row = (ViewGroup) mine.getParent();
        // Each row's delete button has the load button's id plus 100000; clicking it removes the
        // file and empties the row.
        row.findViewById(mine.getId() + 100000).performClick();
        idle();
        assertFalse(new File(dir, "mine").exists());
        assertEquals(0, row.getChildCount());
    }

    @Test
    public void job9SaveAndLoadScore() throws Exception {
        Main main = StartProgram.start();
        GameState.totalScore1 = 1234;
        GameState.name = "Ann";
        menu(main, R.id.save_score);
        Intent mail = nextIntent(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The score travels as hex digits between angle brackets in the mail body.
        assertTrue(body.matches("(?s).*<[0-9A-F]+>.*"));

        GameState.totalScore1 = 0;
        GameState.totalScore3 = 5000;
        GameState.name = "";
        menu(main, R.id.load_score_item);
        ((TextView) main.findViewById(R.id.edit_text)).setText(body.replaceFirst("<[0-9A-F]{4}", "<0000"));
        click(main, R.id.done);
        assertEquals(main.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameState.totalScore1);

        menu(main, R.id.load_score_item);
        ((TextView) main.findViewById(R.id.edit_text)).setText("Hi,\n" + body);
        click(main, R.id.done);
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(1234, GameState.totalScore1);
        // Loading also sets totalScoreVegas to the same 1234, leaves totalScore3 at 5000, and
        // replaces the empty name with the saved one.
        assertEquals(1234, GameState.totalScoreVegas);
        assertEquals(5000, GameState.totalScore3);
        assertEquals("Ann", GameState.name);
        assertNull(main.findViewById(R.id.load_score));
    }

    @Test
    public void job10StatisticsPerModeAndCopy() throws Exception {
        Main main = StartProgram.start();
        assertEquals(0, GameState.gamesPlayed1);  // a first start counts no game
        assertEquals(0, GameState.totalScore1);
        menu(main, R.id.new_game);  // the game given up counts once, with its score (0, no move)
        GameState.gamesPlayed3 = 7;
        menu(main, R.id.stats);
        assertEquals(main.getString(R.string.stats), text(main, R.id.title));
        // The one-card column counts the game given up above.
        assertTrue(text(main, R.id.s2).startsWith(main.getString(R.string.one_card) + "\n1\n0\n0%\n0\n0\n"));
        assertTrue(text(main, R.id.s1).contains(main.getString(R.string.best_time)));
        select(main, R.id.game_spin, 1);
        // Spinner item 1 shows the three-card statistics, where the 7 set above appears first.
        assertTrue(text(main, R.id.s2).startsWith(main.getString(R.string.three_card) + "\n7\n"));
        select(main, R.id.game_spin, 2);
        // Item 2 has no best-time line.
        assertFalse(text(main, R.id.s1).contains(main.getString(R.string.best_time)));
        click(main, R.id.Copy);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString()
                .contains(main.getString(R.string.games_played) + " : "));
    }
}
