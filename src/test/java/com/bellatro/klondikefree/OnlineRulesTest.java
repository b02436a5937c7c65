/*
 * Calls the leaderboard and ranking code directly, without the app's screens, to pin down the
 * rules the online features rest on. These are how a row reply is parsed, how rank counts become
 * text, when an entry is posted again, how a blank place widens the scope, and that signatures
 * hold for names outside ASCII. setUp gives ActivityHolder a bare Activity for toasts and sets a
 * fixed player record, and each test then feeds strings straight to the parsers.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** The rules the online jobs rest on: leaderboard rows, rank text, re-posting, scopes, signatures. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRulesTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.setActivity(activity);
        Main.isStarted = true;          // as after Main's start: toasts show, English ordinals
        LanguageTable.language = 1;
        GameState.name = "Me";
        GameState.country = "UK";
        GameState.region = "Kent";
        GameState.town = "Dover";
        GameState.bestTime1 = 95000;
        // The draw-three time and the other totals start at their worst values, so the draw-one
        // record is the best one until a test changes it.
        GameState.bestTime3 = Integer.MAX_VALUE;
        GameState.totalScore1 = 5;
        GameState.totalScore3 = 0;
        GameState.totalScoreVegas = 0;
        GameStats.winTime = Integer.MAX_VALUE;
        LeaderboardHelper.showTime = false;
        LeaderboardHelper.navigation = LeaderboardHelper.RankNavigation.WORLD;
    }

    @After
    public void tearDown() {
        Main.isStarted = false;
    }

    @Test
    public void leaderboardRowsAreParsed() {
        // Score view: value = raw >> 14; unknown country and repeated place names are blanked;
        // a short date gets a leading space; the 'Y' row is the own row and raises the local total.
        long bob = (12L << 14) | 3;
        assertEquals(0, LeaderboardHelper.parseResponse(activity,
                "N1#Ann#163840#182#UK#Dover#05-Jan-24#Y2#Bob#" + bob + "#999#Kent#Kent#1-Jan-24#"));
        assertEquals(2, LeaderboardHelper.rowCount);
        assertEquals("1|Ann|10|UK||Dover|05-Jan-24", PlayerSteps.row(0));
        assertEquals("2|Bob|12||Kent|| 1-Jan-24", PlayerSteps.row(1));
        assertEquals(1, LeaderboardHelper.ownRowIndex);
        // firstScore and lastScore keep the raw values, low bits included.
        assertEquals(163840, LeaderboardHelper.firstScore);
        assertEquals(2, LeaderboardHelper.lastRank);
        assertEquals(bob, LeaderboardHelper.lastScore);
        // The own row's 12 beats the stored total of 5, so the total is raised and a toast says
        // so.
        assertEquals(12, GameState.totalScore1);
        assertEquals("Total score updated : 12", ShadowToast.getTextOfLatestToast());

        // Time view: milliseconds shown as a duration; the own row leaves the total alone.
        LeaderboardHelper.showTime = true;
        LeaderboardHelper.parseResponse(activity, "Y7#Me#" + (95000L << 14) + "#182#Kent#Dover#05-Jan-24#");
        assertEquals("7|Me|1:35|UK|Kent|Dover|05-Jan-24", PlayerSteps.row(0));
        assertEquals(12, GameState.totalScore1);

        // No rows: a failed first page, or no more rows above/below.
        assertEquals(-3, LeaderboardHelper.parseResponse(activity, ""));
        assertEquals(-1, LeaderboardHelper.ownRowIndex);
        LeaderboardHelper.navigation = LeaderboardHelper.RankNavigation.UP;
        // The return codes are -3 for an empty first page, -1 when nothing lies above, and -2 when
        // nothing lies below.
        assertEquals(-1, LeaderboardHelper.parseResponse(activity, "N"));
        LeaderboardHelper.navigation = LeaderboardHelper.RankNavigation.DOWN;
        assertEquals(-2, LeaderboardHelper.parseResponse(activity, ""));
    }

    @Test
    public void rankTextCascadesAndLeavesOutUnknownPlaces() {
        GameState.region = "";
        // The reply reads: today 0; time world 3, country 0, region 5, city 5; score world 4,
        // country 2, region and city empty. n better entries give rank n+1, so 4th and 5th in the
        // world. A 0 makes 1st, which carries down to the smaller places, and every region line is
        // left out because the region is blank.
        GameState.totalScore1 = 1200;
        // Counts of better entries: today, time (world, country, region, city), score (the same).
        // A first place cascades down; an empty count or a blank place leaves its line out.
        assertEquals("Best total score: 1,200\n Ranked 3rd in UK\n Ranked 5th in the world\n\n"
                        + "Best time: 1:35\n Ranked 1st in Dover\n Ranked 1st in UK\n Ranked 4th in the world\n",
                LeaderboardRanking.parseResponse("0:3:0:5:5:4:2:::"));
        // Setting a win time adds the today line: 0 better entries make 1st, and 61,000 ms shows
        // as 1:01.
        GameStats.winTime = 61000;
        assertTrue(LeaderboardRanking.buildRankingText(new StringBuilder(), 8)
                .endsWith(" Ranked 1st in the world today with a time of 1:01\n"));
        // A count of 3 builds only the score part.
        assertEquals("Best total score: 1,200\n Ranked 5th in the world\n\n",
                LeaderboardRanking.buildRankingText(new StringBuilder(), 3));

        // A reply without ':' is the server's failure: the message, and the other server is tried.
        GameState.baseUrl = "https://127.0.0.1:1/kl2/";
        assertEquals("Server unavailable. Please try again later.", LeaderboardRanking.parseResponse("down"));
        assertEquals("https://server-a.example/kl2/", GameState.baseUrl);
    }

    @Test
    public void entryIsRepostedOnlyWhenSomethingChangedAndScopesWiden() {
        LeaderboardRanking.savePostedEntry();
        assertFalse(LeaderboardRanking.hasEntryChanged());
        // The highest of the mode totals is what gets compared, so 900 against the posted 5 counts
        // as a change.
        GameState.totalScore3 = 900;                 // the best of the three totals counts
        assertTrue(LeaderboardRanking.hasEntryChanged());
        LeaderboardRanking.savePostedEntry();
        GameState.bestTime3 = 80000;                 // a faster draw-three time
        assertTrue(LeaderboardRanking.hasEntryChanged());
        LeaderboardRanking.savePostedEntry();
        GameState.name = "Ann";                      // a new name is posted, the ranks need no reload
        assertTrue(LeaderboardRanking.hasEntryChanged());
        LeaderboardRanking.worldRank = 3;
        // With the world rank already known, a new name needs no fresh ranks.
        assertFalse(LeaderboardRanking.needsRefresh());

        // A scope whose place is blank widens to the next known one.
        GameState.town = "";
        GameState.region = "";
        LeaderboardHelper.scope = LeaderboardHelper.RankScope.CITY;
        LeaderboardHelper.updateScope();
        assertEquals(LeaderboardHelper.RankScope.COUNTRY, LeaderboardHelper.scope);
        // A country made of only a space counts as blank.
        GameState.country = " ";
        LeaderboardHelper.updateScope();
        assertEquals(LeaderboardHelper.RankScope.WORLD, LeaderboardHelper.scope);
    }

    @Test
    public void signaturesCoverNamesOutsideAscii() throws Exception {
        // The signature is SHA-1 over the raw text as ISO-8859-1; the server checks it the same way.
        GameServer server = GameServer.start(0, "target/server.p12", "standin");
        try {
            GameState.baseUrl = "https://127.0.0.1:" + server.port() + "/kl2/";
            boolean[] done = {false, false};
            LeaderboardRanking.uploadRecord(activity, () -> done[0] = true, "Zoë Łukasz 😀", 60000, 182, "Kent", "Dover", 10);
            PlayerSteps.waitFor(() -> done[0]);
            // The update uses the id the upload just received, so both calls work on the same
            // entry.
            LeaderboardRanking.updateUserDetails(activity, () -> done[1] = true, GameState.playerId, "Åsa", 59000, 166, "Skåne", "Malmö", 20);
            PlayerSteps.waitFor(() -> done[1]);
            // No toast means neither signature was refused.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
