package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;

/**
 * Static class to display Klondike instructions
 */
public abstract class InstructionsDialog
{
   public static void showInstructions(Activity activity)
   {
      View v = ViewDialogs.showTitledLayout(activity,
         R.layout.instructionsview,
         R.id.instructions_view,
         R.string.instructions,
         null);

      // Returns silently when the layout was not shown.
      if (v == null)
         return;

      // add blank lines at the end for scrolling
      String instructions = StringUtil.getString(R.string.kl_instructions) +
         "\n" + "\n";

      TextViews.setViewText(v, R.id.instructions, instructions);
   }
}
