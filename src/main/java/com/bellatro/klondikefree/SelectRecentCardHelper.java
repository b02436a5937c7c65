/*
 * Opens the titled dialog for picking a recent card style. When showTitledLayout returns a view,
 * it builds a RecentStylesView on the activity's base context, marks it dirty and adds it to the
 * dialog's SelectRecentCardCanvasRoot layout. A null view adds nothing.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public abstract class SelectRecentCardHelper {
    public static void showSelectRecentCard(Activity activity) {
        View selectRecentCardView = ViewDialogs.showTitledLayout(
                activity,
                R.layout.selectrecentcardview, R.id.select_recent_card_view,
                R.string.select_recent_card_style, null
        );
        if (selectRecentCardView != null) {
            RecentStylesView recentStylesView = new RecentStylesView(activity.getBaseContext());
            LinearLayout recentStylesRoot = selectRecentCardView.findViewById(R.id.SelectRecentCardCanvasRoot);
            recentStylesView.markDirty();
            recentStylesRoot.addView(recentStylesView);
        }
    }
}
