package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics dialog with two text columns, labels and values, for one game mode, plus a plain-text
 * copy of the same rows.
 */
public abstract class StatsPanel {

    public static String getStatsText(final boolean isDraw, final TextView mS1TextView, final TextView mS2TextView) {
        return buildStats(isDraw, mS1TextView, mS2TextView);
    }

    /**
     * Column shown: 0 one-card, 1 three-card, 2 Vegas, matching GameState.gameMode order. It is
     * set from gameType when the dialog opens.
     */
    public static int statsMode;
    public static int setStatsMode(int mode) { statsMode = mode; return mode; }

    /**
     * Changing this spinner only switches statsMode and redraws the columns. GameState.gameMode is
     * left unchanged.
     */
    public static void setupGameSpinner(final Activity context, final View statsView, final TextView mS1TextView, final TextView mS2TextView) {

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

        spinner.setSelection(GameState.gameMode);

        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                setStatsMode(position);

                // refresh stats

                getStatsText(true, mS1TextView, mS2TextView);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Truncated integer percentage: 2 wins of 3 gives 66. With no games played it returns 0
     * instead of dividing by zero.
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

            TextView s1Tv =
                    (TextView) statsView.findViewById(R.id.s1);

            TextView s2Tv =
                    (TextView) statsView.findViewById(R.id.s2);

            // Start on the column of the current game type.
            statsMode = GameState.gameMode;

            // stats

            if (s1Tv != null) {
                buildStats(true, s1Tv, s2Tv);
            }

            // The copied text is built once here, using the mode in effect when the dialog opened.
            CopyButtonBinder.bindCopyButton(context, statsView, StringUtil.getString(R.string.stats), buildStats(false, null, null));

            setupGameSpinner(context, statsView, s1Tv, s2Tv);
        }
    }

    /**
     * With isDraw, labels go to s1Tv and values to s2Tv, one row per line, and both views must be
     * non-null. The returned text is then empty. Without isDraw, the views are ignored and "label
     * : value" lines are returned.
     */
    public static String buildStats(boolean isDraw, TextView s1Tv, TextView s2Tv) {

        StringBuilder clipboardBuffer = new StringBuilder();

        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();

        // header row

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.stats),
                StringUtil.getString(R.string.one_card),
                StringUtil.getString(R.string.three_card),
                StringUtil.getString(R.string.vegas),
                isDraw);

        // games played

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.games_played),
                Integer.toString(GameState.gamesPlayed1),
                Integer.toString(GameState.gamesPlayed3),
                Integer.toString(GameState.gamesPlayedVegas),
                isDraw);

        // games won

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.games_won),
                Integer.toString(GameState.gamesWon1),
                Integer.toString(GameState.gamesWon3),
                Integer.toString(GameState.gamesWonVegas),
                isDraw);

        // won ratio

        int o = percentWon(GameState.gamesPlayed1, GameState.gamesWon1);
        int t = percentWon(GameState.gamesPlayed3, GameState.gamesWon3);
        int v = percentWon(GameState.gamesPlayedVegas, GameState.gamesWonVegas);

        String statsPercentOneWon = Integer.toString(o) + "%";
        String statsPercentThreeWon = Integer.toString(t) + "%";
        String statsPercentVegasWon = Integer.toString(v) + "%";

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.percentage_won),
                statsPercentOneWon,
                statsPercentThreeWon,
                statsPercentVegasWon,
                isDraw);

        // max total scores

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.high_score),
                Integer.toString(GameState.highScore1),
                Integer.toString(GameState.highScore3),
                Integer.toString(GameState.highScoreVegas),
                isDraw);

        appendStatsRow(clipboardBuffer,
                s1,
                s2,
                StringUtil.getString(R.string.total_score),
                Long.toString(GameState.totalScore1),
                Long.toString(GameState.totalScore3),
                Long.toString(GameState.totalScoreVegas),
                isDraw);

        // best time and move, not shown for vegas

        if (statsMode != 2) {

            // Vegas (mode 2) has no time, move, undo or streak rows, so the "-" in its column is
            // never emitted.
            appendStatsRow(clipboardBuffer,
                    s1,
                    s2,
                    StringUtil.getString(R.string.best_time),
                    ElapsedTimer.formatDurationLocalized(GameState.bestTime),
                    ElapsedTimer.formatDurationLocalized(GameState.bestTime3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    s1,
                    s2,
                    StringUtil.getString(R.string.fewest_moves),
                    Integer.toString(GameState.fewMoves1),
                    Integer.toString(GameState.fewMoves3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    s1,
                    s2,
                    StringUtil.getString(R.string.wins_without_undo),
                    Integer.toString(GameState.winsNoUndo1),
                    Integer.toString(GameState.winsNoUndo3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    s1,
                    s2,
                    StringUtil.getString(R.string.winning_streak),
                    Integer.toString(GameState.winStreak1),
                    Integer.toString(GameState.winStreak3),
                    "-",
                    isDraw);

            appendStatsRow(clipboardBuffer,
                    s1,
                    s2,
                    StringUtil.getString(R.string.best_winning_streak),
                    Integer.toString(GameState.bestWinStreak1),
                    Integer.toString(GameState.bestWinStreak3),
                    "-",
                    isDraw);
        }

        if (isDraw) {

            s1Tv.setText(s1.toString());
            s2Tv.setText(s2.toString());
        }

        return clipboardBuffer.toString();
    }

    /**
     * Emits one row for the current statsMode, and the other two values are ignored. Draw mode
     * appends the label to s1 and the value to s2. Copy mode writes a line such as "Games won :
     * 12".
     */
    public static void appendStatsRow(
            StringBuilder mClipboardBuffer,
            StringBuilder s1,
            StringBuilder s2,
            String str,
            String one,
            String three,
            String vegas,
            boolean isDraw) {

        if(isDraw) {
            s1.append(str).append('\n');
        }
        else {
            mClipboardBuffer.append(str);
            mClipboardBuffer.append(" : ");
        }

        switch (statsMode) {
            case 0: // one

                if (isDraw) {
                    s2.append(one);
                    s2.append('\n');
                } else {
                    mClipboardBuffer.append(one);
                    mClipboardBuffer.append('\n');
                }

                break;
            case 1: // three

                if (isDraw) {
                    s2.append(three);
                    s2.append('\n');
                } else {
                    mClipboardBuffer.append(three);
                    mClipboardBuffer.append('\n');
                }

                break;
            case 2: // vegas

                if (isDraw) {
                    s2.append(vegas);
                    s2.append('\n');
                } else {
                    mClipboardBuffer.append(vegas);
                    mClipboardBuffer.append('\n');
                }

                break;

            // Any other mode writes only the label. In copy mode this leaves "label : " with no
            // newline.
            default:
                break;
        }
    }
}
