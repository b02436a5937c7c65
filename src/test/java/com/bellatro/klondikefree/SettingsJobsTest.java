/*
 * Drives the settings screen through the Menu popup and checks each control's static GameState
 * field. A restart is imitated by resetting those fields and calling StartProgram.start again,
 * which must load them from the preferences. Language gets its own test because it changes the
 * process default locale, which that test restores.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.PlayerSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, opened from the Menu button: each control, its persistence across a restart, reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void job11SettingsPersistAndReset() throws Exception {
        Main main = StartProgram.start();
        menu(main, R.id.settings);
        // The layout pass lets the spinners report their initial selections.
        StartProgram.layout(main);
        assertEquals(main.getString(R.string.crazy), text(main, R.id.speed));
        select(main, R.id.game_spin, 2);
        select(main, R.id.deal_spin, 1);
        select(main, R.id.layout_spin, 1);
        // Legend row 2 is stored as cardLegends 3, as asserted below.
        select(main, R.id.legend_spin, 2);
        ((SeekBar) main.findViewById(R.id.speed_bar)).setProgress(4200);
        assertEquals(main.getString(R.string.slowest), text(main, R.id.speed));
        // Each click toggles its check box: afterwards sounds and aspect ratio are on, single tap
        // and auto return off.
        click(main, R.id.play_sounds);
        click(main, R.id.aspect_ratio_cards);
        click(main, R.id.single_tap_move);
        click(main, R.id.auto_return);
        ((TextView) main.findViewById(R.id.your_name)).setText("Bo");
        assertEquals(2, GameState.gameMode);
        assertEquals(3, GameState.cardLegends);
        click(main, R.id.Back);
        assertNull(main.findViewById(R.id.settings_view));

        // a restart: the fields start over, the next start loads them from the preferences
        GameState.gameMode = 0; GameState.winDeal = true; GameState.layout = 0; GameState.cardLegends = 0;
        GameState.cardSpeed = 1500; GameState.sound = false; GameState.aspectRatioCard = false;
        GameState.singleTap = true; GameState.autoReturn = true; GameState.name = "";
        // The fields were set against their saved values, so this start must read every one from
        // the preferences.
        main = StartProgram.start();
        assertEquals(2, GameState.gameMode);
        assertFalse(GameState.winDeal);
        assertEquals(1, GameState.layout);
        assertEquals(3, GameState.cardLegends);
        assertEquals(5000, GameState.cardSpeed);
        assertTrue(GameState.sound && GameState.aspectRatioCard);
        assertFalse(GameState.singleTap || GameState.autoReturn);
        assertEquals("Bo", GameState.name);

        menu(main, R.id.settings);
        assertEquals(main.getString(R.string.slowest), text(main, R.id.speed));
        assertTrue(((CheckBox) main.findViewById(R.id.play_sounds)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.auto_return)).isChecked());
        assertEquals(2, ((Spinner) main.findViewById(R.id.game_spin)).getSelectedItemPosition());
        assertEquals(View.GONE, main.findViewById(R.id.sure).getVisibility());
        // The confirmation row appears only on RESET. No hides it and keeps the settings; Yes
        // closes the screen and restores the defaults checked below.
        click(main, R.id.RESET);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sure).getVisibility());
        click(main, R.id.no);
        assertEquals(View.GONE, main.findViewById(R.id.sure).getVisibility());
        assertEquals(5000, GameState.cardSpeed);
        click(main, R.id.RESET);
        click(main, R.id.yes);
        assertNull(main.findViewById(R.id.settings_view));
        assertEquals(1500, GameState.cardSpeed);
        assertEquals(0, GameState.gameMode);
        assertTrue(GameState.winDeal && GameState.singleTap);
        assertEquals("", GameState.name);
    }

    @Test
    public void job11LanguageRestartsInTheChosenLanguage() throws Exception {
        Main main = StartProgram.start();
        menu(main, R.id.settings);
        StartProgram.layout(main);
        int german = LanguageTable.findLanguageIndex("de");
        select(main, R.id.language_spin, german);
        click(main, R.id.Back);
        // Runs the work the Back click posted before the language index and the locale are
        // checked.
        idle();
        assertEquals(german, GameState.languageIndex);
        assertEquals("de", java.util.Locale.getDefault().getLanguage());
        // Cleared to imitate a fresh process; the start must bring the language back from the
        // preferences, which the German Menu label confirms.
        GameState.languageIndex = 0;
        main = StartProgram.start();
        assertEquals(german, GameState.languageIndex);
        assertEquals("de", java.util.Locale.getDefault().getLanguage());
        assertEquals("Menü", text(main, R.id.Menu));
        GameState.languageIndex = 0;
        java.util.Locale.setDefault(java.util.Locale.US);  // the process default, for the tests after this one
    }
}
