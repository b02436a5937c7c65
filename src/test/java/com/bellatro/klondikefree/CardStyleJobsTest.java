/*
 * Plays each card job the way a player would, from the settings screen through the style, recent,
 * custom wizard, legacy, card back and rank legend pickers, then draws the board and samples a
 * pixel to prove the choice reached the cards. The fixed screen size and density make tap
 * positions and screenshot pixels the same on every run. Results are checked both in static
 * GameState fields and in what a fresh CardStyleManager reads from storage, and some tests restart
 * Main to show the choice survives. The last test fakes an app update through the package manager
 * shadow to make the new-cards prompt appear, and checks when it stops appearing.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;
import static com.bellatro.klondikefree.PlayerSteps.*;
import static com.bellatro.klondikefree.StartProgram.draw;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The card jobs as a player runs them: launcher, settings, the pickers, and the board drawn after. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CardStyleJobsTest {

    @Test
    public void job1ThemeFromGridSurvivesRestart() throws Exception {
        Main main = openSettings();
        // Tapping inside the card sample opens the card style grid; the point 10,10 only needs to
        // land within the canvas.
        tap(child(main, R.id.card_canvas), 10, 10);
        assertNotNull(main.findViewById(R.id.select_card_view));
        tapSlot(child(main, R.id.SelectCardStyleCanvasRoot), 5);
        // The grid closes itself once a slot is chosen, which is why the view lookup then returns
        // null.
        assertNull(main.findViewById(R.id.select_card_view));
        assertEquals(5, GameState.cardStyle);
        // The sampled board pixel, kept so the restarted activity can be compared against it; it
        // must not be plain white, which would mean no card was drawn there.
        int seen = boardPixel(main, draw(main, "target/cards-job1.png"));
        assertNotEquals(Color.WHITE, seen);
        main.finish();
        // Reset before restarting so that reading 5 again proves the style came from saved
        // settings, not from the static field left by the first run.
        GameState.cardStyle = 1;
        Main again = StartProgram.start();
        assertEquals(5, GameState.cardStyle);
        assertEquals(seen, boardPixel(again, draw(again, "target/cards-job1-restart.png")));
    }

    @Test
    public void job2RecentStyle() throws Exception {
        Main main = openSettings();
        tap(child(main, R.id.card_canvas), 10, 10);
        // Styles 4 and then 9 are chosen, so both enter the recent list with 9 the newer.
        tapSlot(child(main, R.id.SelectCardStyleCanvasRoot), 4);
        settings(main);
        tap(child(main, R.id.card_canvas), 10, 10);
        tapSlot(child(main, R.id.SelectCardStyleCanvasRoot), 9);
        assertEquals(9, GameState.cardStyle);
        settings(main);
        tap(child(main, R.id.card_canvas), 10, 10);
        click(main, R.id.recent);
        draw(main, "target/cards-recent.png");
        tapSlot(child(main, R.id.SelectRecentCardCanvasRoot), 2);
        // Slot 2 of the recent grid holds style 4; choosing it moves 4 to the front, so the recent
        // ids become 4 then 9.
        assertEquals(4, GameState.cardStyle);
        assertEquals(4, main.cardStyleManager.getIdForRecentStyle(0));
        assertEquals(9, main.cardStyleManager.getIdForRecentStyle(1));
        draw(main, "target/cards-job2.png");
    }

    @Test
    public void job3CustomStyleWizard() throws Exception {
        Main main = openSettings();
        tap(child(main, R.id.card_canvas), 10, 10);
        click(main, R.id.custom_deck);
        tapSlot(child(main, R.id.SelectCardLayoutCanvasRoot), 3);
        // card background: own image opens the system picker; colour menu -> colour selector
        click(main, R.id.use_image);
        // Only the launch of the system picker is checked here; no image is returned, and the test
        // goes on with a colour instead.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        click(main, R.id.customize_colors);
        pickMenuItem(R.id.background_color);
        // The colour picked for the card background is kept to compare with the saved style and
        // the drawn board later.
        int base = pickColour(main, 60);
        assertNotNull(main.findViewById(R.id.select_card_background_view));
        draw(main, "target/cards-wiz2-background.png");
        tapSlot(child(main, R.id.SelectCardBackgroundCanvasRoot), 1);
        // suit colours and suit styles, four times
        for (int suit = 0; suit < 4; suit++) {
            assertNotNull(main.findViewById(R.id.select_card_color_view));
            if (suit == 0) {
                click(main, R.id.customize_colors);
                pickMenuItem(R.id.edge_color);
                pickColour(main, 240);
                draw(main, "target/cards-wiz3-suitcolour.png");
            }
            tapSlot(child(main, R.id.SelectCardColorCanvasRoot), suit == 0 ? 1 : 3);
            assertNotNull(main.findViewById(R.id.select_card_suit_style_view));
            if (suit == 0) {
                click(main, R.id.customize_colors);
                pickMenuItem(R.id.alt_suit_color);
                pickColour(main, 120);
                draw(main, "target/cards-wiz4-suitstyle.png");
            }
            tapSlot(child(main, R.id.SelectCardSuitStyleCanvasRoot), 2 + suit);
        }
        // preview: legend, corner radius, edge colours
        assertNotNull(main.findViewById(R.id.selected_card_style_view));
        ((Spinner) main.findViewById(R.id.legend_spin)).setSelection(5);   // code 7: jack "V"
        // The spinner change is applied at once, with no confirm step, so GameState already holds
        // the new legend code.
        assertEquals(7, GameState.cardLegends);
        ((EditText) main.findViewById(R.id.corner_radius)).setText("10");
        click(main, R.id.customize_colors);
        pickMenuItem(R.id.edge_color);
        int edge = pickColour(main, 300);
        assertNotNull(main.findViewById(R.id.selected_card_style_view));
        draw(main, "target/cards-wiz5-preview.png");
        tapSlot(child(main, R.id.SelectedCardStyleCanvasRoot), 1);
        assertNull(main.findViewById(R.id.selected_card_style_view));
        int id = GameState.cardStyle;
        // A custom style gets an id of 1000 or more, apart from the numbered built-in styles seen
        // in the other jobs.
        assertTrue(id >= 1000);
        assertEquals(id, main.cardStyleManager.getIdForRecentStyle(0));
        // A new CardStyleManager reads the stored style, so these checks prove it was persisted
        // rather than only held in memory.
        CardStyleManager.CardStyle saved = new CardStyleManager(main).getCardStyle(id);
        assertEquals(10, saved.cornerRadius);
        assertEquals(edge, saved.getEdgeRedColor().getFirstColorInt());
        assertEquals(base, saved.getBackgroundHeartDiamondColor().getFirstColorInt());
        // The drawn board shows the chosen background colour exactly at the sampled pixel.
        assertEquals(base, boardPixel(main, draw(main, "target/cards-job3.png")));
        assertEquals(id, new CardStyleManager(main).getIdForRecentStyle(0));
        // the card background's download button opens the list of card bases
        settings(main);
        tap(child(main, R.id.card_canvas), 10, 10);
        click(main, R.id.custom_deck);
        tapSlot(child(main, R.id.SelectCardLayoutCanvasRoot), 1);
        click(main, R.id.download);
        assertNotNull(main.findViewById(R.id.thumbnail_view));
        // The download button opens the thumbnail list in card-base mode, not the board background
        // mode.
        assertEquals(CustomImageKind.CARD_BASE, BackgroundSelector.currentAssetType);
    }

    @Test
    public void job4LegacyBitmapCards() throws Exception {
        Main main = openSettings();
        tap(child(main, R.id.card_canvas), 10, 10);
        click(main, R.id.legacy);
        draw(main, "target/cards-legacy.png");
        tapSlot(child(main, R.id.SelectLegacyCardStyleCanvasRoot), 2);
        assertTrue(GameState.useLegacyCards);
        // Legacy slot 2 gives card set 1, as asserted, and switches on legacy cards.
        assertEquals(1, GameState.cardSet);
        assertNotEquals(Color.WHITE, boardPixel(main, draw(main, "target/cards-job4.png")));
    }

    @Test
    public void job5CardBacks() throws Exception {
        Main main = openSettings();
        tap(child(main, R.id.card_back_canvas), 10, 10);
        tapSlot(child(main, R.id.SelectCardBackCanvasRoot), 7);
        // Slot 7 of the card back grid gives card back 6, as asserted.
        assertEquals(6, GameState.cardBack);
        // The standard back's pixel is kept to show below that the custom colour really changed
        // what is drawn.
        int grey = boardPixel(main, draw(main, "target/cards-job5-standard.png"), 0);
        settings(main);
        tap(child(main, R.id.card_back_canvas), 10, 10);
        click(main, R.id.customize_colors);
        int colour = pickColour(main, 200);
        // The picked colour goes straight into the card back's paint and is the pixel drawn on the
        // board.
        assertEquals(colour, main.cardBack.getPaint().getColor());
        assertEquals(colour, boardPixel(main, draw(main, "target/cards-job5-colour.png"), 0));
        assertNotEquals(grey, colour);
        settings(main);
        tap(child(main, R.id.card_back_canvas), 10, 10);
        click(main, R.id.use_image);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // Main records which pick target the launch is for before the image comes back; this
        // checks the value set for the card back.
        assertEquals(80002, Main.pickTarget);
        click(main, R.id.download);
        assertNotNull(main.findViewById(R.id.thumbnail_view));
        assertEquals(CustomImageKind.CARD_BACK, BackgroundSelector.currentAssetType);
    }

    @Test
    public void job6RankLegends() throws Exception {
        Main main = openSettings();
        Spinner spin = main.findViewById(R.id.legend_spin);
        spin.setSelection(2);   // code 3: jack "Kn"
        draw(main, "target/cards-legend-settings.png");
        // The spinner choice alone sets the legend code; Back is only needed to return to the
        // board.
        assertEquals(3, GameState.cardLegends);
        click(main, R.id.Back);
        draw(main, "target/cards-job6-legend.png");
        settings(main);
        spin = main.findViewById(R.id.legend_spin);
        spin.setSelection(1);   // customize
        assertNotNull(main.findViewById(R.id.custom_card_legends_view));
        ((EditText) main.findViewById(R.id.edit_jack)).setText("Bu");
        click(main, R.id.Back);
        // Rank 11 now shows the text typed into the jack field.
        assertEquals("Bu", CardText.localizedRankName(11));
        draw(main, "target/cards-job6-custom.png");
    }

    @Test
    public void job7NewCardsPromptAfterUpdate() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Making the last update one minute after the first install lets the app see itself as
        // updated, which brings up the new-cards prompt.
        info.lastUpdateTime = info.firstInstallTime + 60000;
        Main main = StartProgram.start();
        // The prompt appears after startup, so the test idles before looking for it.
        idle(300);
        assertNotNull(main.findViewById(R.id.use_new_cards_view));
        draw(main, "target/cards-job7.png");
        click(main, R.id.new_cards);
        assertNotNull(main.findViewById(R.id.select_card_view));
        main.finish();   // closed before it stopped: the prompt comes again
        main = StartProgram.start();
        idle(300);
        click(main, R.id.legacy);
        // The legacy option leads to the legacy style grid, as the new-cards option led to the
        // style grid.
        assertNotNull(main.findViewById(R.id.select_legacy_card_view));
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);   // the player leaves
        main.finish();
        Main again = StartProgram.start();
        idle(300);
        // After a stop, the restarted app no longer offers the prompt, unlike after the earlier
        // finish without a stop.
        assertNull(again.findViewById(R.id.use_new_cards_view));
    }
}
