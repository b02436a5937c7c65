/*
 * Opens the titled suit-style layout and places a new CardStyleView inside its canvas root. The
 * customize button opens SuitStyleMenu.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class SuitStyleDialog {

    public static void showSuitStyleDialog(Activity activity) {
        View view = ViewDialogs.showTitledLayout(activity, R.layout.selectcardsuitstyleview, R.id.select_card_suit_style_view, R.string.select_suit_style, null);

        if (view != null) {
            CardStyleView styleView = new CardStyleView(activity.getBaseContext());

            LinearLayout canvasRoot = view.findViewById(R.id.SelectCardSuitStyleCanvasRoot);
            // The view is marked dirty before it is added to the layout.
            styleView.markDirty();
            canvasRoot.addView(styleView);

            Button customizeButton = view.findViewById(R.id.customize_colors);
            ViewClickUtils.setClickAction(customizeButton, () -> {
                // The menu is anchored to the customize button itself.
                SuitStyleMenu.show(activity, customizeButton);
            });
        }
    }
}
