/*
 * Inflates the popup from a menu resource. On any item click it plays a click sound, records
 * colorChoice, sets the colour selector's return view, then switches the view stack to the colour
 * selector. colorChoice is a public static shared by all callers until reset() clears it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Popup menu for choosing which card colour, suit or number, to edit. The choice is
 * stored and the colour selector view is opened.
 */
public abstract class SuitColorMenu {

	/**
	 * This is 0 until an item sets it. Items other than the two matched below leave the previous
	 * value.
	 */
	public static int colorChoice = 0;

	public static void reset() {
		colorChoice = 0;
	}

	public static void show(Activity activity, View anchorView) {
		PopupMenu popup = new PopupMenu(activity, anchorView);
		MenuInflater menuInflater = popup.getMenuInflater();
		Menu menu = popup.getMenu();
		menuInflater.inflate(R.menu.popup_suit_color_menu, menu);

		// Every item, matched or not, ends in the colour selector, and returning true marks the
		// click as handled.
		popup.setOnMenuItemClickListener(item -> {
				int itemId = item.getItemId();

				SoundPlayer.playClick();
				if (itemId == R.id.edge_color) {
					colorChoice = 1;
				} else if (itemId == R.id.edge_red_color) {
					colorChoice = 2;
				}

				// The return view is set before the colour selector opens, so the selector knows
				// which view to go back to.
				ColourSelector.returnViewId = R.id.select_card_color_view;
				ViewStack.restoreStack(activity, R.id.colour_selector_view);

				return true;
			});

		popup.show();
	}

	public static int getColorChoice() {
		return colorChoice;
	}

}
