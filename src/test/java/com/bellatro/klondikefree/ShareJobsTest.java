package com.bellatro.klondikefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/** Share screen, shared links, ShareActivity behind the purchase check, feedback mail: as a player runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    GameServer server;

    @Before
    public void start() throws Exception {
        ViewStack.size = 0;
        GameState.newGame = true;
        server = GameServer.start(0, "target/server.p12", "standin");
        // The game's own server setting (preference rnku), read when Main starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_KL", 0).edit()
                .putString("rnku", "https://127.0.0.1:" + server.port() + "/kl2/").commit();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // A new process owns no product and has claimed no unlock.
        Field bought = PurchaseChecker.class.getDeclaredField("purchased");
        bought.setAccessible(true);
        ((Set<?>) bought.get(null)).clear();
        LocationData.unlockClaimed = false;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Taps the Menu button and picks the popup item. */
    static void menu(Main main, int itemId) {
        click(main, R.id.Menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent waitForIntent(Main main) throws InterruptedException {
        Intent[] got = {null};
        waitFor(() -> (got[0] = shadowOf(main).getNextStartedActivity()) != null);
        return got[0];
    }

    @Test
    public void shareFromMenuThenOpenTheLinkInAFreshMain() throws Exception {
        Main main = StartProgram.start();
        String deal = GameState.gameState.toCompactString(0);
        menu(main, R.id.share_game);
        assertTrue(ViewStack.containsView(R.id.share_view));

        // Loadable game by mail: the server shrinks the game code to a number that the link carries.
        click(main, R.id.loadable_game);
        click(main, R.id.email_button);
        Intent mail = waitForIntent(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Solitaire Deck", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = "https://www.cardgames.example/klondikeshare?p=1";
        assertEquals("\nPlay this game of Klondike Solitaire here: " + link + "\n\nGet Klondike Solitaire here: "
                + StoreLinks.getStoreUrl(), mail.getStringExtra(Intent.EXTRA_TEXT));

        // App link: Twitter (web intent), copy (clipboard), other (send chooser).
        click(main, R.id.share_link);
        assertEquals(View.VISIBLE, main.findViewById(R.id.twitter_button).getVisibility());
        click(main, R.id.twitter_button);
        Uri tweet = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals("I am playing Klondike Solitaire, a free solitaire game. Give it a try!\n", tweet.getQueryParameter("text"));
        assertEquals(StoreLinks.getStoreUrl() + "\n", tweet.getQueryParameter("url"));
        click(main, R.id.copy_button);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Get Klondike Solitaire here:\n" + StoreLinks.getStoreUrl() + "\n", clip.getPrimaryClip().getItemAt(0).getText());
        click(main, R.id.other_button);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).endsWith("Give it a try!\n" + StoreLinks.getStoreUrl() + "\n"));

        // Rank: the server's ranks fill the message; the spinner picks the world score line.
        click(main, R.id.share_rank);
        waitFor(() -> LeaderboardRanking.worldRank > 0);
        ((Spinner) main.findViewById(R.id.text1_spin)).setSelection(3);
        GuidePlay.draw(main, null); // laid out, the spinner reports its selection
        idle();
        String rank = ((TextView) main.findViewById(R.id.message)).getText().toString();
        assertTrue(rank, rank.contains("Ranked 1st in the world"));
        assertFalse(((RadioButton) main.findViewById(R.id.share_link)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.twitter_button).getVisibility());
        main.getWindow().getDecorView().jumpDrawablesToCurrentState(); // radio animations stand still here
        GuidePlay.png(main, "target/share-view.png");
        click(main, R.id.other_button);
        assertEquals(rank, shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The shared link, opened in a fresh Main after a new deal, brings back the shared game.
        Main.startNewGame(null);
        assertNotEquals(deal, GameState.gameState.toCompactString(0));
        Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        waitFor(() -> deal.equals(GameState.gameState.toCompactString(0)));
        assertEquals("Shared game loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(deal, GameState.startState.toCompactString(0));
    }

    /** Wins the game on the board and taps the win screen's Share button. */
    static void winAndShare(Main main) {
        assertTrue(GuidePlay.loadShared(GuidePlay.NEAR_WIN));
        GuidePlay.drag(6, 2);
        for (int i = 0; i < 40 && !ViewStack.containsView(R.id.win_view); i++) GuidePlay.idle(250);
        click(main, R.id.share);
    }

    @Test
    public void shareActivityOpensFromTheDetailsFormOnlyWhenBought() throws Exception {
        Main main = StartProgram.start();
        GuidePlay.draw(main, null);
        // Unpaid: after the consent, the win screen's Share opens the in-window share screen.
        winAndShare(main);
        click(main, R.id.accept_button);
        assertTrue(ViewStack.containsView(R.id.share_view));
        assertFalse(ViewStack.containsView(R.id.leaderboard_details_view));
        assertNull(shadowOf(main).getNextStartedActivity());
        while (ViewStack.size > 0) main.getOnBackPressedDispatcher().onBackPressed();

        // Bought (the test's own call): the details form comes first and its Done opens ShareActivity.
        PurchaseChecker.markPurchased(GameState.secondProduct);
        winAndShare(main);
        assertTrue(ViewStack.containsView(R.id.leaderboard_details_view));
        click(main, R.id.done);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        click(share, R.id.loadable_game);
        click(share, R.id.email);
        click(share, R.id.share);
        assertTrue(share.isFinishing());
        Intent[] mail = {null};
        waitFor(() -> (mail[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("klondikeshare?p=1\n"));
    }

    @Test
    public void feedbackFromMenuOpensAMail() throws Exception {
        Main main = StartProgram.start();
        menu(main, R.id.feedback);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@app.example", mail.getDataString());
        assertEquals("Klondike Solitaire v4.0.3 Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" Android Release " + Build.VERSION.RELEASE));
    }

    @Test
    public void gameCodeRoundTripAndLinkCode() {
        // Face-up and face-down cards, foundations, empty piles: what a share link carries comes back alike.
        for (String code : new String[] {GuidePlay.NEAR_WIN, GuidePlay.noMoves()}) {
            KlondikeState copy = new KlondikeState();
            assertTrue(copy.parseAndValidate(code));
            assertEquals(code, copy.toCompactString(0));
            // A code that holds a card twice is refused.
            assertFalse(new KlondikeState().parseAndValidate(code.replace("KH", "KS")));
        }
        assertEquals("17", ShareHelper.extractCode("https://www.cardgames.example/klondikeshare?p=17"));
    }

    @Test
    public void shareRequestsAreSignedAndAFailureMovesToTheBackupServer() throws Exception {
        // The signature: SHA-1 in lower-case hex over the ISO-8859-1 bytes of code + salt + seconds.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", StringUtil.sha1Hex("abc"));
        assertEquals("d2f52bc4406898fc722c0b4e314f9b46fc85cde4", StringUtil.sha1Hex("caf\u00e9"));
        assertEquals(StringUtil.sha1Hex("?"), StringUtil.sha1Hex("\u20ac"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.setActivity(activity);
        GameState.baseUrl = "https://127.0.0.1:" + server.port() + "/kl2/";
        // Signed requests: two codes get two numbers, and a number expands to its code.
        int[] done = {0};
        ShareHelper.shrinkGameCode(activity.getWindow().getDecorView(), "P1P2", () -> done[0]++);
        waitFor(() -> done[0] == 1);
        String first = ShareHelper.shareCode;
        ShareHelper.shrinkGameCode(activity.getWindow().getDecorView(), GuidePlay.NEAR_WIN, () -> done[0]++);
        waitFor(() -> done[0] == 2);
        assertNotEquals(first, ShareHelper.shareCode);
        ShareHelper.loadSharedGame(activity, ShareHelper.shareCode, () -> done[0]++);
        waitFor(() -> done[0] == 3);
        assertEquals(GuidePlay.NEAR_WIN, ShareHelper.loadedGameCode);

        // An unknown number: no payload, no load, and the client moves to its backup server.
        ShareHelper.loadSharedGame(activity, "999", () -> done[0]++);
        waitFor(() -> !GameState.baseUrl.contains("127.0.0.1"));
        assertEquals(3, done[0]);
        assertEquals("https://server-a.example/kl2/", GameState.baseUrl);
    }
}
