/*
 * Opens the card-back selection dialog and, when the layout is shown, places a thumbnail view of
 * card styles into it and wires three buttons. One button sets ColourSelector.returnViewId so the
 * colour selector comes back to this dialog, then opens it. One asks the Main activity to pick an
 * image. One marks the asset kind as CARD_BACK and then opens the thumbnail view.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class CardBackSelectView {

    public static void showSelectCardBackView(Activity activity) {
        final View selectCardBackView = ViewDialogs.showTitledLayout(activity, R.layout.selectcardbackview, R.id.select_card_back_view,
                R.string.select_card_back, null);

        if (selectCardBackView != null) {
            CardStyleSelectView thumbnailsView = new CardStyleSelectView(activity.getBaseContext());
            LinearLayout canvasRoot = selectCardBackView.findViewById(R.id.SelectCardBackCanvasRoot);
            thumbnailsView.markForRedraw();
            canvasRoot.addView(thumbnailsView);

            Button customize = selectCardBackView.findViewById(R.id.customize_colors);
            ViewClickUtils.setClickAction(customize, () -> {
                ColourSelector.returnViewId = R.id.select_card_back_view;
                ViewStack.restoreStack(activity, R.id.colour_selector_view);
            });

            Button useImage = selectCardBackView.findViewById(R.id.use_image);
            // The cast requires the activity to be a Main.
            ViewClickUtils.setClickAction(useImage, () -> {
                ((Main) activity).pickImage(80002);
            });

            Button download = selectCardBackView.findViewById(R.id.download);
            ViewClickUtils.setClickAction(download, () -> {
                BackgroundSelector.currentAssetType = CustomImageKind.CARD_BACK;
                ViewStack.restoreStack(activity, R.id.thumbnail_view);
            });
        }
    }
}
