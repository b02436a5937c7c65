/*
 * Shows the save-game layout and, when Done is pressed, stores the current game state and mode
 * under the name typed by the user. A toast reports the result, the keyboard is hidden, and the
 * save view is closed.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class SaveGameDialog {

    public static void showSaveGameDialog(Activity activity) {
        View saveView = ViewDialogs.showLayout(activity, R.layout.save_game_view, R.id.save_game_view, null);
        // A null view means no layout was shown, so no button action is set.
        if (saveView != null) {
            Main.updateAdVisibility();

            TextView editText = saveView.findViewById(R.id.edit_text);

            Button doneButton = saveView.findViewById(R.id.done);
            ViewClickUtils.setClickAction(doneButton, () -> {
                String text = editText.getText().toString();
                // The typed name passes through FileNameUtil.sanitize before it reaches
                // SaveGameStorage.
                text = FileNameUtil.sanitize(text);
                boolean success = SaveGameStorage.saveGame(activity, GameState.gameState, GameState.gameMode, text);
                if (success) {
                    ToastHelper.show(saveView, StringUtil.getString(R.string.success));
                } else {
                    ToastHelper.show(saveView, StringUtil.getString(R.string.save_unsuccessful));
                }
                ScreenUtils.hideKeyboard();
                // The keyboard is hidden before the view is closed.
                ViewStack.closeAndOpen(activity, R.id.save_game_view);
            });
        }
    }
}
