/*
 * Tests three stores: the save text SaveGameStorage writes and reads, the score token ScoreCodec
 * hides in text and finds again, and the preferences GameState commits and loads. Each test sets
 * static GameState fields, writes, changes those fields and then reads. A passing assertion
 * therefore shows the value came from the stored copy.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under save/load game, the score token and the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreRulesTest {

    /**
     * The same n always yields the same position, so deal(4) also serves as the expected untouched
     * board.
     */
    static KlondikeState deal(int n) {
        KlondikeState s = new KlondikeState();
        s.fromCompactString(AlphabetTable.alphabets[n]);
        return s;
    }

    @Test
    public void savedGameRoundTripsAndTheChecksumRefusesDamage() {
        MoveHistory.reset();
        KlondikeState game = deal(3);
        GameState.movesMade = 17;
        GameState.undoUsed = true;
        // The save records the board with mode 2 and the move count and undo flag set just above.
        String saved = SaveGameStorage.buildSaveText(game, 2);
        assertTrue(saved.startsWith("VVX"));

        // Set apart from the saved values so that only a load can restore them.
        GameState.gameMode = 0;
        GameState.movesMade = 0;
        GameState.undoUsed = false;
        int played = GameState.gamesPlayed1;
        KlondikeState loaded = deal(4);
        // a changed move count, flag or time no longer matches the checksum: nothing is applied
        for (String damaged : new String[] {saved.replace("PQ17,", "PQ18,"), saved.replace("XY1,", "XY0,"),
                saved.replaceFirst("VX", "VX1"), saved.replaceFirst("LJ.", "LJ")}) {
            // Each refused load must leave mode, move count, games played and board as they were:
            // nothing is applied in part.
            assertFalse(SaveGameStorage.loadFromString(loaded, damaged, false));
            assertEquals(0, GameState.gameMode);
            assertEquals(0, GameState.movesMade);
            assertEquals(played, GameState.gamesPlayed1);
            assertEquals(deal(4).toCompactString(0), loaded.toCompactString(0));
        }

        assertTrue(SaveGameStorage.loadFromString(loaded, saved, false));
        assertEquals(game.toCompactString(0), loaded.toCompactString(0));
        assertEquals(2, GameState.gameMode);
        assertEquals(17, GameState.movesMade);
        assertTrue(GameState.undoUsed && GameState.savedGameLoaded);
        assertEquals(played + 1, GameState.gamesPlayed1);  // the game given up for the loaded one
        // An empty text is refused too.
        assertFalse(SaveGameStorage.loadFromString(loaded, "", false));
    }

    @Test
    public void scoreTokenRoundTripsAndRefusesOtherTokens() throws Exception {
        // Score 98765, player id 42 and a name go in; containsScoreToken fills the saved fields
        // read below.
        String token = ScoreCodec.encodeScore(98765L, 0, 42, "Zoe", 1L);
        assertTrue(ScoreCodec.containsScoreToken("Keep this.\n<" + token + ">\nbye"));
        assertEquals("Zoe", ScoreCodec.savedName);
        assertEquals(42, ScoreCodec.savedPlayerId);
        assertEquals(98765L, ScoreCodec.savedScore);
        // line breaks and spaces a mail program puts into the token are dropped
        assertTrue(ScoreCodec.containsScoreToken("<" + token.substring(0, 20) + "\n " + token.substring(20) + ">"));
        // a bad token before the good one is passed over
        assertTrue(ScoreCodec.containsScoreToken("<00> <" + token + ">"));

        // Cleared so the final assertNull shows that none of the refused texts set a name.
        ScoreCodec.savedName = null;
        assertFalse(ScoreCodec.containsScoreToken("no token here"));
        // Losing the first two characters of a valid token is enough for refusal.
        assertFalse(ScoreCodec.containsScoreToken("<" + token.substring(2) + ">"));
        // encrypted with the right key but without the game's salt
        assertFalse(ScoreCodec.containsScoreToken("<" + CryptoUtil.encryptString("Eve,,,5::KL::1@@@1###0&&&1") + ">"));
        assertNull(ScoreCodec.savedName);
    }

    @Test
    public void settingsAndRecordsSurviveARestart() {
        Context app = RuntimeEnvironment.getApplication();
        GameState.gameMode = 1; GameState.winDeal = false; GameState.layout = 1; GameState.cardSpeed = 4000;
        GameState.sound = true; GameState.aspectRatioCard = true; GameState.singleTap = false;
        GameState.autoReturn = false; GameState.cardLegends = 7; GameState.languageIndex = 3;
        // 1L << 33 is 8589934592, beyond the int range, so the stored total must keep a full long.
        GameState.totalScore3 = 1L << 33; GameState.bestTime1 = 61000; GameState.name = "Kim";
        GameState.commitPrefs(app);

        // Every field now differs from what was committed, so each assertion after load proves a
        // read.
        GameState.gameMode = 0; GameState.winDeal = true; GameState.layout = 0; GameState.cardSpeed = 1500;
        GameState.sound = false; GameState.aspectRatioCard = false; GameState.singleTap = true;
        GameState.autoReturn = true; GameState.cardLegends = 0; GameState.languageIndex = 0;
        GameState.totalScore3 = 0; GameState.bestTime1 = Integer.MAX_VALUE; GameState.name = "";
        GameState.load(app);
        assertEquals(1, GameState.gameMode);
        assertFalse(GameState.winDeal || GameState.singleTap || GameState.autoReturn);
        assertTrue(GameState.sound && GameState.aspectRatioCard);
        assertEquals(1, GameState.layout);
        assertEquals(4000, GameState.cardSpeed);
        assertEquals(7, GameState.cardLegends);
        assertEquals(3, GameState.languageIndex);
        assertEquals(1L << 33, GameState.totalScore3);
        assertEquals(61000, GameState.bestTime1);
        assertEquals("Kim", GameState.name);
        // Static field; set back so later tests run in language 0.
        GameState.languageIndex = 0;
    }
}
