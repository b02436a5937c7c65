/*
 * Shows the card-background selection screen and connects its controls. showTitledLayout supplies
 * the root, and a null root stops everything. Otherwise a TableauView preview is marked dirty and
 * added to the canvas container. The three buttons open the background colour menu, start an image
 * pick through Main, or set the asset kind to CARD_BASE and restore the thumbnail view.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class CardBackgroundScreen {
    public static void showCardBackgroundScreen(Activity activity) {
        View root = ViewDialogs.showTitledLayout(
                activity,
                R.layout.selectcardbackgroundview,
                R.id.select_card_background_view,
                R.string.select_card_background,
                null
        );
        if(root == null) {
            return;
        }
        TableauView cardView = new TableauView(
                activity.getBaseContext()
        );
        // The layout must hold these ids as these widget types.
        LinearLayout canvasRoot = root.findViewById(
                R.id.SelectCardBackgroundCanvasRoot
        );
        cardView.markDirty();
        canvasRoot.addView(cardView);
        Button customizeColors =
                root.findViewById(R.id.customize_colors);
        ViewClickUtils.setClickAction(customizeColors, () -> {
            BackgroundColorMenu.showBackgroundColorMenu(
                    activity, customizeColors);
        });
        Button useImage = root.findViewById(R.id.use_image);
        ViewClickUtils.setClickAction(useImage, () -> {
            ((Main) activity).pickImage(80001);
        });
        Button downloadImage = root.findViewById(R.id.download);
        ViewClickUtils.setClickAction(downloadImage, () -> {
            // The kind is shared static state, so it is set before the thumbnail view is restored
            // and is already in place when that view opens.
            BackgroundSelector.currentAssetType = CustomImageKind.CARD_BASE;
            ViewStack.restoreStack(activity, R.id.thumbnail_view);
        });
    }
}
