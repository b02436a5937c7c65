/*
 * Plays the online features through the app's own screens, against a GameServer started on the
 * local machine for each test. It covers the rank view behind the consent screen, the paged
 * leaderboard with its scopes and score/time switch, posting, updating and deleting the player's
 * entry, the details form, and the failure toast when the server is down. seed() puts rival
 * entries on the server, signed the way the client signs them, and player() sets the player's
 * record as if it had been loaded from preferences. The PlayerSteps helpers click, wait and read
 * rows. The expected ranks below follow from the seeded entries.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;
import static com.bellatro.klondikefree.PlayerSteps.*;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** The online jobs as a player runs them, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineRankTest {
    GameServer server;

    @Before
    public void start() throws Exception {
        // The leaderboard and ranking state is static and outlives a test, so scope, flags, win
        // time and world rank are put back to the same starting values before the app starts.
        LeaderboardHelper.scope = LeaderboardHelper.RankScope.CITY;
        LeaderboardHelper.loading = LeaderboardHelper.showTime = LeaderboardHelper.dataReady = false;
        GameStats.winTime = Integer.MAX_VALUE;
        LeaderboardRanking.worldRank = -1;
        server = startServer();
    }

    @After
    public void stop() { server.stop(); }

    /** Posts an entry straight to the server, signed as the client signs it. */
    void seed(String name, int time, int country, String region, String city, int total) throws Exception {
        String ts = Long.toString(System.currentTimeMillis() / 1000);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://127.0.0.1:" + server.port()
                + "/kl2/t_i.php?a=" + name + "&b=" + time + "&c=" + country + "&d=" + region + "&e=" + city
                + "&f=" + StringUtil.sha1Hex(name + time + "YOUR_API_SALT" + ts) + "&g=" + ts + "&i=" + total).openConnection();
        // Any reply other than 200 stops the test before the app is started.
        assertEquals(200, c.getResponseCode());
    }

    /** The player's record: best time, best total, name and place (GameState as loaded from prefs). */
    static void player(int time, int total, String name, String country, String region, String town) {
        GameState.bestTime1 = time;
        GameState.totalScore1 = total;
        GameState.name = name;
        GameState.country = country;
        GameState.region = region;
        GameState.town = town;
    }

    @Test
    public void myRankBehindTheConsentGate() throws Exception {
        seed("Ann", 60000, 182, "Kent", "Dover", 2000);
        seed("Zed", 50000, 63, "Bayern", "Munich", 500);
        Main main = StartProgram.start();
        player(95000, 1200, "Me", "UK", "Kent", "Dover");
        GameStats.winTime = 95000;
        click(main, R.id.RankButton);
        // The rank view is built only after the consent screen has been accepted.
        assertNull(main.findViewById(R.id.rank_view));
        click(main, R.id.accept_button);
        assertFalse(GameState.ugcConsentMsg);
        waitFor(() -> text(main, R.id.rank_text).length() > 0);
        // On a total of 1,200 only the 2,000 entry is ahead, and it shares the player's town,
        // region and country, so the player is 2nd everywhere. On 95,000 ms both seeds are faster
        // but only one is local, so the player is 2nd locally and 3rd in the world, and winTime
        // 95,000 adds the 3rd-today line.
        assertEquals("Best total score: 1,200\n Ranked 2nd in Dover\n Ranked 2nd in Kent\n Ranked 2nd in UK\n Ranked 2nd in the world\n\n"
                + "Best time: 1:35\n Ranked 2nd in Dover\n Ranked 2nd in Kent\n Ranked 2nd in UK\n Ranked 3rd in the world\n\n"
                + " Ranked 3rd in the world today with a time of 1:35\n", text(main, R.id.rank_text));
        // Name and place are both filled in, so the details link has nothing to ask for and is
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.details).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.share).getVisibility());
        StartProgram.draw(main, "target/rank.png");
        click(main, R.id.leaderboard_button);
        assertNull(main.findViewById(R.id.rank_view));
        assertNotNull(main.findViewById(R.id.leaderboard_view));
    }

    @Test
    public void leaderboardTablePagingScopesAndPost() throws Exception {
        // Twenty local entries, with totals falling from 3,000 to 1,100 in steps of 100 and times
        // rising from 60 s in steps of 1 s, plus one entry elsewhere that beats them all on both.
        for (int i = 0; i < 20; i++) seed("P" + i, 60000 + i * 1000, 182, "Kent", "Dover", 3000 - i * 100);
        seed("Zed", 50000, 63, "Bayern", "Munich", 5000);
        Main main = StartProgram.start();
        player(95000, 1150, "Me", "UK", "Kent", "Dover");
        menu(main, R.id.leaderboard_view);
        click(main, R.id.accept_button);
        StartProgram.layout(main);
        // Not posted yet: the city's first page by score, a full page of 16, so the down arrow shows.
        waitFor(() -> LeaderboardHelper.rowCount == 16 && !LeaderboardHelper.loading);
        assertEquals("Dover Rankings", text(main, R.id.title));
        assertTrue(row(0).startsWith("1|P0|3,000|UK|Kent|Dover|"));
        // -1 means the player's own row is not among the rows shown.
        assertEquals(-1, LeaderboardHelper.ownRowIndex);
        assertEquals(View.VISIBLE, main.findViewById(R.id.DownFL).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.UpFL).getVisibility());

        // Post my rank: the entry is inserted, "Done." shows and the city page around my row is drawn.
        click(main, R.id.PostRank);
        // At 1,150 the player falls between P18 and P19, at rank 20 of 21 in the town; the page
        // shown starts at rank 13, which puts the own row at index 7.
        waitFor(() -> LeaderboardHelper.ownRowIndex == 7);
        assertEquals("Done.", ShadowToast.getTextOfLatestToast());
        assertTrue(GameState.playerId > 0 && GameState.postRankEnabled);
        assertTrue(row(7).startsWith("20|Me|1,150"));
        assertEquals(View.GONE, main.findViewById(R.id.PostRank).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.UpFL).getVisibility());
        StartProgram.draw(main, "target/leaderboard.png");

        // Up: the rows above, from rank 1; Down: back to the rows below rank 12.
        click(main, R.id.Up);
        // Up loads the 12 ranks above, 1 to 12, and its arrow hides because nothing lies above
        // rank 1.
        waitFor(() -> LeaderboardHelper.rowCount == 12);
        assertEquals("1", LeaderboardHelper.rows[0][0]);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.UpFL).getVisibility());
        click(main, R.id.Down);
        // Down reloads from rank 13: ranks 13 to 21, ending with P19, which makes 9 rows.
        waitFor(() -> LeaderboardHelper.rowCount == 9);
        assertEquals("13", LeaderboardHelper.rows[0][0]);

        // World scope, then the Score/Time switch: fastest first, times shown.
        select(main, R.id.leaderboard_spin, 0);
        // Worldwide the 5,000 entry is 1st, which moves P12 to rank 14 and the player to 21, so
        // the page around the player starts at 14.
        waitFor(() -> "14".equals(LeaderboardHelper.rows[0][0]) && !LeaderboardHelper.loading);
        StartProgram.layout(main);   // the spinner may report its selection once more; the switch waits for no load in flight
        waitFor(() -> !LeaderboardHelper.loading);
        assertEquals("World Rankings", text(main, R.id.title));
        assertTrue(row(0).startsWith("14|P12|1,800|UK|Kent|Dover"));
        click(main, R.id.view_switch);
        // On time every entry beats 95,000 ms, so the player is 22nd; ranks 15 to 22 make 8 rows,
        // with P13's 73 s shown as 1:13.
        waitFor(() -> LeaderboardHelper.showTime && LeaderboardHelper.rowCount == 8);
        // The switch's label names the view it would switch back to.
        assertEquals("Score", text(main, R.id.view_switch));
        assertTrue(row(0).startsWith("15|P13|1:13"));
        assertTrue(row(7).startsWith("22|Me|1:35"));
        StartProgram.draw(main, "target/leaderboard2.png");
    }

    @Test
    public void entryUpdatedWhenScoreOrNameChangesAndDeletedInSettings() throws Exception {
        Main main = StartProgram.start();
        player(95000, 1150, "", "UK", "Kent", "Dover");
        // With the flag already false, no consent screen appears before posting.
        GameState.ugcConsentMsg = false;
        menu(main, R.id.leaderboard_view);
        StartProgram.layout(main);
        click(main, R.id.PostRank);
        waitFor(() -> LeaderboardHelper.ownRowIndex == 0);
        int id = GameState.playerId;
        // The name is missing: details asks for it; the form's Done goes back to the table.
        assertEquals("Add your name", text(main, R.id.details));
        click(main, R.id.details);
        ((EditText) main.findViewById(R.id.your_name)).setText("Ann#Lee");
        click(main, R.id.done);
        // The '#' typed into the name is stored as '_', and '#' is the field separator in the
        // server's row replies.
        assertEquals("Ann_Lee", GameState.name);
        assertNotNull(main.findViewById(R.id.leaderboard_view));

        // A better total and the new name: the next opening updates the same entry.
        GameState.totalScore1 = 1400;
        click(main, R.id.Back);
        // The row count is cleared so that the wait below passes only once the reopened table has
        // loaded again.
        LeaderboardHelper.rowCount = 0;
        menu(main, R.id.leaderboard_view);
        StartProgram.layout(main);
        waitFor(() -> LeaderboardHelper.rowCount == 1 && LeaderboardHelper.rows[0][1].equals("Ann_Lee"));
        assertTrue(row(0).startsWith("1|Ann_Lee|1,400"));
        // The id is unchanged, so the new total and name updated the existing entry rather than
        // adding one, and the saved copy now matches it.
        assertEquals(id, GameState.playerId);
        assertFalse(LeaderboardRanking.hasEntryChanged());

        // Settings: delete, then "yes": the entry goes, the id is cleared, the toast says so.
        click(main, R.id.Back);
        menu(main, R.id.settings);
        click(main, R.id.delete_leaderboard_entry);
        // Delete first shows a confirmation, and only the yes button removes the entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dle_sure).getVisibility());
        click(main, R.id.dle_yes);
        // The id dropping to 0 shows that the delete call has finished.
        waitFor(() -> GameState.playerId == 0);
        assertEquals("Your leaderboard entry was deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(GameState.postRankEnabled);
    }

    @Test
    public void detailsFormFromTheRankViewFillsPlaceFromTown() throws Exception {
        Main main = StartProgram.start();
        player(95000, 1150, "Me", "", "", "");
        GameState.ugcConsentMsg = false;
        click(main, R.id.RankButton);
        // With no country, region or town set, the details link asks for the country.
        assertEquals("Add your country", text(main, R.id.details));
        click(main, R.id.details);
        assertNull(main.findViewById(R.id.rank_view));
        AutoCompleteTextView country = main.findViewById(R.id.country), region = main.findViewById(R.id.region),
                town = main.findViewById(R.id.town);
        // Country suggestions are the country table; typing a town and leaving the field fills the rest.
        assertEquals(Countries.names.length, country.getAdapter().getCount());
        // Focus moves to the town and then away from it; losing focus is what fills in the country
        // and region from the town.
        town.requestFocus();
        town.setText("Leeds");
        main.findViewById(R.id.your_name).requestFocus();
        assertEquals("UK", country.getText().toString());
        assertEquals("Yorkshire", region.getText().toString());
        // With the country known, the region suggestions are that country's regions.
        country.requestFocus();
        main.findViewById(R.id.your_name).requestFocus();
        assertEquals("Avon", region.getAdapter().getItem(0));
        click(main, R.id.done);
        assertEquals("Leeds", GameState.town);
        // Done closes the form and returns to the rank view it was opened from, which then fetches
        // the rank again with the town.
        assertNull(main.findViewById(R.id.leaderboard_details_view));
        assertNotNull(main.findViewById(R.id.rank_view));
        assertEquals(View.GONE, main.findViewById(R.id.details).getVisibility());
        waitFor(() -> text(main, R.id.rank_text).contains("Ranked 1st in Leeds"));
    }

    @Test
    public void serverDownGivesTheFailureToast() throws Exception {
        server.stop();
        Main main = StartProgram.start();
        // A failure makes the client switch to its other server address, so the unreachable one is
        // kept here to put back later.
        String dead = GameState.baseUrl;
        player(95000, 1150, "Me", "UK", "Kent", "Dover");
        GameState.ugcConsentMsg = false;
        click(main, R.id.RankButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.rank_text));
        assertEquals("https://server-a.example/kl2/", GameState.baseUrl);
        // The leaderboard table: the same toast, and the table stays empty.
        GameState.baseUrl = dead;
        ShadowToast.reset();
        click(main, R.id.Back);
        menu(main, R.id.leaderboard_view);
        StartProgram.layout(main);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(LeaderboardHelper.dataReady);
        assertNotNull(main.findViewById(R.id.leaderboard_view));
    }
}
