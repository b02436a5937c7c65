/*
 * Shows a titled load-score layout and sets its Done button to merge a typed score token into
 * GameState. The ScoreCodec saved fields are read only after containsScoreToken returns true for
 * the typed text. A toast then reports success or failure, and ViewStack.closeAndOpen is called
 * with the load_score id in either case.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class LoadScoreDialog {

    public static void showLoadScoreDialog(Activity activity) {

        View childLayout = ViewDialogs.showTitledLayout(activity, R.layout.load_score, R.id.load_score, R.string.load_score, null);

        // When showTitledLayout returns null, no Done action is set and the method does nothing
        // else.
        if (childLayout == null) {
            return;
        }

        TextView editText = childLayout.findViewById(R.id.edit_text);

        // Action: Done
        Button doneButton = childLayout.findViewById(R.id.done);
        ViewClickUtils.setClickAction(doneButton, () -> {
            ScreenUtils.hideKeyboard();
            String scoreToken = editText.getText().toString();
            // Each total score only grows: a loaded total replaces it only if it is larger.
            if (ScoreCodec.containsScoreToken(scoreToken)) {
                // For example, totals of 120, 40 and 300 with a loaded score of 200 become 200,
                // 200 and 300.
                if (GameState.totalScore1 < ScoreCodec.savedScore) {
                    GameState.totalScore1 = ScoreCodec.savedScore;
                }
                if (GameState.totalScore3 < ScoreCodec.savedScore) {
                    GameState.totalScore3 = ScoreCodec.savedScore;
                }
                if (GameState.totalScoreVegas < ScoreCodec.savedScore) {
                    GameState.totalScoreVegas = ScoreCodec.savedScore;
                }
                // A saved id of 0 leaves playerId unchanged, but the name is always replaced.
                if (ScoreCodec.savedPlayerId != 0) {
                    GameState.playerId = ScoreCodec.savedPlayerId;
                }
                GameState.name = ScoreCodec.savedName;
                ToastHelper.show(childLayout, StringUtil.getString(R.string.success));
            } else {
                ToastHelper.show(childLayout, StringUtil.getString(R.string.load_failed));
            }
            // Runs on both branches, after the toast is shown.
            ViewStack.closeAndOpen(activity, R.id.load_score);
        });
    }

}
