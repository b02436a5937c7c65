package com.bellatro.klondikefree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class CardColorScreen
{
   public static Suit selectedSuit = Suit.SPADES;

   public static void showCardColorView(final Activity activity)
   {
      View v = ViewDialogs.showTitledLayout(activity,
         R.layout.selectcardcolorview,
         R.id.select_card_color_view,
         R.string.select_suit_color,
         null);

      if (v == null)
         return;

      // The CardView is built from the base context.
      CardView cv = new CardView(activity.getBaseContext());
      LinearLayout mainLayout = v.findViewById(R.id.SelectCardColorCanvasRoot);

      // force re-test if dynamic view changed
      cv.markBoundsDirty();

      mainLayout.addView(cv);

      final Button b = v.findViewById(R.id.customize_colors);

      // This screen opens SuitColorMenu, not EdgeColorMenu.
      ViewClickUtils.setClickAction(b,() ->
      {
         SuitColorMenu.show(activity, b);
      });
   }

}
