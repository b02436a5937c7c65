/*
 * Shows statistics for one game mode in a dialog and builds the same rows as plain text for
 * copying. buildStats walks a fixed list of rows through appendStatsRow, which takes its column
 * from the shared static statsMode. The isDraw flag chooses between filling two TextViews and
 * returning text. showStats sets statsMode from gameMode, draws the rows, binds the copy text, and
 * then sets up the spinner. Each spinner change sets statsMode and redraws the rows.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class StatsPanel {

    /**
     * Used by the spinner with isDraw true, so the returned string is empty there.
     */
    public static String getStatsText(final boolean isDraw, final TextView labelsView, final TextView valuesView) {
        return buildStats(isDraw, labelsView, valuesView);
    }

    /**
     * Column shown: 0 one-card, 1 three-card, 2 Vegas, matching GameState.gameMode order. It is
     * set from gameMode when the dialog opens.
     */
    public static int statsMode;
    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static int setStatsMode(int mode) { statsMode = mode; return mode; }

    /**
     * Changing this spinner only switches statsMode and redraws the columns. GameState.gameMode is
     * left unchanged.
     */
    public static void setupGameSpinner(final Activity context, final View statsView, final TextView labelsView, final TextView valuesView) {

        final Spinner spinner = (Spinner) statsView.findViewById(R.id.game_spin);

        List<String> items = new ArrayList<>();

        items.add(StringUtil.getString(R.string.one_card));
        items.add(StringUtil.getString(R.string.three_card));
        items.add(StringUtil.getString(R.string.vegas));

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(
                        context,
                        R.layout.spinner_item,
                        items);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        // Opens on the current game mode, matching the statsMode set in showStats.
        spinner.setSelection(GameState.gameMode);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                // Must come before the redraw, because appendStatsRow reads statsMode to pick the
                // column.
                setStatsMode(position);

                // refresh stats

                getStatsText(true, labelsView, valuesView);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Integer division truncates: 7 won of 9 played gives 700 / 9 = 77. Zero played gives 0 rather
     * than dividing by zero.
     */
    public static int percentWon(int played, int won) {
        return played > 0 ? won * 100 / played : 0;
    }

    public static void showStats(final Activity context) {

        final View statsView =
                ViewDialogs.showTitledLayout(
                        context,
                        R.layout.statsview,
                        R.id.stats_view,
                        R.string.stats,
                        null);

        if (statsView != null) {

            TextView labelsView =
                    (TextView) statsView.findViewById(R.id.s1);

            TextView valuesView =
                    (TextView) statsView.findViewById(R.id.s2);

            // Must be set before any buildStats call, because every row reads it.
            statsMode = GameState.gameMode;

            // stats

            if (labelsView != null) {
                buildStats(true, labelsView, valuesView);
            }

            // The copy text is built once here as a String, so it reflects the mode selected at
            // opening even after the spinner changes.
            CopyButtonBinder.bindCopyButton(context, statsView, StringUtil.getString(R.string.stats), buildStats(false, null, null));

            // Set up after the first draw.
            setupGameSpinner(context, statsView, labelsView, valuesView);
        }
    }

    /**
     * With isDraw, labels go to labelsView and values to valuesView, one row per line, and both views must be
     * non-null. The returned text is then empty. Without isDraw, the views are ignored and "label
     * : value" lines are returned.
     */
    public static String buildStats(boolean isDraw, TextView labelsView, TextView valuesView) {

        StringBuilder clipboardBuffer = new StringBuilder();

        StringBuilder labels = new StringBuilder();
        StringBuilder values = new StringBuilder();

        // header row

        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.stats),
                StringUtil.getString(R.string.one_card),
                StringUtil.getString(R.string.three_card),
                StringUtil.getString(R.string.vegas),
                isDraw);

        // games played

        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.games_played),
                Integer.toString(GameState.gamesPlayed1),
                Integer.toString(GameState.gamesPlayed3),
                Integer.toString(GameState.gamesPlayedVegas),
                isDraw);

        // games won

        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.games_won),
                Integer.toString(GameState.gamesWon1),
                Integer.toString(GameState.gamesWon3),
                Integer.toString(GameState.gamesWonVegas),
                isDraw);

        // won ratio

        int oneWon = percentWon(GameState.gamesPlayed1, GameState.gamesWon1);
        int threeWon = percentWon(GameState.gamesPlayed3, GameState.gamesWon3);
        int vegasWon = percentWon(GameState.gamesPlayedVegas, GameState.gamesWonVegas);

        // Whole-number percentages. For example, 77 becomes "77%".
        String statsPercentOneWon = Integer.toString(oneWon) + "%";
        String statsPercentThreeWon = Integer.toString(threeWon) + "%";
        String statsPercentVegasWon = Integer.toString(vegasWon) + "%";

        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.percentage_won),
                statsPercentOneWon,
                statsPercentThreeWon,
                statsPercentVegasWon,
                isDraw);

        // max total scores

        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.high_score),
                Integer.toString(GameState.highScore1),
                Integer.toString(GameState.highScore3),
                Integer.toString(GameState.highScoreVegas),
                isDraw);

        // Total scores are longs, converted with Long.toString.
        appendStatsRow(clipboardBuffer,
                labels,
                values,
                StringUtil.getString(R.string.total_score),
                Long.toString(GameState.totalScore1),
                Long.toString(GameState.totalScore3),
                Long.toString(GameState.totalScoreVegas),
                isDraw);

        // best time and move, not shown for vegas

        if (statsMode != 2) {

            appendStatsRow(clipboardBuffer,
                    labels,
                    values,
                    StringUtil.getString(R.string.best_time),
                    ElapsedTimer.formatDurationLocalized(GameState.bestTime1),
                    ElapsedTimer.formatDurationLocalized(GameState.bestTime3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    labels,
                    values,
                    StringUtil.getString(R.string.fewest_moves),
                    Integer.toString(GameState.fewMoves1),
                    Integer.toString(GameState.fewMoves3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    labels,
                    values,
                    StringUtil.getString(R.string.wins_without_undo),
                    Integer.toString(GameState.winsNoUndo1),
                    Integer.toString(GameState.winsNoUndo3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    labels,
                    values,
                    StringUtil.getString(R.string.winning_streak),
                    Integer.toString(GameState.winStreak1),
                    Integer.toString(GameState.winStreak3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    labels,
                    values,
                    StringUtil.getString(R.string.best_winning_streak),
                    Integer.toString(GameState.bestWinStreak1),
                    Integer.toString(GameState.bestWinStreak3),
                    "-",
                    isDraw);
        }

        // Both views must be non-null here. The text views are written only in draw mode.
        if (isDraw) {

            labelsView.setText(labels.toString());
            valuesView.setText(values.toString());
        }

        // Holds the copy text, and stays empty when isDraw is true.
        return clipboardBuffer.toString();
    }

    /**
     * Emits one row for the current statsMode, and the other two values are ignored. Draw mode
     * appends the label to labels and the value to values. Copy mode writes a line such as "Games won :
     * 12".
     */
    public static void appendStatsRow(
            StringBuilder clipboardBuffer,
            StringBuilder labels,
            StringBuilder values,
            String label,
            String one,
            String three,
            String vegas,
            boolean isDraw) {

        if(isDraw) {
            labels.append(label).append('\n');
        }
        else {
            clipboardBuffer.append(label);
            clipboardBuffer.append(" : ");
        }

        // For a statsMode outside 0..2, the label is written but no value or newline. In draw mode
        // the label and value columns then fall out of step, and in copy mode the next label
        // continues on the same line.
        switch (statsMode) {
            case 0: // one

                if (isDraw) {
                    values.append(one);
                    values.append('\n');
                } else {
                    clipboardBuffer.append(one);
                    clipboardBuffer.append('\n');
                }

                break;
            case 1: // three

                if (isDraw) {
                    values.append(three);
                    values.append('\n');
                } else {
                    clipboardBuffer.append(three);
                    clipboardBuffer.append('\n');
                }

                break;
            case 2: // vegas

                if (isDraw) {
                    values.append(vegas);
                    values.append('\n');
                } else {
                    clipboardBuffer.append(vegas);
                    clipboardBuffer.append('\n');
                }

                break;

            default:
                break;
        }
    }
}
