/*
 * Shows a popup menu built from a menu resource. Any item click plays a click sound, records the
 * colour choice, sets the colour selector's return view, and switches to that selector.
 * colorChoice is static and is set only to 1, for the alt_suit_color item; other items leave the
 * earlier value, so reset() is the only way back to 0.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Popup menu for choosing the suit symbol color style. The choice is stored
 * and the colour selector view is opened.
 */
public abstract class SuitStyleMenu {

	public static int colorChoice = 0;

	public static void reset() {
		colorChoice = 0;
	}

	public static void show(Activity activity, View anchorView) {
		PopupMenu popup = new PopupMenu(activity, anchorView);
		MenuInflater menuInflater = popup.getMenuInflater();
		Menu menu = popup.getMenu();
		menuInflater.inflate(R.menu.popup_suit_style_color_menu, menu);

		popup.setOnMenuItemClickListener(item -> {
				int itemId = item.getItemId();

				SoundPlayer.playClick();
				if (itemId == R.id.alt_suit_color) {
					colorChoice = 1;
				}

				// The return view is set before switching, so the colour selector goes back to the
				// suit style view.
				ColourSelector.returnViewId = R.id.select_card_suit_style_view;
				ViewStack.restoreStack(activity, R.id.colour_selector_view);

				return true;
			});

		popup.show();
	}

	public static int getColorChoice() {
		return colorChoice;
	}

}
