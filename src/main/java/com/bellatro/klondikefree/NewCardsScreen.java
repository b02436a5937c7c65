/*
 * Pushes the use-new-cards screen and wires its two buttons to restore the view stack to the new
 * card selector or the legacy card selector. If ViewStack.push refuses the view, nothing is
 * inflated or wired.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public abstract class NewCardsScreen
{
	public static void showNewCardsPrompt(Activity activity)
	{
		final int viewId = R.id.use_new_cards_view;

		if(ViewStack.push(activity, viewId, 0, 8, false, null))
		{
			View layout = ViewInflater.inflateView(activity, R.layout.use_new_cards_view);
			
			// select new cards
			Button newCards = layout.findViewById(R.id.new_cards);
			// The click looks up the current activity through ActivityHolder when it fires,
			// instead of using the activity passed in.
			ViewClickUtils.setClickAction(newCards, () -> ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_view));

			// select legacy cards
			Button legacyCards = layout.findViewById(R.id.legacy);
			ViewClickUtils.setClickAction(legacyCards, () -> ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_legacy_card_view));

			BackButtonHelper.setupBackButton(activity, layout);
		}
	}
}
