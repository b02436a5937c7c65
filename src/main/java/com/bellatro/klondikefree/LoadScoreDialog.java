package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class LoadScoreDialog {

    public static void showLoadScoreDialog(Activity activity) {

        View childLayout = ViewDialogs.showTitledLayout(activity, R.layout.load_score, R.id.load_score, R.string.load_score, null);

        // A null layout means no dialog was shown.
        if (childLayout == null) {
            return;
        }

        TextView editText = childLayout.findViewById(R.id.edit_text);

        // Action: Done
        Button doneButton = childLayout.findViewById(R.id.done);
        ViewClickUtils.setClickAction((doneButton), () -> {
            ScreenUtils.hideKeyboard();
            String scoreToken = editText.getText().toString();
            // Each best-time field only grows: a loaded time replaces it only if it is larger.
            if (ScoreCodec.containsScoreToken(scoreToken)) {
                if (GameState.bestTime < ScoreCodec.savedTime) {
                    GameState.bestTime = ScoreCodec.savedTime;
                }
                if (GameState.bestTimeRecord < ScoreCodec.savedTime) {
                    GameState.bestTimeRecord = ScoreCodec.savedTime;
                }
                if (GameState.bestTimeLast < ScoreCodec.savedTime) {
                    GameState.bestTimeLast = ScoreCodec.savedTime;
                }
                // A count of 0 leaves gameCount unchanged, but the name is always replaced.
                if (ScoreCodec.savedCount != 0) {
                    GameState.gameCount = ScoreCodec.savedCount;
                }
                GameState.playerName = ScoreCodec.savedName;
                ToastHelper.showToast(childLayout, StringUtil.loadString(R.string.success));
            } else {
                ToastHelper.showToast(childLayout, StringUtil.loadString(R.string.load_failed));
            }
            // The dialog closes whether loading succeeded or failed.
            ViewStack.closeAndOpen(activity, R.id.load_score);
        });
    }

}
