/*
 * Shows a popup of background colour options anchored to a view and records the pick as a static
 * code (1, 2 or 3, with 0 for none) that getBackgroundColorChoice returns. Any item click plays a
 * click sound, sets the colour selector's return view and restores the view stack at the colour
 * selector.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

public abstract class BackgroundColorMenu {

    public static int backgroundColorChoice = 0;

    public static void resetSelection() {
        backgroundColorChoice = 0;
    }

    public static void showBackgroundColorMenu(final Activity activity, View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_background_color_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            SoundPlayer.playClick();
            // An id matching none of the three branches keeps the previous choice, but the click
            // still opens the colour selector below.
            if (id == R.id.background_color) {
                backgroundColorChoice = 1;
            } else if (id == R.id.background_red_color) {
                backgroundColorChoice = 2;
            } else if (id == R.id.background_black_color) {
                backgroundColorChoice = 3;
            }

            ColourSelector.returnViewId = R.id.select_card_background_view;
            ViewStack.restoreStack(activity, R.id.colour_selector_view);

            return true;
        });

        popup.show();
    }

    public static int getBackgroundColorChoice() {
        return backgroundColorChoice;
    }
}
