/*
 * Builds a popup menu from R.menu.popup_menu, anchored to the given view, and turns each chosen
 * item into an action. Most items open a screen through ViewStack.restoreStack; others start or
 * replay a game, run the solver, open store or web pages, offer score recovery, or show the
 * consent privacy form. The listener is attached before show, and it plays the click sound
 * whatever the item is.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.ump.UserMessagingPlatform;

public abstract class OverflowMenu {

    public static void showOverflowMenu(Activity activity, View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        // The click sound plays before the id is matched, so an id with no branch still gets the
        // sound. Returning true marks the click as handled.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            SoundPlayer.playClick();
            if (itemId == R.id.instructions_view) {
                ViewStack.restoreStack(activity, R.id.instructions_view);
            } else if (itemId == R.id.solvable_q) {
                // Solver.solve runs synchronously in the click handler, so the menu waits for it.
                // On success, the move count replaces "X*" in the message. Solver records the winning
                // move twice (AutoPlayer never plays entry 0), so the solution is one move shorter.
                if (Solver.solve(GameState.gameState)) {
                    DialogHelper.showAlert(activity, StringUtil.getString(R.string.solvable_q),
                            StringUtil.getString(R.string.solvable_in).replace("X*", Integer.toString(Solver.moveHistoryCount - 1)));
                } else {
                    DialogHelper.showAlert(activity, StringUtil.getString(R.string.solvable_q),
                            StringUtil.getString(R.string.unsolvable));
                }
            } else if (itemId == R.id.show_me) {
                // The ad banner is hidden before the show-me view is opened.
                Main.hideAdBanner();
                ViewStack.restoreStack(activity, R.id.show_me_view);
            } else if (itemId == R.id.rank_view_item) {
                ViewStack.restoreStack(activity, R.id.rank_view);
            } else if (itemId == R.id.leaderboard_view) {
                ViewStack.restoreStack(activity, R.id.leaderboard_view);
            } else if (itemId == R.id.share_game) {
                ViewStack.restoreStack(activity, R.id.share_view);
            } else if (itemId == R.id.stats) {
                ViewStack.restoreStack(activity, R.id.stats_view);
            } else if (itemId == R.id.save_game) {
                ViewStack.restoreStack(activity, R.id.save_game_view);
            } else if (itemId == R.id.load_game) {
                ViewStack.restoreStack(activity, R.id.load_game_view);
            } else if (itemId == R.id.new_game) {
                // A new game comes from Main.newGame, which is given the activity.
                Main.newGame(activity);
            } else if (itemId == R.id.replay_deal) {
                // Replays GameState.startState, whereas new_game asks Main.newGame for a fresh game.
                Main.startNewGame(GameState.startState);
            } else if (itemId == R.id.feedback) {
                // Feedback, rating, website and publisher items leave this menu through helper
                // calls rather than ViewStack.
                FeedbackUtil.sendFeedback();
            } else if (itemId == R.id.rate) {
                StoreLinks.openOwnAppPage(activity);
            } else if (itemId == R.id.website) {
                WebLinks.openWebsite(activity);
            } else if (itemId == R.id.our_apps) {
                StoreLinks.openPublisherPage(activity);
            } else if (itemId == R.id.save_score) {
                // Saving the score is done by ScoreCodec directly, while loading a score opens the
                // load_score view.
                ScoreCodec.offerScoreRecovery();
            } else if (itemId == R.id.load_score_item) {
                ViewStack.restoreStack(activity, R.id.load_score);
            } else if (itemId == R.id.privacy) {
                WebLinks.openPrivacyPolicy(activity);
            } else if (itemId == R.id.privacy_settings) {
                // UMP privacy options form
                if (Main.consentInfo != null) {
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
                        if (formError != null) {
                            Log.w("UMP", "Form error: " + formError.getMessage());
                            // Error code 3 also shows a short toast with the "not required" text.
                            // Other form errors are only logged under the "UMP" tag.
                            if (formError.getErrorCode() == 3) {
                                Toast.makeText(activity, StringUtil.getString(R.string.privacy_settings_not_required), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else if (itemId == R.id.about) {
                ViewStack.restoreStack(activity, R.id.about_view);
            } else if (itemId == R.id.settings) {
                ViewStack.restoreStack(activity, R.id.settings_view);
            }
            return true;
        });

        // The menu is shown only after the listener has been set.
        popup.show();
    }
}
