/*
 * CardStyleManager is rebuilt from the app's SharedPreferences in each test to check what it reads
 * back. That covers a style stored as JSON under "cardStyles2" and reloaded field by field, and
 * damaged or non-numeric entries dropped at load. It also covers a recent-style list capped at
 * twelve from which free custom ids are found, a suit colour pick reaching that suit's paint, and
 * CardText's rank letters for each legend setting. Static fields such as GameState.cardLegends and
 * CardLayoutPicker.cardStyle are set directly.
 */
package com.bellatro.klondikefree;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the card jobs rest on: styles stored as JSON, recent styles and free ids, rank legends. */
@RunWith(RobolectricTestRunner.class)
public class CardStyleRulesTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = GameState.getPrefs(app);

    /**
     * Parses the raw stored map; with nothing saved it parses "{}", so get() on any id gives null.
     */
    JsonObject stored() {
        return JsonParser.parseString(prefs.getString("cardStyles2", "{}")).getAsJsonObject();
    }

    @Test
    public void styleSurvivesJsonRoundTrip() {
        CardStyleManager.CardStyle style = CardStyleFactory.createThemedStyle(17);
        style.setCornerRadius(7);
        style.setSuitStyle(3);
        style.setBackgroundType(CardStyleManager.BackgroundType.IMAGE);
        style.setBackgroundColors(ColorDescriptor.fromSolidInt(Color.YELLOW), ColorDescriptor.fromSolidInt(Color.CYAN));
        style.setEdgeRedColor(ColorDescriptor.fromSolidInt(Color.MAGENTA));
        // Custom ids start at 1000, since ids below that are the ready-made themes; a new manager
        // then has to read the style from preferences, not from memory.
        new CardStyleManager(app).addCardStyle(1000, style);

        CardStyleManager reloaded = new CardStyleManager(app);
        CardStyleManager.CardStyle back = reloaded.getCardStyle(1000);
        assertEquals(style.layoutId, back.layoutId);
        assertEquals(7, back.cornerRadius);
        assertEquals(3, back.getSuitStyle());
        assertEquals(CardStyleManager.BackgroundType.IMAGE, back.getBackgroundType());
        assertEquals(Color.YELLOW, back.getBackgroundHeartDiamondColor().getFirstColorInt());
        assertEquals(Color.CYAN, back.getBackgroundSpadeClubColor().getFirstColorInt());
        assertEquals(Color.MAGENTA, back.getEdgeRedColor().getFirstColorInt());
        assertEquals(style.getElements().size(), back.getElements().size());
        // stored again, the loaded style gives the same JSON: nothing is lost on the way
        reloaded.addCardStyle(1001, back);
        assertEquals(stored().get("1000"), stored().get("1001"));
        // the loaded style draws (its renderer builds from the stored elements)
        back.createRenderer();
        assertNotNull(back.renderer);
    }

    @Test
    public void badStoredStylesAreSkipped() {
        JsonObject all = new JsonObject();
        // Saving a real style only supplies valid JSON for it. The map is then replaced so that
        // "1002" and the non-numeric "notAnId" hold it and 1000 does not, and the manager must
        // load past the bad key.
        new CardStyleManager(app).addCardStyle(1000, CardStyleFactory.createThemedStyle(2));
        all.add("1002", stored().get("1000"));
        all.add("notAnId", stored().get("1000"));
        prefs.edit().putString("cardStyles2", all.toString()).commit();
        CardStyleManager m = new CardStyleManager(app);
        assertNotNull(m.getCardStyle(1002));
        assertNull(m.getCardStyle(1000));
        // ids below 1000 are the ready-made themes 1..24; others have none
        assertNotNull(m.getCardStyle(24));
        assertNull(m.getCardStyle(25));

        // Both keys now hold cut-off JSON; the manager must still build, with no style and an
        // empty recent list.
        prefs.edit().putString("cardStyles2", "{\"1000\":").putString("recentCardStyles2", "[1,").commit();
        m = new CardStyleManager(app);
        assertNull(m.getCardStyle(1000));
        assertTrue(m.getMostRecentStyles().isEmpty());
    }

    @Test
    public void recentStylesAndFreeIds() {
        CardStyleManager m = new CardStyleManager(app);
        // With nothing recorded, the first free custom id is 1000; after 1000, 5 and 1001 are
        // recorded it is 1002, and theme id 5 takes none.
        assertEquals(1000, m.getFreeRecentStyleId());
        m.recordStyleUsage(1000);
        m.recordStyleUsage(5);
        m.recordStyleUsage(1001);
        assertEquals(1002, m.getFreeRecentStyleId());
        // using a style again moves it to the front, once
        m.recordStyleUsage(5);
        CardStyleManager again = new CardStyleManager(app);
        assertEquals(5, again.getIdForRecentStyle(0));
        assertEquals(1001, again.getIdForRecentStyle(1));
        assertEquals(1000, again.getIdForRecentStyle(2));
        // at most 12 are kept; the oldest drops out and its id is free again
        for (int id = 1; id <= 11; id++) again.recordStyleUsage(id == 5 ? 20 : id);
        assertEquals(11, again.getIdForRecentStyle(0));
        assertEquals(5, again.getIdForRecentStyle(11));
        assertEquals(1000, again.getFreeRecentStyleId());
        try {
            again.getIdForRecentStyle(12);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void suitColourPickLandsOnThatSuit() {
        CardStyleManager.CardStyle base = CardStyleFactory.createThemedStyle(1);
        base.createRenderer();
        // The static CardLayoutPicker.cardStyle is set to the base before the CardView is built,
        // and it is not reset afterwards.
        CardLayoutPicker.cardStyle = base;
        CardView picker = new CardView(app);
        for (Suit suit : new Suit[] {Suit.SPADES, Suit.HEARTS}) {
            // For each suit, palette entry 2 is picked, and the new style's first element must
            // paint a card of that suit in palettes[suit index][2].
            CardStyleManager.CardElement text = (CardStyleManager.CardElement)
                    picker.createColoredStyle(base, suit, 2).getElements().get(0);
            assertEquals(CardView.palettes[suit.getIndex()][2],
                    VectorCardRenderer.selectPaint(new Card(suit.getValue(), 1, true), text).getColor());
        }
    }

    @Test
    public void rankLegends() {
        // Main is started so the custom legends can go into its preferences; the static
        // cardLegends is put back to 0 at the end for later tests.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GameState.cardLegends = 0;
        assertEquals("A", CardText.localizedRankName(1));
        assertEquals("J", CardText.localizedRankName(11));
        assertEquals("10", CardText.localizedRankName(10));
        GameState.cardLegends = 3;
        assertEquals("Es", CardText.localizedRankName(14));
        assertEquals("Kn", CardText.localizedRankName(11));
        assertEquals("D", CardText.localizedRankName(12));
        assertEquals("K", CardText.localizedRankName(13));
        GameState.cardLegends = 12;
        assertEquals("H", CardText.localizedRankName(13));
        // a custom legend wins over the language; an empty one falls back
        GameState.getPrefs(main).edit().putString("legend_king", "Ko").putString("legend_queen", "").commit();
        assertEquals("Ko", CardText.localizedRankName(13));
        assertEquals("V", CardText.localizedRankName(12));
        assertEquals(" ", CardText.localizedRankName(15));
        GameState.cardLegends = 0;
    }
}
