/*
 * Shows the rating prompt and wires its three buttons. Yes clears GameState.requestRate2026 and
 * opens the app's store page, no thanks only clears the flag, and remind me only leaves; each
 * button then restores the view stack to 1.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public abstract class RateMenuHelper
{
   public static void showRateMenu(final Activity activity)
   {
      View v = ViewDialogs.showLayout(
         activity, R.layout.ratemenu, R.id.rate_menu_view, null);

      if (v == null)
         return;

      ViewClickUtils.setClickAction((Button)v.findViewById(R.id.yes), () ->
      {
         GameState.requestRate2026 = false;

         // The flag is already cleared before this call, so the prompt stays off even if opening
         // the page fails.
         StoreLinks.openOwnAppPage(activity);

         ViewStack.restoreStack(activity, 1);
      });

      ViewClickUtils.setClickAction((Button)v.findViewById(R.id.no_thanks), () ->
      {
         GameState.requestRate2026 = false;
         ViewStack.restoreStack(activity, 1);
      });

      // Unlike the other two buttons, this one leaves GameState.requestRate2026 unchanged.
      ViewClickUtils.setClickAction((Button)v.findViewById(R.id.remind_me), () ->
      {
         ViewStack.restoreStack(activity, 1);
      });
   }
}
