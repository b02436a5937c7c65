/*
 * Shows a popup of three edge colour options. A click stores the option as 1 for both edges, 2 for
 * red or 3 for black, points the colour selector back at the card style view and switches to the
 * selector. CardStyleScreen later reads the stored option and clears it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

public abstract class EdgeColorMenu
{
   public static void resetEdgeColorChoice()
   {
      edgeColorChoice = 0;
   }

   /**
    * Zero means no option is waiting to be applied.
    */
   public static int edgeColorChoice;

   public static void showEdgeColorMenu(final Activity activity, View view)
   {
      PopupMenu popupMenu = new PopupMenu(activity, view);

      MenuInflater inflater = popupMenu.getMenuInflater();
      inflater.inflate(R.menu.popup_edge_color_menu, popupMenu.getMenu());

      // Set an OnMenuItemClickListener to handle item clicks
      popupMenu.setOnMenuItemClickListener(item ->
      {
         int itemId = item.getItemId();

         SoundPlayer.playClick();

         if (itemId == R.id.edge_color)
         {
            edgeColorChoice = 1;
         }
         else if (itemId == R.id.edge_red_color)
         {
            edgeColorChoice = 2;
         }
         else if (itemId == R.id.edge_black_color)
         {
            edgeColorChoice = 3;
         }

         // An unmatched item id keeps the earlier option but still opens the selector.
         ColourSelector.returnViewId =
            R.id.selected_card_style_view;

         ViewStack.restoreStack(
            activity, R.id.colour_selector_view);

         return true;

      });

      popupMenu.show();
   }

   public static int getEdgeColorChoice()
   {
      return edgeColorChoice;
   }

}
