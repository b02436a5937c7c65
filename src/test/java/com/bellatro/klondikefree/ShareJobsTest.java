/*
 * End-to-end share tests with native graphics, each run against a local game server that the test
 * starts and points the game at through its preferences. Player actions go through PlayerSteps,
 * and intents the game starts are read from the activity's shadow. Server answers arrive on other
 * threads, so the tests wait with waitFor. The teardown clears the static purchase and unlock
 * state, which would otherwise carry into later tests.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;

import standin.server.GameServer;

/** Share screen, shared links, ShareActivity behind the purchase check, feedback mail: as a player runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    /**
     * One server per test, created in start and stopped in stop.
     */
    GameServer server;

    @Before
    public void start() throws Exception {
        // Writes the server setting before any test starts the game.
        server = startServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // A new process owns no product and has claimed no unlock.
        Field bought = PurchaseChecker.class.getDeclaredField("purchased");
        // The field is private and static, hence reflection with a null receiver.
        bought.setAccessible(true);
        ((Set<?>) bought.get(null)).clear();
        LocationData.unlockClaimed = false;
    }

    @Test
    public void shareFromMenuThenOpenTheLinkInAFreshMain() throws Exception {
        Main main = StartProgram.start();
        // Kept to compare with what the shared link brings back at the end.
        String deal = GameState.gameState.toCompactString(0);
        menu(main, R.id.share_game);
        assertTrue(ViewStack.containsView(R.id.share_view));

        // Loadable game by mail: the server shrinks the game code to a number that the link carries.
        click(main, R.id.loadable_game);
        click(main, R.id.email_button);
        // The mail is started only after the server answers on another thread, so the test waits
        // for the intent.
        Intent mail = waitForIntent(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Solitaire Deck", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Number 1 is what this test's fresh server gives the first code it shrinks.
        String link = "https://www.cardgames.example/klondikeshare?p=1";
        assertEquals("\nPlay this game of Klondike Solitaire here: " + link + "\n\nGet Klondike Solitaire here: "
                + StoreLinks.getStoreUrl(), mail.getStringExtra(Intent.EXTRA_TEXT));

        // App link: Twitter (web intent), copy (clipboard), other (send chooser).
        click(main, R.id.share_link);
        assertEquals(View.VISIBLE, main.findViewById(R.id.twitter_button).getVisibility());
        click(main, R.id.twitter_button);
        // Twitter opens as a web intent whose URI carries the text and the url as query
        // parameters.
        Uri tweet = nextIntent(main).getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals("I am playing Klondike Solitaire, a free solitaire game. Give it a try!\n", tweet.getQueryParameter("text"));
        assertEquals(StoreLinks.getStoreUrl() + "\n", tweet.getQueryParameter("url"));
        click(main, R.id.copy_button);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Get Klondike Solitaire here:\n" + StoreLinks.getStoreUrl() + "\n", clip.getPrimaryClip().getItemAt(0).getText());
        click(main, R.id.other_button);
        Intent other = nextIntent(main);
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).endsWith("Give it a try!\n" + StoreLinks.getStoreUrl() + "\n"));

        // Rank: the server's ranks fill the message; the spinner picks the world score line.
        click(main, R.id.share_rank);
        // Ranks come from the server on another thread; the wait ends once a world rank has
        // arrived.
        waitFor(() -> LeaderboardRanking.worldRank > 0);
        select(main, R.id.text1_spin, 3); // laid out, the spinner reports its selection
        String rank = text(main, R.id.message);
        assertTrue(rank, rank.contains("Ranked 1st in the world"));
        assertFalse(((RadioButton) main.findViewById(R.id.share_link)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.twitter_button).getVisibility());
        main.getWindow().getDecorView().jumpDrawablesToCurrentState(); // radio animations stand still here
        StartProgram.draw(main, "target/share-view.png");
        click(main, R.id.other_button);
        // Other sends exactly the message shown on screen.
        assertEquals(rank, nextIntent(main).getStringExtra(Intent.EXTRA_TEXT));

        // The shared link, opened in a fresh Main after a new deal, brings back the shared game.
        Main.startNewGame(null);
        // A new deal first, so a match at the end can only come from the link.
        assertNotEquals(deal, GameState.gameState.toCompactString(0));
        // A second Main opened by a VIEW intent for the link, as the system would start it.
        Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The code is fetched from the server, so the test waits until the board equals the shared
        // deal; startState must hold it too.
        waitFor(() -> deal.equals(GameState.gameState.toCompactString(0)));
        assertEquals("Shared game loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(deal, GameState.startState.toCompactString(0));
    }

    @Test
    public void shareActivityOpensFromTheDetailsFormOnlyWhenBought() throws Exception {
        Main main = StartProgram.start();
        StartProgram.draw(main, null);
        // Unpaid: after the consent, the win screen's Share opens the in-window share screen.
        winByDrag();
        click(main, R.id.share);
        click(main, R.id.accept_button);
        assertTrue(ViewStack.containsView(R.id.share_view));
        assertFalse(ViewStack.containsView(R.id.leaderboard_details_view));
        // The unpaid path starts no activity.
        assertNull(nextIntent(main));
        while (ViewStack.size > 0) main.getOnBackPressedDispatcher().onBackPressed();

        // Bought (the test's own call): the details form comes first and its Done opens ShareActivity.
        PurchaseChecker.markPurchased(GameState.secondProduct);
        winByDrag();
        // No consent click this time: Share goes straight to the details form.
        click(main, R.id.share);
        assertTrue(ViewStack.containsView(R.id.leaderboard_details_view));
        click(main, R.id.done);
        Intent open = nextIntent(main);
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());

        // ShareActivity is built from the very intent Main started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        click(share, R.id.loadable_game);
        click(share, R.id.email);
        click(share, R.id.share);
        assertTrue(share.isFinishing());
        // The mail intent is waited for on Main, not on the finished ShareActivity.
        Intent mail = waitForIntent(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Number 1 again, since this test's server is fresh.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("klondikeshare?p=1\n"));
    }

    @Test
    public void feedbackFromMenuOpensAMail() throws Exception {
        Main main = StartProgram.start();
        menu(main, R.id.feedback);
        Intent mail = nextIntent(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@app.example", mail.getDataString());
        assertEquals("Klondike Solitaire v4.0.3 Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries the device's Android release.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" Android Release " + Build.VERSION.RELEASE));
    }

    @Test
    public void gameCodeRoundTripAndLinkCode() {
        // Face-up and face-down cards, foundations, empty piles: what a share link carries comes back alike.
        for (String code : new String[] {NEAR_WIN, noMoves()}) {
            KlondikeState copy = new KlondikeState();
            assertTrue(copy.parseAndValidate(code));
            // A parsed code prints back unchanged, so nothing a link carries is lost or reordered.
            assertEquals(code, copy.toCompactString(0));
            // A code that holds a card twice is refused.
            assertFalse(new KlondikeState().parseAndValidate(code.replace("KH", "KS")));
        }
        // extractCode returns the value after p=.
        assertEquals("17", ShareHelper.extractCode("https://www.cardgames.example/klondikeshare?p=17"));
    }

    @Test
    public void shareRequestsAreSignedAndAFailureMovesToTheBackupServer() throws Exception {
        // The signature: SHA-1 in lower-case hex over the ISO-8859-1 bytes of code + salt + seconds.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", StringUtil.sha1Hex("abc"));
        // Pins é to its single ISO-8859-1 byte rather than its two UTF-8 bytes.
        assertEquals("d2f52bc4406898fc722c0b4e314f9b46fc85cde4", StringUtil.sha1Hex("caf\u00e9"));
        // The euro sign has no ISO-8859-1 byte and String.getBytes replaces it with '?', so both
        // hash alike.
        assertEquals(StringUtil.sha1Hex("?"), StringUtil.sha1Hex("\u20ac"));

        // A bare Activity serves as the holder whose window the share calls use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.setActivity(activity);
        // Set directly rather than through the preference, for the ShareHelper calls below.
        GameState.baseUrl = "https://127.0.0.1:" + server.port() + "/kl2/";
        // Signed requests: two codes get two numbers, and a number expands to its code.
        int[] done = {0};
        // Each finished request bumps done once, and each wait asks for the next count, so the
        // requests run one at a time.
        ShareHelper.shrinkGameCode(activity.getWindow().getDecorView(), "P1P2", () -> done[0]++);
        waitFor(() -> done[0] == 1);
        String first = ShareHelper.shareCode;
        ShareHelper.shrinkGameCode(activity.getWindow().getDecorView(), NEAR_WIN, () -> done[0]++);
        waitFor(() -> done[0] == 2);
        // Two different codes must get different numbers.
        assertNotEquals(first, ShareHelper.shareCode);
        ShareHelper.loadSharedGame(activity, ShareHelper.shareCode, () -> done[0]++);
        waitFor(() -> done[0] == 3);
        assertEquals(NEAR_WIN, ShareHelper.loadedGameCode);

        // An unknown number: no payload, no load, and the client moves to its backup server.
        ShareHelper.loadSharedGame(activity, "999", () -> done[0]++);
        // For an unknown number, the test waits until baseUrl no longer names the local server.
        waitFor(() -> !GameState.baseUrl.contains("127.0.0.1"));
        // Still 3: the callback did not run for the failed load.
        assertEquals(3, done[0]);
        assertEquals("https://server-a.example/kl2/", GameState.baseUrl);
    }
}
