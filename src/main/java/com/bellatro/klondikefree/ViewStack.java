/*
 * Keeps a stack of up to six overlay views in parallel static arrays, with the bottom entry at
 * index 0. For each entry the arrays hold its id, a saved parameter, flag bits, whether it hides
 * the main view, and an optional dismiss listener. push records an entry after closing every entry
 * without flag 4, then sets visibility from the top down. closeView ends an entry's touches, runs
 * its listener and empties its parent; callers pair it with removeAt. restoreStack and
 * closeAndOpen rebuild entries by closing them, dropping them and passing their ids back to
 * openView, which calls the show routine for each id. saveState and restoreState carry the stack's
 * ids through a Bundle.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Stack of overlay views shown above the main view.
 */
public abstract class ViewStack {
    
    /**
     * Capacity of every per-entry array; push returns false once size reaches it.
     */
    private static final int MAX_VIEWS = 6;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Number of live entries; array slots at index size and above are ignored.
     */
    public static int size;
    public static final int[] viewIds = new int[MAX_VIEWS];
    public static final int[] viewParams = new int[MAX_VIEWS];
    public static final int[] viewFlags = new int[MAX_VIEWS];
    /**
     * Set from push's hideMain argument; an entry with this set keeps the main view and every
     * entry below it gone.
     */
    public static final boolean[] hidden = new boolean[MAX_VIEWS];
    public static final OnDismissListener[] dismissListeners = new OnDismissListener[MAX_VIEWS];

