/*
 * Runs the leaderboard details form, whose name, country, region and town fields are backed by
 * GameState. showLeaderboardDetails fills the fields from GameState and attaches suggestion lists
 * through refreshSuggestions. Leaving a field or picking a town first calls saveFields. It then
 * either refreshes the suggestions or fills a blank country and region from the LocationData rows
 * that match the town. Done stores everything, calls closeAndOpen for this view and branches on
 * LeaderboardRanking.displayMode.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

public abstract class LocationFields {
    /**
     * Builds the unfiltered town list: every column-1 name from cityNames, then each column-2 name
     * from cityLocations that is not already listed. Repeats within cityNames are kept; only
     * cityLocations entries are checked against the list.
     */
    public static void populateTownAdapter(final Activity activity, View view) {
        if (activity == null) {
            return;
        }
        ArrayList<String> names = new ArrayList();
        for (Object[] nameInfo : LocationData.cityNames) {
            names.add(String.valueOf(nameInfo[1]));
        }
        for (Object[] nameInfo : LocationData.cityLocations) {
            String name = String.valueOf(nameInfo[2]);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        // An empty list leaves any adapter already on the field in place.
        if (!names.isEmpty()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.list_item, names);
            AutoCompleteTextView townField = (AutoCompleteTextView) view.findViewById(R.id.town);
            if (townField != null) {
                townField.setAdapter(adapter);
            }
        }
    }

    /**
     * Column 0 of each cityNames row is a country index, cast to Integer and compared with
     * countryIdx. Only cityNames is searched, so towns found only in cityLocations are not offered
     * here.
     */
    public static void populateTownsForCountry(final Activity activity, View view, int countryIdx) {
        if (activity == null) {
            return;
        }
        ArrayList<String> names = new ArrayList();
        for (Object[] nameInfo : LocationData.cityNames) {
            if (((Integer) nameInfo[0]) == countryIdx) {
                names.add(String.valueOf(nameInfo[1]));
            }
        }
        if (!names.isEmpty()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.list_item, names);
            AutoCompleteTextView townField = (AutoCompleteTextView) view.findViewById(R.id.town);
            if (townField != null) {
                townField.setAdapter(adapter);
            }
        }
    }

    /**
     * Returns at once when both country and region are already set; otherwise it fills only the
     * blank ones.
     */
    public static void fillCountryAndRegionFromTown(final Activity activity, View view,
                                           String fullTownName) {
        if (activity == null) {
            return;
        }
        if (!PurchaseChecker.isBlank(GameState.country) && !PurchaseChecker.isBlank(GameState.region)) {
            return;
        }
        // A cityLocations row whose column 2 equals the town supplies the country from column 0
        // and the region from column 1, as text. The loop keeps scanning, but the blank checks
        // stop later matches from overwriting a field, so the first match wins.
        for (int i = 0; i < LocationData.cityLocations.length; i++) {
            if (String.valueOf(LocationData.cityLocations[i][2]).contentEquals(fullTownName)) {
                if (PurchaseChecker.isBlank(GameState.country)) {
                    GameState.country = String.valueOf(LocationData.cityLocations[i][0]);
                    AutoCompleteTextView countryField = (AutoCompleteTextView) view.findViewById(R.id.country);
                    if (countryField != null) {
                        countryField.setText(GameState.country);
                    }
                }
                if (PurchaseChecker.isBlank(GameState.region)) {
                    GameState.region = String.valueOf(LocationData.cityLocations[i][1]);
                    AutoCompleteTextView regionField = (AutoCompleteTextView) view.findViewById(R.id.region);
                    if (regionField != null) {
                        regionField.setText(GameState.region);
                    }
                }
            }
        }
        // If cityLocations left the country blank, a cityNames match supplies it by mapping the
        // row's country index through Countries.names. This path never fills the region.
        if (PurchaseChecker.isBlank(GameState.country)) {
            for (int i = 0; i < LocationData.cityNames.length; i++) {
                if (String.valueOf(LocationData.cityNames[i][1]).contentEquals(
                        fullTownName)) {
                    if (PurchaseChecker.isBlank(GameState.country)) {
                        GameState.country =
                                Countries.names[((Integer) LocationData.cityNames[i][0])];
                        AutoCompleteTextView countryField = (AutoCompleteTextView) view.findViewById(R.id.country);
                        if (countryField != null) {
                            countryField.setText(GameState.country);
                        }
                    }
                }
            }
        }
    }

    public static void populateRegionAdapter(final Activity activity, View view) {
        if (activity == null) {
            return;
        }
        ArrayList<String> names = new ArrayList();
        // Takes column 1 of every regionNames row, with no country filter and no removal of
        // repeats.
        for (Object[] nameInfo : LocationData.regionNames) {
            names.add(String.valueOf(nameInfo[1]));
        }
        if (!names.isEmpty()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.list_item, names);
            AutoCompleteTextView regionField = (AutoCompleteTextView) view.findViewById(R.id.region);
            if (regionField != null) {
                regionField.setAdapter(adapter);
            }
        }
    }

    public static void populateRegionsForCountry(final Activity activity, View view,
                                                 int countryIdx) {
        if (activity == null) {
            return;
        }
        ArrayList<String> names = new ArrayList();
        // Keeps only regionNames rows whose column-0 index equals countryIdx, the same filter used
        // for towns.
        for (Object[] nameInfo : LocationData.regionNames) {
            if (((Integer) nameInfo[0]) == countryIdx) {
                names.add(String.valueOf(nameInfo[1]));
            }
        }
        if (!names.isEmpty()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.list_item, names);
            AutoCompleteTextView regionField = (AutoCompleteTextView) view.findViewById(R.id.region);
            if (regionField != null) {
                regionField.setAdapter(adapter);
            }
        }
    }

    public static void dismissDetails(final Activity activity) {
        if (activity != null) {
            // showLeaderboardDetails passes this to showLayout as its callback, so the form's
            // GameState values are persisted through saveApply.
            GameState.saveApply(activity);
        }
    }

    public static void showLeaderboardDetails(final Activity activity) {
        final View root = ViewDialogs.showLayout(activity, R.layout.leaderboard_detailsview,
                R.id.leaderboard_details_view,
                () -> dismissDetails(activity)
        );
        // A null root means the layout was not shown, so nothing is wired.
        if (root == null) {
            return;
        }
        Main.updateAdVisibility();
        TextViews.setViewText(root, R.id.leaderboard_title, StringUtil.getString(R.string.leaderboard));
        // These ids must exist as these widget types, since the results are cast and used without
        // null checks.
        final EditText nameText = (EditText) root.findViewById(R.id.your_name);
        nameText.setText(GameState.name);
        ArrayAdapter<String> adapter = new ArrayAdapter(
                activity, R.layout.list_item, Countries.names
        );
        final AutoCompleteTextView countryText = (AutoCompleteTextView) root.findViewById(R.id.country);
        final EditText regionText = (EditText) root.findViewById(R.id.region);
        final AutoCompleteTextView townText = (AutoCompleteTextView) root.findViewById(R.id.town);
        countryText.setAdapter(adapter);
        // A blank stored country is replaced by the locale's country name. It is written to
        // GameState, not only to the field.
        if (PurchaseChecker.isBlank(GameState.country)) {
            GameState.country = LocaleFormat.getCountryName();
        }
        countryText.setText(GameState.country);
        // Saving all three fields before refreshSuggestions lets the region and town lists follow
        // the country just typed.
        countryText.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                saveFields(countryText, regionText, townText);
                refreshSuggestions(activity, root);
            }
        });
        regionText.setText(GameState.region);
        townText.setText(GameState.town);
        // Saving first puts the typed town into GameState.town, which is the value the lookup
        // reads.
        townText.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    if(!hasFocus) {
                        saveFields(countryText, regionText, townText);
                        fillCountryAndRegionFromTown(activity, root, GameState.town);
                    }
                }
        );
        // Sets up suggestions once, from the country in GameState, before any focus change.
        refreshSuggestions(activity, root);
        // Picking a suggested town runs the same save-then-fill step as leaving the field.
        townText.setOnItemClickListener(
                (parent, itemView, position, id) -> {
                    saveFields(countryText, regionText, townText);
                    fillCountryAndRegionFromTown(activity, root, GameState.town);
                }
        );
        Button doneButton = (Button) root.findViewById(R.id.done);
        // Done hides the keyboard, stores the name cut to 18 characters and saves the fields
        // before calling closeAndOpen. displayMode 1 opens the rank dialog, 2 opens the
        // leaderboard filtered by country index, region and town, and 7 starts ShareActivity. Any
        // other value opens nothing more.
        ViewClickUtils.setClickAction(doneButton, () -> {
           ScreenUtils.hideKeyboard();
           SettingsPanel.setPlayerName(StringUtil.truncate(18, nameText.getText().toString()));
           saveFields(countryText, regionText, townText);
           ViewStack.closeAndOpen(activity, R.id.leaderboard_details_view);
           switch (LeaderboardRanking.displayMode) {
               case 1:
                   LeaderboardRanking.showRankDialog(activity);
                   break;
               case 2:
                   LeaderboardHelper.showLeaderboard(
                           activity, Countries.indexOf(GameState.country), GameState.region, GameState.town);
                   break;
               case 7:
                   // A failure to start ShareActivity is swallowed, so Done still finishes.
                   try {
                       activity.startActivity(
                               new Intent(activity, ShareActivity.class)
                       );
                   }
                   catch(Exception ignore) {}
                   break;
           }
        });
    }

    public static void refreshSuggestions(Activity activity, View root) {
        // With a country set, both lists are narrowed to Countries.indexOf of that country;
        // otherwise the full town and region lists are used.
        if (!PurchaseChecker.isBlank(GameState.country)) {
            populateRegionsForCountry(
                    activity, root, Countries.indexOf(GameState.country)
            );
            populateTownsForCountry(
                    activity, root, Countries.indexOf(GameState.country)
            );
        }
        else {
            populateTownAdapter(activity, root);
            populateRegionAdapter(activity, root);
        }
    }

    /**
     * Each field goes through replaceCharWithUnderscore with '#' and then truncate(18). GameState
     * is overwritten even when a field is empty.
     */
    public static void saveFields(EditText countryText, EditText regionText,
                                  EditText townText) {
        String noHash = StringUtil.replaceCharWithUnderscore(
                countryText.getText().toString(), '#'
        );
        GameState.country = StringUtil.truncate(18, noHash);
        noHash = StringUtil.replaceCharWithUnderscore(
                regionText.getText().toString(), '#'
        );
        GameState.region = StringUtil.truncate(18, noHash);
        noHash = StringUtil.replaceCharWithUnderscore(
                townText.getText().toString(), '#'
        );
        GameState.town = StringUtil.truncate(18, noHash);
    }
}
