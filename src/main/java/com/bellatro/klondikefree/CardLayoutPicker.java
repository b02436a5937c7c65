/*
 * Shows a titled dialog for choosing a card layout and places a newly built CardLayoutCanvas
 * inside it. The static cardStyle field holds the style that preview views draw with, so it must
 * be set before they are created.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public abstract class CardLayoutPicker {
    public static CardStyleManager.CardStyle cardStyle;

    public static void showCardLayoutPicker(Activity context) {
        final View cardLayoutView =
                ViewDialogs.showTitledLayout(context, R.layout.selectcardlayoutview, R.id.select_card_layout_view,
                        R.string.select_card_layout, null);

        // The dialog helper can return null, in which case no canvas is built or attached.
        if (cardLayoutView != null) {
            CardLayoutCanvas cardLayoutCanvas = new CardLayoutCanvas(context.getBaseContext());
            LinearLayout canvasRoot =
                    cardLayoutView.findViewById(R.id.SelectCardLayoutCanvasRoot);
            cardLayoutCanvas.invalidateLayout();
            canvasRoot.addView(cardLayoutCanvas);

        }
    }
}
