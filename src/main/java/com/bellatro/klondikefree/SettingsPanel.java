/*
 * Builds the settings dialog. showSettings opens the layout and calls a chain of setup methods.
 * Each setup method fills a widget from a GameState field and attaches a listener that writes
 * changes back to GameState. When the dialog closes, onSettingsClosed saves the text fields and
 * persists GameState. It also reapplies the main background, rebuilds card caches if needsRefresh
 * is set, and switches language if languageIndex differs from savedLanguage. Both of those static
 * fields are set when the dialog opens and read when it closes. The card previews are rebuilt
 * through addCardView and addCardBackView whenever a setting that changes card drawing is altered.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SettingsPanel {

    /**
     * Last bucket written to the speed label by updateSpeedText. Setting it to -1 forces the next
     * call to write the text.
     */
    public static int speedLevel;

    /**
     * Set by the layout spinner and cleared in showSettings. onSettingsClosed reads it to decide
     * whether card caches and views are rebuilt.
     */
    public static boolean needsRefresh = false;
    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setNeedsRefresh(boolean needsRefresh) { SettingsPanel.needsRefresh = needsRefresh; return needsRefresh; }

    /**
     * Replaces the contents of card_back_canvas with a new CardBackView that is full width and one
     * card tall. Called when the dialog opens and when the aspect ratio setting changes.
     */
    public static void addCardBackView(Activity context) {

        final CardBackView cardBackView = new CardBackView(context.getBaseContext());


        // This container is used without a null check, so card_back_canvas must be findable in the
        // activity whenever this runs.
        LinearLayout container = (LinearLayout) context.findViewById(R.id.card_back_canvas);

        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CardLayout.getCardHeight()));

        cardBackView.markDirty();

        // Clearing first means repeated calls leave a single preview rather than stacking them.
        container.removeAllViews();

        container.addView(cardBackView);

    }

    /**
     * Refreshes the card style renderer and replaces the contents of card_canvas with a new
     * FoundationView preview. Called when the dialog opens, on a legend change, and on an aspect
     * ratio change.
     */
    public static void addCardView(Activity context) {

        final FoundationView cardView = new FoundationView(context.getBaseContext());



        LinearLayout container = (LinearLayout) context.findViewById(R.id.card_canvas);

        // From the custom legends view the settings panel is closed: only the style is refreshed.
        if (container == null) { MainActivityAccess.getMainActivity().cardStyle.createRenderer(); return; }

        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CardLayout.getCardHeight()));

        // The renderer is rebuilt before the new preview view is attached.
        MainActivityAccess.getMainActivity().cardStyle.createRenderer();

        cardView.invalidateClip();

        container.removeAllViews();

        container.addView(cardView);
    }

    /**
     * Fills the legend spinner. Its rows come from createLegendAdapter and match legendIds by
     * position, so row i stands for code legendIds[i].
     */
    public static void setupLegendSpinner(final Activity context, View settingsView) {

        final Spinner spinner = (Spinner) settingsView.findViewById(R.id.legend_spin);

        // Holds the first entryCount language names. createLegendAdapter indexes this list in
        // parallel with LanguageTable.languageIds.
        ArrayList<String> names = new ArrayList<>(Arrays.asList(LanguageTable.languageNames).subList(0, LanguageTable.entryCount));

        // Code -1 marks the customize row and is never stored into GameState.cardLegends.
        final int legendIds[] = {
                0,
                -1,
                LanguageTable.DANISH,
                LanguageTable.DUTCH,
                LanguageTable.ENGLISH,
                LanguageTable.FRENCH,
                LanguageTable.GERMAN,
                LanguageTable.POLISH,
                LanguageTable.RUSSIAN,
                LanguageTable.SWEDISH };

        spinner.setAdapter(createLegendAdapter(context, legendIds, names));

        // Stays at row 0, the defaults row, when GameState.cardLegends matches no code in
        // legendIds.
        int index= 0;
        for (int i = 0; i < legendIds.length; ++i) {
            if (legendIds[i] == GameState.cardLegends) {
                index = i;
                break;
            }
        }

        spinner.setSelection(index);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                SoundPlayer.playClick();

                // The row position indexes legendIds directly, which depends on the adapter
                // listing rows in the same order.
                final int code = legendIds[position];

                // Custom legends open their own view and leave GameState.cardLegends unchanged.
                if (code == -1) {

                    // customize

                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.custom_card_legends_view);
                }

                else {

                    // Stores the language code rather than the row position.
                    GameState.cardLegends = code;

                    // Rebuilds the sample card so the chosen legend shows while the panel is still
                    // open.
                    addCardView(context);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills name, country, region and town from GameState. When the country or town field loses
     * focus, all three location fields are written to GameState through LocationFields.saveFields.
     * After that, a country change refreshes suggestions, and a town change tries to fill country
     * and region from the town. The name field is only read back in onSettingsClosed.
     */
    public static void setupPlayerFields(final Activity context, final View settingsView) {
        final EditText nameEditText;
        final AutoCompleteTextView countryAutoCompleteTextView;
        final EditText regionEditText;
        final AutoCompleteTextView townAutoCompleteTextView;

        nameEditText = settingsView.findViewById(R.id.your_name);
        nameEditText.setText(GameState.name);

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(context, R.layout.list_item, Countries.names);
        countryAutoCompleteTextView = settingsView.findViewById(R.id.country);
        regionEditText = settingsView.findViewById(R.id.region);
        townAutoCompleteTextView = settingsView.findViewById(R.id.town);

        countryAutoCompleteTextView.setAdapter(countryAdapter);
        // A blank country is replaced by the locale's country name, and that name is stored in
        // GameState even if the user never edits the field.
        if(PurchaseChecker.isBlank(GameState.country))
            GameState.country = LocaleFormat.getCountryName();
        countryAutoCompleteTextView.setText(GameState.country);
        countryAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                LocationFields.saveFields(countryAutoCompleteTextView, regionEditText, townAutoCompleteTextView);
                LocationFields.refreshSuggestions(context, settingsView);
            }
        });

        regionEditText.setText(GameState.region);

        townAutoCompleteTextView.setText(GameState.town);
        townAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                LocationFields.saveFields(countryAutoCompleteTextView, regionEditText, townAutoCompleteTextView);
                LocationFields.fillCountryAndRegionFromTown(context, settingsView, GameState.town);
            }
        });

        // Suggestions are computed once on opening from the prefilled fields.
        LocationFields.refreshSuggestions(context, settingsView);
        // Picking a suggested town does the same work as leaving the town field, without waiting
        // for focus to change.
        townAutoCompleteTextView.setOnItemClickListener((adapterView, view, i, l) -> {
            LocationFields.saveFields(countryAutoCompleteTextView, regionEditText,townAutoCompleteTextView);
            LocationFields.fillCountryAndRegionFromTown(context, settingsView, GameState.town);
        });
    }

    /**
     * Two rows: row 0 sets GameState.winDeal to true (winning deals) and row 1 sets it to false
     * (random deals).
     */
    public static void setupDealSpinner(final Activity context, final View settingsView, final int itemResourceId) {

        final Spinner spinner = (Spinner) settingsView.findViewById(R.id.deal_spin);

        List<String> items = new ArrayList<>();

        items.add(StringUtil.getString(R.string.winning));
        items.add(StringUtil.getString(R.string.random));

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        itemResourceId,
                        items);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        // Maps the stored boolean back to its row.
        spinner.setSelection(GameState.winDeal ? 0 : 1);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                SoundPlayer.playClick();
                switch (position) {
                    case 0:
                        GameState.winDeal = true;
                        break;

                    case 1:
                        GameState.winDeal = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Sets up a two-step delete: the delete button reveals a confirmation row, yes deletes the
     * entry, and no hides the row again. Every view is null-checked, so the layout may leave any
     * of them out.
     */
    public static void setupDeleteEntryDialog(final Activity context, final View settingsView) {
        final LinearLayout deleteConfirmRow = (LinearLayout) settingsView.findViewById(R.id.dle_sure);
        Button deleteEntryButton = (Button) settingsView.findViewById(R.id.delete_leaderboard_entry);
        ViewGroup deleteEntryGroup = (ViewGroup) settingsView.findViewById(R.id.dle_group);
        if (deleteEntryGroup != null) {
            // The option appears only when an entry exists, that is, when playerId is
            // non-zero.
            if (GameState.playerId != 0)
                deleteEntryGroup.setVisibility(View.VISIBLE);
            else
                deleteEntryGroup.setVisibility(View.GONE);
        }

        // Hidden on setup, so each opening starts without the confirmation showing.
        if (deleteConfirmRow != null)
            deleteConfirmRow.setVisibility(View.GONE);
        if (deleteEntryButton != null)
            deleteEntryButton.setOnClickListener(v -> {
                SoundPlayer.playClick();
                if (deleteConfirmRow != null)
                    deleteConfirmRow.setVisibility(View.VISIBLE);
            });

        Button yesDeleteEntryButton = (Button) settingsView.findViewById(R.id.dle_yes);
        if (yesDeleteEntryButton != null)
            yesDeleteEntryButton.setOnClickListener(v -> {
                SoundPlayer.playClick();
                // playerId is checked again at click time. With zero, no delete is requested, but
                // views are still invalidated and settings_view is closed and opened again.
                if (GameState.playerId != 0)
                    LeaderboardRanking.deleteEntry(context, () -> showLeaderboardDeletedToast(context));

                Main.invalidateViews();
                ViewStack.closeAndOpen(context, R.id.settings_view);
            });

        Button noDeleteEntryButton = (Button) settingsView.findViewById(R.id.dle_no);
        if (noDeleteEntryButton != null) {
            noDeleteEntryButton.setOnClickListener(v -> {
                SoundPlayer.playClick();
                if (deleteConfirmRow != null)
                    deleteConfirmRow.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Rows must stay in GameState.gameMode order: 0 one-card, 1 three-card, 2 Vegas. StatsPanel
     * uses the same order.
     */
    public static void setupGameSpinner(final Activity context, final View settingsView, final int itemResourceId) {

        final Spinner spinner = (Spinner) settingsView.findViewById(R.id.game_spin);

        List<String> items = new ArrayList<>();

        items.add(StringUtil.getString(R.string.one_card));
        items.add(StringUtil.getString(R.string.three_card));
        items.add(StringUtil.getString(R.string.vegas));

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        itemResourceId,
                        items);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        // Works only because the rows are listed in gameMode order.
        spinner.setSelection(GameState.gameMode);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                // The guard means that reporting the current row again changes nothing and does
                // not recompute the score.
                if (GameState.gameMode != position) {
                    GameState.gameMode = position;
                    // Runs after gameMode already holds the new mode.
                    GameStats.updateScore();
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The rows are the first entryCount language names, and the selected position is stored
     * directly as GameState.languageIndex. The new language takes effect only on close, when
     * onSettingsClosed compares it with savedLanguage.
     */
    public static void setupLanguageSpinner(
            final Activity context,
            final View settingsView,
            final int itemResourceId) {

        final Spinner spinner = (Spinner) settingsView.findViewById(R.id.language_spin);

        ArrayList<String> items = new ArrayList<>(Arrays.asList(LanguageTable.languageNames).subList(0, LanguageTable.entryCount));

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        itemResourceId,
                        items);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setSelection(GameState.languageIndex);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                SoundPlayer.playClick();
                // Nothing else changes on screen here. The switch waits for onSettingsClosed.
                GameState.languageIndex = position;
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Row 0 is right-handed and row 1 left-handed. The position itself is stored in
     * GameState.layout.
     */
    public static void setupLayoutSpinner(final Activity context, final View settingsView, final int itemResourceId) {

        final Spinner spinner = (Spinner) settingsView.findViewById(R.id.layout_spin);

        List<String> items = new ArrayList<>();

        items.add(StringUtil.getString(R.string.right_handed));
        items.add(StringUtil.getString(R.string.left_handed));

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        itemResourceId,
                        items);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setSelection(GameState.layout);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // A real change only marks needsRefresh. The board is resized and redrawn in
                // onSettingsClosed, not while the panel is open.
                if (GameState.layout != position) {
                    GameState.layout = position;
                    setNeedsRefresh(true);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    public static void setupSoundsCheckbox(final Activity context, final View settingsView) {

        // The checkbox starts from GameState.sound. Each click copies the checked state back
        // before the click sound plays.
        final CheckBox soundsCheckBox = (CheckBox) settingsView.findViewById(R.id.play_sounds);
        TextFitter.fitWidth((TextView)settingsView.findViewById(R.id.play_sounds_tv));

        soundsCheckBox.setChecked(GameState.sound);

        soundsCheckBox.setOnClickListener(v -> {
            GameState.sound = soundsCheckBox.isChecked();

            if(GameState.sound) {
                // Created once and kept in Main.soundPlayer. Turning sound off does not
                // release it.
                if(Main.soundPlayer == null)
                    Main.soundPlayer = new SoundPlayer(context);
            }

            // Played after GameState.sound is updated, so the click follows the new setting.
            SoundPlayer.playClick();
        });
    }

    /**
     * Sets up a two-step reset in the same pattern as the delete dialog: RESET reveals the
     * confirmation row, yes resets, and no hides the row.
     */
    public static void setupResetDialog(final Activity context, final View settingsView) {
        final LinearLayout resetConfirmRow = (LinearLayout) settingsView.findViewById(R.id.sure);
        Button resetButton = (Button) settingsView.findViewById(R.id.RESET);
        if (resetConfirmRow != null)
            resetConfirmRow.setVisibility(View.GONE);
        if (resetButton != null)
            resetButton.setOnClickListener(v -> {
                if (resetConfirmRow != null)
                    resetConfirmRow.setVisibility(View.VISIBLE);
            });

        Button yesResetButton = (Button) settingsView.findViewById(R.id.yes);
        if (yesResetButton != null)
            yesResetButton.setOnClickListener(v -> {
                // After GameState.reset, the player fields are emptied. onSettingsClosed copies
                // these fields back into GameState, so if it runs after the reset, old text left
                // in them would bring the old name and location back.
                GameState.reset(context);
                final EditText nameEditText = settingsView.findViewById(R.id.your_name);
                final AutoCompleteTextView countryAutoCompleteTextView = settingsView.findViewById(R.id.country);
                final EditText regionEditText = settingsView.findViewById(R.id.region);
                AutoCompleteTextView townAutoCompleteTextView = settingsView.findViewById(R.id.town);
                nameEditText.setText("");
                countryAutoCompleteTextView.setText("");
                regionEditText.setText("");
                townAutoCompleteTextView.setText("");

                Main.invalidateViews();

                // Returns to the main view once the reset is applied.
                ViewStack.restoreStack(context, R.id.main_view);
            });

        Button noResetButton = (Button) settingsView.findViewById(R.id.no);
        if (noResetButton != null) {
            noResetButton.setOnClickListener(v -> {
                if (resetConfirmRow != null)
                    resetConfirmRow.setVisibility(View.GONE);
            });
        }
    }

    public static void setupSingleTapCheckbox(final View settingsView) {
        // A plain checkbox bound to GameState.singleTap, with no other side effect.
        final CheckBox singleTapCheckBox = (CheckBox) settingsView.findViewById(R.id.single_tap_move);
        TextFitter.fitWidth((TextView)settingsView.findViewById(R.id.single_tap_move_tv));

        singleTapCheckBox.setChecked(GameState.singleTap);

        singleTapCheckBox.setOnClickListener(v -> {
            GameState.singleTap = singleTapCheckBox.isChecked();
        });
    }

    /**
     * The bar spans 0..5000, mapped to cardSpeed 800..5800 by an offset of 800 in both
     * directions.
     */
    public static void setupSpeedBar(final View settingsView) {

        final TextView speedLabel = (TextView) settingsView.findViewById(R.id.speed);

        // Everything here depends on the label. If it is missing, the seek bar is left
        // unconfigured.
        if (speedLabel != null) {
            // The label is new on every opening, so the bucket it last showed is forgotten.
            speedLevel = -1;
            updateSpeedText(speedLabel);

            final SeekBar speedBar = (SeekBar) settingsView.findViewById(R.id.speed_bar);

            if (speedBar != null) {
                speedBar.setMax(5000);
                // For example, cardSpeed 3000 puts the bar at 2200. This is set before the
                // listener is attached, so the initial position does not write back to cardSpeed.
                speedBar.setProgress(GameState.cardSpeed - 800);
                speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                        // Each move writes cardSpeed at once. The label text changes only when the
                        // bucket changes.
                        GameState.cardSpeed = progress + 800;

                        refreshSpeedLabel(speedLabel);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
            }
        }
    }

    /**
     * Buckets of 840 above 800. For example, cardSpeed 3000 gives (3000-800)/840 = 2, which is
     * normal. Values from 4160 up fall to slowest.
     */
    public static void updateSpeedText(final TextView speedLabel) {

        // At the top of the bar, cardSpeed 5800 gives 5000/840 = 5, which is slowest. Integer
        // division truncates toward zero, so cardSpeed values from -39 to 799 still give bucket 0,
        // while -40 gives -1, which falls to slowest.
        final int level =
                (GameState.cardSpeed - 800) / 840;

        // The text is written only when the bucket changes. The -1 set by setupSpeedBar forces the
        // first write.
        if (speedLevel != level) {
            speedLevel = level;

            String speedName;
            switch(level) {
                case 0:
                    speedName = StringUtil.getString(R.string.crazy);
                    break;
                case 1:
                    speedName = StringUtil.getString(R.string.fast);
                    break;
                case 2:
                    speedName = StringUtil.getString(R.string.normal);
                    break;
                case 3:
                    speedName = StringUtil.getString(R.string.slow);
                    break;
                default:
                    speedName = StringUtil.getString(R.string.slowest);
                    break;
            }

            speedLabel.setText(speedName);
        }
    }

    /**
     * Expects a non-null name. A non-empty name is passed through
     * StringUtil.replaceCharWithUnderscore with '#', and an empty name is stored as "" without
     * that call.
     */
    public static void setPlayerName(String name) {
        if (!name.isEmpty())
            GameState.name = StringUtil.replaceCharWithUnderscore(name, '#');
        else
            GameState.name = "";
    }

    /**
     * Opens the settings layout with onSettingsClosed as its close callback. If showTitledLayout
     * returns null, nothing is set up.
     */
    public static void showSettings(final Activity context) {

        final View settingsView =
                ViewDialogs.showTitledLayout(
                        context,
                        R.layout.settingsview,
                        R.id.settings_view,
                        R.string.settings_view,
                        () -> onSettingsClosed(context));

        if (settingsView != null) {

            // Cleared on every opening, so only changes made in this session trigger a rebuild on
            // close.
            setNeedsRefresh(false);

            // Snapshot of the language index, compared with the current value in onSettingsClosed.
            savedLanguage = GameState.languageIndex;

            setupPlayerFields(context, settingsView);

            setupResetDialog(context, settingsView);

            setupAutoReturnCheckbox(settingsView);

            setupSingleTapCheckbox(settingsView);

            setupSpeedBar(settingsView);

            setupSoundsCheckbox(context, settingsView);

            // interface elements
            setupGameSpinner(context, settingsView, R.layout.spinner_item);
            setupLanguageSpinner(context, settingsView, R.layout.spinner_item);
            setupBackgroundClick(settingsView, context);

            // card sample

            addCardView(context);

            // The back preview is built after the face preview. Both use the current card height
            // from CardLayout.
            addCardBackView(context);

            setupDealSpinner(context, settingsView, R.layout.spinner_item);

            setupLayoutSpinner(context, settingsView, R.layout.spinner_item);

            setupLegendSpinner(context, settingsView);

            setupAspectRatioCheckbox(context, settingsView);

            setupDeleteEntryDialog(context, settingsView);
        }
    }


    /**
     * Value of GameState.languageIndex when the settings dialog was opened.
     */
    public static int savedLanguage;
    public static void refreshSpeedLabel(TextView speedLabel) {

        updateSpeedText(speedLabel);
    }

    /**
     * Builds the legend rows: "defaults", then "customize", then names.get(j) for each j from 1
     * whose languageIds[j] equals a code, in the order of codes. The rows line up with codes only
     * if 0 and -1 match no entry and each other code matches exactly one. For example, codes[2] =
     * DANISH yields row 2, the name at Danish's index.
     */
    public static ArrayAdapter createLegendAdapter(
            final Activity context,
            int[] codes,
            List<String> names) {

        List<String> list = new ArrayList<String>();

        list.add(StringUtil.getString(R.string.defaults));

        list.add(StringUtil.getString(R.string.customize));

        for (int code : codes) {

            // Starts at 1, so languageIds[0] is never matched.
            for (int j = 1; j < LanguageTable.languageIds.length; j++) {
                if (code == LanguageTable.languageIds[j]) {
                    list.add(names.get(j));
                }
            }
        }

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        R.layout.spinner_item,
                        list);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        return dataAdapter;
    }

    public static void showLeaderboardDeletedToast(final Activity context) {
        ToastHelper.show(context, StringUtil.getString(R.string.leaderboard_entry_deleted), Toast.LENGTH_LONG);
    }

    /**
     * Does nothing when context is null. Otherwise it starts card timers, reads the player fields
     * from the panel's parent, stores the name and location, and persists GameState. After that it
     * reapplies the background and rebuilds views or switches language if needed.
     */
    public static void onSettingsClosed(Activity context) {
        if (context != null) {
            Main.initCardTimers();

            View settingsView = context.findViewById(R.id.settings_view);

            if (settingsView != null) {

                final ViewGroup panelParent = (ViewGroup) settingsView.getParent();

                ScreenUtils.hideKeyboard();

                EditText name =
                        (EditText) panelParent.findViewById(R.id.your_name);

                AutoCompleteTextView country =
                        (AutoCompleteTextView) panelParent.findViewById(R.id.country);

                EditText region =
                        (EditText) panelParent.findViewById(R.id.region);

                EditText town =
                        (EditText) panelParent.findViewById(R.id.town);

                // The name is cut to 18 by StringUtil.truncate first, and the '#' replacement in
                // setPlayerName then applies to the shortened text.
                setPlayerName(StringUtil.truncate(18, name.getText().toString()));

                LocationFields.saveFields(country, region, town);

                // Called after every GameState write above, so the saved state includes the name
                // and location.
                GameState.saveApply(context);
            }

            applyMainBackground(context);

            if (needsRefresh) {
                // Caches are reset before invalidation, so the redraw uses the new layout.
                CardBitmapCache.resetSizesAndCaches();
                Main.invalidateViews();
            }

            if (savedLanguage != GameState.languageIndex) {
                ((Main) context).onLanguageChanged(true);
            }
        }
    }


    /**
     * Applies the aspect ratio change right away. Board sizes are refreshed first, so the main
     * card area and both previews are laid out with the new dimensions.
     */
    public static void setupAspectRatioCheckbox(final Activity context, final View settingsView) {
        final CheckBox aspectRatioCheckBox = (CheckBox) settingsView.findViewById(R.id.aspect_ratio_cards);
        TextFitter.fitWidth((TextView)settingsView.findViewById(R.id.aspect_ratio_cards_tv));

        aspectRatioCheckBox.setChecked(GameState.aspectRatioCard);

        aspectRatioCheckBox.setOnClickListener(v -> {
            GameState.aspectRatioCard = aspectRatioCheckBox.isChecked();
            Main.refreshBoardSizes();
            MainActivityAccess.getMainActivity().layoutCardArea(context, R.id.main_view);
            addCardView(context);
            addCardBackView(context);
            SoundPlayer.playClick();
        });
    }

    public static void setupAutoReturnCheckbox(final View settingsView) {
        final CheckBox autoReturnCheckBox = (CheckBox) settingsView.findViewById(R.id.auto_return);
        TextFitter.fitWidth((TextView)settingsView.findViewById(R.id.auto_return_tv));

        autoReturnCheckBox.setChecked(GameState.autoReturn);

        autoReturnCheckBox.setOnClickListener(v -> {
            // A plain checkbox bound to GameState.autoReturn.
            GameState.autoReturn = autoReturnCheckBox.isChecked();
        });
    }

    /**
     * Reads the "app_main_bg" preference. The image type loads the saved background file. Any
     * other type uses the saved color descriptor, or, when none is saved, the first gradient in
     * GradientSwatchView.gradientColors sized to the main view in dp.
     */
    public static void applyMainBackground(Activity activity) {
        BackgroundPrefs prefs = new BackgroundPrefs(activity);
        BackgroundPrefs.BackgroundType type = prefs.getBackgroundType("app_main_bg");

        if(type == BackgroundPrefs.BackgroundType.IMAGE_FILENAME) {
            MainActivityAccess.getMainActivity().loadSavedBackground("custom_background.jpg");
        } else {
            ColorDescriptor descriptor = prefs.getColorDescriptor("app_main_bg");
            if(descriptor == null) {

                float mainViewWidthDp = CardLayout.getViewWidthDp(activity);
                float mainViewHeightDp = CardLayout.getViewHeightDp(activity);

                descriptor = ColorDescriptor.fromGradientArray(
                        GradientSwatchView.gradientColors[0],
                        mainViewWidthDp,
                        mainViewHeightDp);
            }

            ImageView backgroundImageView = (ImageView)activity.findViewById(R.id.background_image_view);
            // An ImageView draws its bitmap over its background, so the image is cleared to let
            // the color drawable show.
            backgroundImageView.setImageBitmap(null);
            setBackgroundDescriptor(activity, descriptor);
        }
    }
    /**
     * Returns early when the background view is missing. A SOLID descriptor becomes a
     * ColorDrawable of its first color, and any other type is drawn by ColorDescriptorDrawable.
     * Text color is then chosen from the same descriptor.
     */
    public static void setBackgroundDescriptor(Activity activity, ColorDescriptor descriptor) {
        ImageView backgroundImageView = (ImageView)activity.findViewById(R.id.background_image_view);
        if(backgroundImageView == null) return;

        android.graphics.drawable.Drawable drawable;
        if(descriptor.getColorType() == ColorDescriptor.ColorType.SOLID) {
            drawable = new ColorDrawable(descriptor.getFirstColorInt());
        } else {
            drawable = new ColorDescriptorDrawable(descriptor);
        }
        backgroundImageView.setBackground(drawable);
        TextColorPicker.chooseTextColorForDescriptor(descriptor, 400, 100.0F);
    }

    /**
     * Tapping the thumbnail opens the background picker. The thumbnail is loaded under the same
     * "app_main_bg" key that applyMainBackground reads.
     */
    public static void setupBackgroundClick(final View settingsView, final Activity activity) {
        ImageView thumbnailView = (ImageView)settingsView.findViewById(R.id.backgroundIV);
        thumbnailView.setOnClickListener(view -> {
                ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_background_view);
        });
        ImageLoader.loadIntoView(activity, thumbnailView, "app_main_bg");
    }
}