    /**
     * Sends a synthetic ACTION_CANCEL at (0,0) so children of group drop any gesture in progress,
     * then returns the event to its pool.
     */
    public static void cancelTouches(ViewGroup group) {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        group.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    public static void restoreStack(Activity activity, int leafId) {

        closeUnpinned(activity);

        // The top-down pass shows each entry until it reaches one with hidden set. That entry
        // stays visible, and everything below it is set to GONE. bottom ends at the lowest hiding
        // index: with three entries and only index 1 hiding, index 2 and index 1 show, index 0
        // goes, and bottom is 1.
        int bottom = 0;
        boolean visible = true;
        for (int i = size - 1; i >= 0; --i) {
            final View view = activity.findViewById(viewIds[i]);
            if (view != null)
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (hidden[i]) {
                bottom = i;
                visible = false;
            }
        }
        // n is read once, so the loop runs n - bottom times, one pass per entry from bottom up.
        // With size 3 and bottom 1, entries 1 and 2 are rebuilt and entry 0 is left alone.
        for (int i = 0, n = size; i < n; ++i) {
            if (i >= bottom) {
                // Each entry from bottom upward is closed, dropped and reopened by its id through
                // openView. The next one shifts down to bottom while the reopened one goes on top.
                closeView(activity, bottom);
                int id = viewIds[bottom];
                removeAt(bottom);
                openView(activity, id);
            }
        }
        openView(activity, leafId);

        // The main view comes back only when no remaining entry hides it.
        if (allVisible()) {
            final View main = activity.findViewById(R.id.main_view);
            if (main != null)
                main.setVisibility(View.VISIBLE);
        }
    }

    public static boolean containsView(int viewId) {
        for (int i = 0; i < size; ++i) {
            if (viewIds[i] == viewId)
                return true;
        }
        return false;
    }

    public static boolean allVisible() {
        // An empty stack counts as all visible.
        if (size == 0)
            return true;
        for (int i = 0; i < size; ++i) {
            if (hidden[i])
                return false;
        }
        return true;
    }

    /**
     * Whether any stacked view has flag 8 set.
     */
    public static boolean hasFlaggedView() {
        for (int i = 0; i < size; ++i) {
            if ((viewFlags[i] & 8) != 0)
                return true;
        }
        return false;
    }

    public static int topViewId() {
        if (size > 0)
            return viewIds[size - 1];
        // -1 means the stack is empty.
        return -1;
    }

    /**
     * Leaves the arrays untouched; callers remove the entry afterwards. With a null activity, only
     * the dismiss listener runs.
     */
    public static void closeView(Activity activity, int index) {

        if (activity != null) {
            final View subView = activity.findViewById(viewIds[index]);
            if (subView != null)
                cancelTouches((ViewGroup) subView.getParent());
        }

        if (dismissListeners[index] != null)
            dismissListeners[index].onDismiss();
        if (activity != null) {
            final View view = activity.findViewById(viewIds[index]);
            if (view != null) {
                // Stop any running animation
                Animation animation = view.getAnimation();
                if (animation != null)
                    animation.cancel();

                // Clearing the parent removes every child of the overlay's container, the overlay
                // itself included.
                ViewGroup parent = ((ViewGroup) view.getParent());

                if (parent != null)
                    clearViews(parent);
            }
        }
    }

    public static boolean push(Activity activity, int viewId, int params, int flags,
            boolean hideMain, OnDismissListener dismissListener) {

        // With a null activity nothing is recorded and true is returned. A duplicate id, or a full
        // stack after unpinned entries close, returns false.
        if (activity != null) {

            if (containsView(viewId))
                return false;

            // Closing unpinned entries first can free room before the capacity check.
            closeUnpinned(activity);

            if (size >= MAX_VIEWS)
                return false;
            viewIds[size] = viewId;
            viewParams[size] = params;
            viewFlags[size] = flags;
            hidden[size] = hideMain;
            dismissListeners[size] = dismissListener;

            if (hideMain) {
                final View main = activity.findViewById(R.id.main_view);
                if (main != null)
                    main.setVisibility(View.GONE);
            }
            // The new entry sits at the old size. Walking down from it, entries show until one
            // with hidden set has been passed. Pushing a hiding view onto one non-hiding entry A
            // shows the new view and sets A to GONE.
            int bottom = size;
            size += 1;
            boolean visible = true;
            for (int i = bottom; i >= 0; --i) {
                final View view = activity.findViewById(viewIds[i]);
                if (view != null) {
                    if (visible)
                        view.setVisibility(View.VISIBLE);
                    else
                        view.setVisibility(View.GONE);
                }
                if (hidden[i])
                    visible = false;
            }
        }

        return true;
    }

    /**
     * Closes and drops every entry with id viewId, then closes, drops and reopens the rest. The main
     * view returns only if no entry still hides it.
     */
    public static void closeAndOpen(Activity activity, int viewId) {

        for (int i = 0; i < size; ++i) {
            if (viewIds[i] == viewId) {
                closeView(activity, i);
                removeAt(i);
            }
        }

        // The next entry shifts down to 0 while the reopened one goes on top.
        for (int i = 0, n = size; i < n; ++i) {
            closeView(activity, 0);
            int id = viewIds[0];
            removeAt(0);
            openView(activity, id);
        }
        boolean allHidden = false;
        for (int i = 0; i < size; ++i) {
            if (hidden[i]) {
                allHidden = true;
                break;
            }
        }
        if (!allHidden) {
            final View view = activity.findViewById(R.id.main_view);
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each known id calls its own show routine; an id that matches none does nothing.
     */
    public static void openView(Activity activity, int viewId) {

        if (viewId == R.id.rank_view)
            LeaderboardRanking.showRankingView(activity);
        else if (viewId == R.id.rate_menu_view)
            RateMenuHelper.showRateMenu(activity);
        else if (viewId == R.id.share_view)
            ShareHelper.showShareDialog(activity);
        else if (viewId == R.id.settings_view)
            SettingsPanel.showSettings(activity);
        else if (viewId == R.id.stats_view)
            StatsPanel.showStats(activity);
        else if (viewId == R.id.leaderboard_view)
            LeaderboardHelper.openLeaderboard(activity);
        else if (viewId == R.id.instructions_view)
            InstructionsDialog.showInstructions(activity);
        else if (viewId == R.id.load_game_view)
            SavedGamesList.showLoadGameDialog(activity);
        else if (viewId == R.id.show_me_view)
            AutoPlayer.showAutoPlay(activity);
        else if (viewId == R.id.leaderboard_details_view)
            LocationFields.showLeaderboardDetails(activity);
        else if (viewId == R.id.save_game_view)
            SaveGameDialog.showSaveGameDialog(activity);
        else if (viewId == R.id.win_view)
            WinDialog.showWinView(activity);
        else if (viewId == R.id.ugc_consent_view)
            UgcConsentDialog.showUgcConsentDialog(activity);
        else if (viewId == R.id.load_score)
            LoadScoreDialog.showLoadScoreDialog(activity);
        else if (viewId == R.id.auto_move_view)
            AutoMoveScreen.show(activity);
        else if (viewId == R.id.use_new_cards_view)
            NewCardsScreen.showNewCardsPrompt(activity);
        else if (viewId == R.id.about_view)
            AboutHelper.showAboutView(activity);
        else if (viewId == R.id.select_card_view)
            CardStyleSelectScreen.showCardStyleSelector(activity);
        else if (viewId == R.id.select_recent_card_view)
            SelectRecentCardHelper.showSelectRecentCard(activity);
        else if (viewId == R.id.select_card_layout_view)
            CardLayoutPicker.showCardLayoutPicker(activity);
        else if (viewId == R.id.select_card_background_view)
            CardBackgroundScreen.showCardBackgroundScreen(activity);
        else if (viewId == R.id.select_card_back_view)
            CardBackSelectView.showSelectCardBackView(activity);
        else if (viewId == R.id.select_card_color_view)
            CardColorScreen.showCardColorView(activity);
        else if (viewId == R.id.select_card_suit_style_view)
            SuitStyleDialog.showSuitStyleDialog(activity);
        else if (viewId == R.id.selected_card_style_view)
            CardStyleScreen.showCardStyleScreen(activity);
        else if (viewId == R.id.select_legacy_card_view)
            LegacyCardStyleDialog.showLegacyCardStyleDialog(activity);
        else if (viewId == R.id.colour_selector_view)
            ColourSelector.showColourSelector(activity);
        else if (viewId == R.id.custom_card_legends_view)
            LegendsDialog.showLegendsDialog(activity);
        else if (viewId == R.id.select_background_view)
            BackgroundDialogs.showBackgroundDialog(activity);
        else if (viewId == R.id.thumbnail_view)
            BackgroundSelector.showThumbnailPicker(activity);
    }

    public static void closeUnpinned(Activity activity) {
        for (int i = 0; i < size; ++i) {
            // Views with flag 4 stay open
            if ((viewFlags[i] & 4) == 0) {
                closeView(activity, i);
                // The post-decrement makes the loop check index i again, since removeAt has just
                // shifted the next entry into it.
                removeAt(i--);
            }
        }
    }

    /**
     * size is zeroed without closing anything. The saved ids are then opened in order from bottom
     * to top.
     */
    public static void restoreState(Activity activity, Bundle bundle) {
        size = 0;
        int n = bundle.getInt("VIEWS");
        for (int i = 0; i < n; ++i) {
            int id = bundle.getInt("ID" + i);
            openView(activity, id);
        }
    }

    /**
     * The cancel is dispatched while the children are still attached; after that they are removed
     * and the event is recycled.
     */
    public static void clearViews(ViewGroup parent) {

        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        parent.dispatchTouchEvent(cancelEvent);

        parent.removeAllViews();

        cancelEvent.recycle();
    }

    /**
     * Writes the count under VIEWS and each entry under ID and PARAM keys suffixed with its index;
     * restoreState reads the VIEWS and ID keys.
     */
    public static void saveState(Bundle bundle) {
        bundle.putInt("VIEWS", size);
        for (int i = 0; i < size; ++i) {
            int id = viewIds[i];
            int param = viewParams[i];
            bundle.putInt("ID" + i, id);
            bundle.putInt("PARAM" + i, param);
        }
    }

    /**
     * Shifts every entry above i down one place. The old top slot keeps its values but now lies
     * past size. The decrement stops at zero.
     */
    public static void removeAt(int i) {
        if (size > 0)
            --size;
        for (; i < size; ++i) {
            viewIds[i] = viewIds[i + 1];
            viewParams[i] = viewParams[i + 1];
            viewFlags[i] = viewFlags[i + 1];
            hidden[i] = hidden[i + 1];
            dismissListeners[i] = dismissListeners[i + 1];
        }
    }

    public static boolean isOnStack(int viewId) {
        for (int i = 0; i < size; ++i) {
            if (viewIds[i] == viewId)
                return true;
        }
        return false;
    }
}
