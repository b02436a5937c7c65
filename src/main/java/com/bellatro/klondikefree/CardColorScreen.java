/*
 * Shows the suit colour dialog, places a freshly built CardView inside its canvas container, and
 * wires the customize button to open the suit colour popup anchored on that button. If the dialog
 * layout cannot be shown, nothing else is set up.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class CardColorScreen
{
   /**
    * Starts as SPADES; no method here reads or changes it.
    */
   public static Suit selectedSuit = Suit.SPADES;

   public static void showCardColorView(final Activity activity)
   {
      View root = ViewDialogs.showTitledLayout(activity,
         R.layout.selectcardcolorview,
         R.id.select_card_color_view,
         R.string.select_suit_color,
         null);

      if (root == null)
         return;

      CardView cardView = new CardView(activity.getBaseContext());
      LinearLayout mainLayout = root.findViewById(R.id.SelectCardColorCanvasRoot);

      // force re-test if dynamic view changed
      cardView.markBoundsDirty();

      mainLayout.addView(cardView);

      final Button customize = root.findViewById(R.id.customize_colors);

      // This screen opens SuitColorMenu, not EdgeColorMenu.
      ViewClickUtils.setClickAction(customize,() ->
      {
         SuitColorMenu.show(activity, customize);
      });
   }

}
