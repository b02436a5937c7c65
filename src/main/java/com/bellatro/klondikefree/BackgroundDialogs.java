/*
 * Builds the background selection dialog. Once the titled layout is shown, it adds a gradient
 * swatch view and wires three buttons: one switches to the colour selector, one starts an image
 * pick, and one opens the thumbnail view for background assets.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BackgroundDialogs {
	/**
	 * Shows the background selection dialog.
	 * @param activity The activity that shows the dialog.
	 */
	public static void showBackgroundDialog(final Activity activity) {
		final View rootView = ViewDialogs.showTitledLayout(activity, R.layout.selectbackgroundview, R.id.select_background_view, R.string.select_background,
				null);

		// showTitledLayout can return null, and in that case no view is added and no button is
		// wired.
		if (rootView != null) {
			GradientSwatchView swatchView = new GradientSwatchView(activity.getBaseContext());
			final LinearLayout canvasRoot = rootView.findViewById(R.id.SelectBackgroundCanvasRoot);

			swatchView.requestRedraw();
			canvasRoot.addView(swatchView);

			final Button customizeColorsButton = rootView.findViewById(R.id.customize_colors);
			ViewClickUtils.setClickAction(customizeColorsButton, () -> {
				// Stored before the view switch, so the value is already in place when the colour
				// selector view is restored.
				ColourSelector.returnViewId = R.id.select_background_view;
				ViewStack.restoreStack(activity, R.id.colour_selector_view);
			});

			final Button useImageButton = rootView.findViewById(R.id.use_image);
			ViewClickUtils.setClickAction(useImageButton, () -> ((Main)activity).pickImage(80000));

			final Button downloadButton = rootView.findViewById(R.id.download);
			ViewClickUtils.setClickAction(downloadButton, () -> {
				// Set before the thumbnail view is restored, so that view sees the background kind
				// when it opens.
				BackgroundSelector.currentAssetType = CustomImageKind.BACKGROUND;
				ViewStack.restoreStack(activity, R.id.thumbnail_view);
			});
		}
	}
}
