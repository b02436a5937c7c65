package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * Asks the user to accept the user-content terms, then opens the screen
 * that asked for them.
 */
public abstract class UgcConsentDialog {
    // Which screen to open after the user accepts (1, 2 or 3).
    public static int pendingAction = 0;

    public static void showUgcConsentDialog(Activity activity) {
        View view = ViewDialogs.showLayout(activity, R.layout.ugcconsentview, R.id.ugc_consent_view, null);
        if (view != null) {
            Button acceptButton = view.findViewById(R.id.accept_button);
            ViewClickUtils.setClickAction(acceptButton, () -> {
                // Consent is recorded first; then this dialog is closed and the pending screen is
                // opened.
                GameState.ugcConsentMsg = false;

                ViewStack.closeAndOpen(activity, R.id.ugc_consent_view);

                // Replay whatever action triggered this dialog
                switch (pendingAction) {
                    case 1: LeaderboardRanking.showRankingView(activity); break;
                    case 2: LeaderboardHelper.openLeaderboard(activity); break;
                    case 3: GameStats.openNextScreen(activity); break;
                    default: break;
                }
            });
        }
    }
}
