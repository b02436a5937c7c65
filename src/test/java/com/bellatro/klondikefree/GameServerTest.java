package com.bellatro.klondikefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import standin.server.GameServer;

/**
 * The client's leaderboard calls against the stand-in game server (stubs/standin/server), over
 * HTTPS with the certificate that the build makes and the test run trusts (pom.xml argLine):
 * a signed entry, the ranks counted from it, a refused forged request, and the card-back assets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    GameServer server;
    Activity activity;

    @Before
    public void start() throws Exception {
        server = GameServer.start(0, "target/server.p12", "standin");
        GameState.baseUrl = "https://127.0.0.1:" + server.port() + "/kl2/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.setActivity(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signedEntryIsRankedAndBadSignatureRefused() throws Exception {
        // A signed insert through the client's own request: Ann, 60 s, total 500, in Kent/Dover.
        boolean[] inserted = {false};
        String country = Countries.nameFromCode(5);
        LeaderboardRanking.uploadRecord(activity, () -> inserted[0] = true, "Ann", 60000, 5, "Kent", "Dover", 500);
        waitFor(() -> inserted[0]);
        assertTrue(GameState.playerId > 0);

        // This player (70 s, total 400, same place) asks for ranks: Ann is ahead in every scope.
        GameState.bestTime = 70000;
        GameState.totalScore1 = 400;
        GameState.country = country;
        GameState.region = "Kent";
        GameState.town = "Dover";
        LeaderboardRanking.displayMode = 0;
        LeaderboardRanking.worldRank = -1;
        LeaderboardRanking.loadRankingText(activity, activity);
        waitFor(() -> LeaderboardRanking.worldRank > 0);
        assertEquals(2, LeaderboardRanking.worldRank);
        assertEquals(2, LeaderboardRanking.cityRank);
        assertEquals(2, LeaderboardRanking.worldTodayRank);
        assertEquals(2, LeaderboardRanking.cityTodayRank);

        // A request whose score was changed after signing is refused (403, no GEM:> marker).
        String ts = Long.toString(System.currentTimeMillis() / 1000);
        String sig = StringUtil.sha1Hex("Bob" + 90000 + "YOUR_API_SALT" + ts);
        HttpsURLConnection forged = (HttpsURLConnection) new URL(GameState.baseUrl + "t_i.php?a=Bob&b=1&c=5&d=Kent&e=Dover&f="
                + sig + "&g=" + ts + "&i=9").openConnection();
        assertEquals(403, forged.getResponseCode());

        // The card-back list and one full image, through the client's own HttpsURLConnection code.
        List<ThumbnailItem> backs = BackgroundSelector.parseAssetList(
                BackgroundSelector.downloadString(BackgroundSelector.getAssetListUrl(CustomImageKind.CARD_BACK)));
        assertEquals(3, backs.size());
        assertEquals(200, ImageLoader2.downloadBitmap(backs.get(0).getSecondary()).getWidth());
    }
}
