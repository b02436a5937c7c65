/*
 * Each test starts Main through StartProgram and reaches a screen the way a player does, by the
 * menu or a button. It then checks the view that opens, the Intent handed on (read with
 * nextIntent) or the latest toast. Flags such as GameState.playerId, ugcConsentMsg and
 * gamesPlayed1 are static and are set directly beforehand to steer what the screens show.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Instructions, About, rate prompt, UGC consent, links, privacy settings and the ad banner, as a player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    @Test
    public void job12InstructionsAboutLinksAndPrivacy() throws Exception {
        Main main = StartProgram.start();
        menu(main, R.id.instructions_view);
        assertTrue(text(main, R.id.instructions).startsWith(main.getString(R.string.kl_instructions)));
        click(main, R.id.Back);

        // With playerId 0 the About text holds no verification code; with 42 it holds the label
        // followed by AboutHelper.computeVerificationCode().
        GameState.playerId = 0;
        menu(main, R.id.about);
        String about = text(main, R.id.about_body_text);
        assertTrue(about.contains("4.0.3"));
        // The resource string is used with "X*" removed, leaving the label that precedes the code.
        String verification = main.getString(R.string.verification_code).replace("X*", "");
        assertFalse(about.contains(verification));
        click(main, R.id.Back);
        GameState.playerId = 42;
        menu(main, R.id.about);
        assertTrue(text(main, R.id.about_body_text).contains(verification + AboutHelper.computeVerificationCode()));
        click(main, R.id.Back);

        menu(main, R.id.feedback);
        Intent mail = nextIntent(main);
        assertEquals("mailto:contact@app.example", mail.getDataString());
        menu(main, R.id.rate);
        assertEquals("market://details?id=com.bellatro.klondikefree", nextIntent(main).getDataString());
        menu(main, R.id.our_apps);
        assertTrue(nextIntent(main).getDataString().startsWith("market://search"));
        menu(main, R.id.website);
        assertEquals(main.getString(R.string.en_bellatro_url), nextIntent(main).getDataString());
        menu(main, R.id.privacy);
        assertTrue(nextIntent(main).getDataString().endsWith("privacy.html"));

        menu(main, R.id.privacy_settings);
        // Where consent rules do not apply, the privacy settings item only shows a toast.
        assertEquals(main.getString(R.string.privacy_settings_not_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job12RatePromptAfterTheTenthGame() throws Exception {
        Main main = StartProgram.start();
        // a game saved one move before the win: every card on the foundations but the kings
        KlondikeState nearWin = new KlondikeState();
        assertTrue(nearWin.parseAndValidate(NEAR_WIN));
        MoveHistory.reset();
        // The position goes into a save file named "last", which is then loaded through the menu
        // like any saved game.
        SaveGameStorage.writeSaveFile(main, SaveGameStorage.buildSaveText(nearWin, 0), "last");
        // Eight games are already counted, so the games this run adds make up the tenth that the
        // prompt waits for.
        GameState.gamesPlayed1 = 8;
        menu(main, R.id.load_game);
        findRow(main, "last").performClick();
        idle();
        StartProgram.draw(main, null); // the board's first draw computes CardLayout
        tapPile(6);
        click(main, R.id.yes_auto);  // single-tap moves are asked for once
        tapPile(6);
        // Up to 40 waits of 500 ms give auto return time to finish and the win view time to
        // appear.
        for (int i = 0; i < 40 && main.findViewById(R.id.win_view) == null; i++) idle(500);
        click(main, R.id.new_game);
        assertNotNull(main.findViewById(R.id.rate_menu_view));
        click(main, R.id.yes);
        assertEquals("market://details?id=com.bellatro.klondikefree", nextIntent(main).getDataString());
        assertFalse(GameState.requestRate2026);
        assertNull(main.findViewById(R.id.rate_menu_view));
    }

    @Test
    public void job12UgcConsentGatesTheRanking() throws Exception {
        Main main = StartProgram.start();
        GameState.ugcConsentMsg = true;
        click(main, R.id.RankButton);
        assertNotNull(main.findViewById(R.id.ugc_consent_view));
        // The rank view is held back while consent is pending.
        assertNull(main.findViewById(R.id.rank_view));
        click(main, R.id.accept_button);
        assertFalse(GameState.ugcConsentMsg);
        assertNull(main.findViewById(R.id.ugc_consent_view));
        // After acceptance either the rank view or the leaderboard details view may be stacked, so
        // both are allowed.
        assertTrue(ViewStack.containsView(R.id.rank_view) || ViewStack.containsView(R.id.leaderboard_details_view));
    }

    @Test
    public void job13BannerInAdRootAfterConsent() throws Exception {
        Main main = StartProgram.start();
        LinearLayout adRoot = main.findViewById(R.id.ad_root);
        // The banner is added after consent rather than at once, so the test waits for a child in
        // ad_root.
        waitFor(() -> adRoot.getChildCount() > 0);
        assertTrue(AdManager.adsEnabled);
        assertTrue(adRoot.getChildAt(0) instanceof AdView);
        assertSame(AdManager.bannerView, adRoot.getChildAt(0));
        assertNotNull(Main.consentInfo);
    }
}
