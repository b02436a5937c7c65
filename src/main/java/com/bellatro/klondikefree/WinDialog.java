/*
 * Shows the win dialog: it hides the main ad banner, refreshes the dialog's own ad and restarts
 * the card_view_animator view. The message is built from GameStats and GameState and joins the win
 * time, then either the best time or a new-record notice, then a score line. Buttons are wired for
 * a new game, leaderboard, rating, sharing and replay. All of this, including clearing
 * GameStats.hasWon, is skipped when showTitledLayout returns null.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;

public abstract class WinDialog {
    public static void showWinView(Activity activity) {
        View winView = ViewDialogs.showTitledLayout(activity, R.layout.win_view, R.id.win_view, R.string.congrats, null);
        if (winView != null) {
            Main.hideAdBanner();
            AdManager.refreshBanner(activity, winView.findViewById(R.id.ad_root));

            WinBackgroundView animationView =
                    activity.findViewById(R.id.card_view_animator);
            animationView.restart();

            StringBuilder text = new StringBuilder();
            text.append(StringUtil.getString(R.string.you_won));
            text.append("\n\n");

            int winTime = GameStats.winTime;
            // Integer.MAX_VALUE in GameStats.winTime leaves the time line out.
            if (winTime != Integer.MAX_VALUE) {
                text.append(getWonInTimeText(winTime));
            }

            // On a record the new-best-time message replaces the best-time line, so the stored
            // best time is shown only for a win that set no record.
            if (!GameStats.isRecord) {
                text.append(getBestTimeText(GameStats.getModeBestTime()));
            } else {
                text.append(StringUtil.getString(R.string.new_best_time));
                text.append("\n\n");
            }

            // The score line is skipped in mode 2 or for a game loaded from a save. For example, a
            // total score of 1200 and a current score of 150 show the total 1350, then "(+150)".
            if (GameState.gameMode != 2
                    && !GameState.savedGameLoaded) {
                text
                        .append(StringUtil.getString(R.string.your_total_score_is_now))
                        .append(' ').append(LocaleFormat.formatNumber(getTotalScore() + GameStats.currentScore)).append(" (")
                        .append('+').append(GameStats.currentScore).append(") : ")
                        .append(GameStats.getModeName())
                        .append("\n");
            }
            TextViews.setViewText(winView, R.id.text, text.toString());

            ViewClickUtils.setClickAction(winView.findViewById(R.id.new_game), () -> {
                Main.startNewGame(null);
                // The rating menu opens instead of closeAndOpen only when requestRate2026 is set
                // and the three play counters sum to a multiple of 10, as with 6 + 3 + 1 = 10. A
                // sum of 0 also qualifies.
                if (GameState.requestRate2026 &&
                        ((GameState.gamesPlayed1 + GameState.gamesPlayed3 + GameState.gamesPlayedVegas) % 10 == 0)) {
                    RateMenuHelper.showRateMenu(activity);
                } else {
                    ViewStack.closeAndOpen(activity, R.id.win_view);
                }
            });

            ViewClickUtils.setClickAction(winView.findViewById(R.id.leaderboard_button), () -> {
                LeaderboardHelper.openLeaderboard(activity);
            });

            ViewClickUtils.setClickAction(winView.findViewById(R.id.rate), () -> {
                StoreLinks.openOwnAppPage(activity);
            });

            ViewClickUtils.setClickAction(winView.findViewById(R.id.share), () -> {
                // With ugcConsentMsg set, the consent view is restored with pendingAction 3 rather
                // than calling GameStats.openNextScreen directly.
                if (GameState.ugcConsentMsg) {
                    UgcConsentDialog.pendingAction = 3;
                    ViewStack.restoreStack(activity, R.id.ugc_consent_view);
                } else {
                    GameStats.openNextScreen(activity);
                }
            });

            ViewClickUtils.setClickAction(winView.findViewById(R.id.replay), () -> {
                // Replay restarts from GameState.startState, whereas a new game passes null.
                Main.startNewGame(GameState.startState);
                ViewStack.closeAndOpen(activity, R.id.win_view);
            });

            // Cleared only once the dialog is built, so a null view leaves hasWon unchanged.
            GameStats.hasWon = false;
        }
    }

    public static long getTotalScore() {
        // Mode 1 reads totalScore3, mode 2 reads totalScoreVegas, and mode 0 or any other value
        // reads totalScore1.
        switch (GameState.gameMode) {
            case 1:
                return GameState.totalScore3;
            case 2:
                return GameState.totalScoreVegas;
            case 0:
            default:
                return GameState.totalScore1;
        }
    }

    public static String getWonInTimeText(long winTime) {
        // Two newlines are appended before replace, and every TIME in the string is swapped for
        // the formatted duration. getBestTimeText works the same way.
        return (StringUtil.getString(R.string.you_won_in_DDHHMMSS) + "\n\n").replace("TIME", ElapsedTimer.formatDurationLocalized(winTime));
    }

    public static String getBestTimeText(long bestTime) {
        return (StringUtil.getString(R.string.your_best_time_is_DDHHMMSS) + "\n\n").replace("TIME", ElapsedTimer.formatDurationLocalized(bestTime));
    }
}
