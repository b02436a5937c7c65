/*
 * Runs the card style editor. showCardStyleScreen applies any edge colour picked on the colour
 * selector, draws a preview, and wires the legend spinner, corner radius field and customize
 * button. Picking an edge option in EdgeColorMenu stores a pending choice and switches to the
 * colour selector, which returns to this view, so the next showCardStyleScreen call copies
 * ColourSelector.selectedColour into CardLayoutPicker.cardStyle. Legend and radius edits change
 * that shared style at once and rebuild the preview. Closing the dialog runs resetToNewStyle,
 * which saves the style under one reusable id and applies it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CardStyleScreen
{
   public static void refreshCardStyle(Activity activity)
   {
      // refresh the card display
      showCardPreview(activity);
   }

   /**
    * Clears the card bitmap caches first so the preview is drawn from the current style, not from
    * bitmaps made for the previous one. The frame is found through the activity, so the style
    * dialog must already be on screen.
    */
   static public void showCardPreview(Activity activity)
   {
      CardBitmapCache.clearCaches(); // new style

      // Create card style preview and embed into the frame
      CardStylePreview preview =
         new CardStylePreview(activity.getBaseContext());

      ViewGroup mainLayout = activity.
         findViewById(R.id.SelectedCardStyleCanvasRoot);

      // force re-test if dynamic view changed
      preview.markDirty();

      // Without this, each refresh would stack another preview inside the frame.
      mainLayout.removeAllViews();

      mainLayout.addView(preview);
   }

   public static void resetToNewStyle(Activity activity)
   {
      createNewCardStyle(activity);
   }

   /**
    * Last edge colours taken from the colour selector: choice 1 sets both, 2 only red, 3 only
    * black.
    */
   public static int redEdgeColor;
   /**
    * Zero means no style id has been taken yet; createNewCardStyle fills it once and reuses it
    * after that.
    */
   public static int editStyleId;
   public static int blackEdgeColor;

   static public void showCardStyleScreen(final Activity activity)
   {
      View root = ViewDialogs.showTitledLayout(activity,
         R.layout.selectedcardstyleview,
         R.id.selected_card_style_view,
         R.string.selected_card_style,
         () -> { resetToNewStyle(activity); });

      if (root == null)
         return;

      // A value above zero means the user picked an edge option and went to the colour selector,
      // so its selected colour is waiting to be applied.
      int edgeColorChoice = EdgeColorMenu.getEdgeColorChoice();

      if (edgeColorChoice > 0)
      {
         // Cleared before use so the colour is applied only once; reopening without a new menu
         // pick leaves the style alone.
         EdgeColorMenu.resetEdgeColorChoice();

         switch (edgeColorChoice)
         {
            case 1:
            {
               int color = ColourSelector.selectedColour;
               redEdgeColor = color;
               blackEdgeColor = color;
               CardLayoutPicker.cardStyle.setEdgeColor(ColorDescriptor.fromSolidInt(color));
               break;
            }
            case 2:
            {
               int color = ColourSelector.selectedColour;
               redEdgeColor = color;
               CardLayoutPicker.cardStyle.setEdgeRedColor(ColorDescriptor.fromSolidInt(color));
               break;
            }
            case 3:
            {
               int color = ColourSelector.selectedColour;
               blackEdgeColor = color;
               CardLayoutPicker.cardStyle.setEdgeBlackColor(ColorDescriptor.fromSolidInt(color));
               break;
            }
         }

         // Also runs when the choice matches no case, for example 4, so the colour cannot carry
         // over to a later pick.
         ColourSelector.resetColour();
      }

      showCardPreview(activity);

      setupLegendSpinner(activity, root);
      setupCornerRadiusField(activity, root);

      final Button customize = root.findViewById(R.id.customize_colors);

      ViewClickUtils.setClickAction(customize, () ->
      {
         EdgeColorMenu.showEdgeColorMenu(activity, customize);
      });
   }

   static public void setupLegendSpinner(Activity activity, View root)
   {
      final Spinner legendSpinner = root.findViewById(R.id.legend_spin);

      ArrayList<String> legends =
         new ArrayList<>(Arrays.asList(LanguageTable.languageNames).
            subList(0, LanguageTable.entryCount));

      // Matched to the legend names by position: position 0 sets legend id 0, position 1 holds -1
      // and opens the custom legends view, position 2 sets 3, and so on.
      final int[] legendIds = new int[]
      {
         0, -1,
         3, 12,
         1, 7,
         4, 14,
         16, 17
      };

      ArrayAdapter<String> adapter =
         SettingsPanel.createLegendAdapter(activity, legendIds, legends);

      legendSpinner.setAdapter(adapter);

      int legendIdIndex = 0;

      // If GameState.cardLegends is not in the table, position 0 is selected.
      for (int x = 0; x < legendIds.length; x++)
      {
         if (legendIds[x] == GameState.cardLegends)
         {
            legendIdIndex = x;
            break;
         }
      }

      legendSpinner.setSelection(legendIdIndex);

      legendSpinner.setOnItemSelectedListener(
         new AdapterView.OnItemSelectedListener()
      {
         @Override
         public void onItemSelected(
            AdapterView<?> parent, View view, int pos, long id)
         {
            SoundPlayer.playClick();
            int legend = legendIds[pos];

            // The custom entry only navigates; GameState.cardLegends and the preview stay as they
            // were.
            if (legend == -1)
            {
               ViewStack.restoreStack(
                  ActivityHolder.getActivity(), R.id.custom_card_legends_view);

               return;
            }

            GameState.cardLegends = legend;

            refreshCardStyle(activity);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent)
         {
         }
      });
   }

   /**
    * Each change parses the whole field text. Empty text, or text Integer.parseInt rejects such as
    * "12a" or a value beyond int range, only shows an error and leaves the style as it is. Any
    * valid integer, negative ones included, goes straight into the shared style.
    */
   static public void setupCornerRadiusField(Activity activity, View root)
   {
      // get the field from the view
      final EditText cornerRadiusField =
         root.findViewById(R.id.corner_radius);

      // Add TextWatcher to listen for input
      cornerRadiusField.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
         }

         @Override
         public void afterTextChanged(Editable s)
         {
            String input = s.toString();

            if (input.isEmpty())
            {
               cornerRadiusField.setError("Please enter a number.");
            }
            else
            {
               try
               {
                  int radius = Integer.parseInt(input);
                  CardLayoutPicker.cardStyle.setCornerRadius(radius); // Valid radius
                  refreshCardStyle(activity);
               }
               catch (NumberFormatException e)
               {
                  cornerRadiusField.setError("Invalid number format.");
               }
            }
         }
      });
   }

   /**
    * Turns off legacy cards, makes the edit id the current GameState.cardStyle and saves it, then
    * records usage, stores the shared style under that id and applies it to the main activity.
    */
   static public void createNewCardStyle(Activity activity)
   {
      GameState.useLegacyCards = false;

      CardStyleManager manager =
         MainActivityAccess.getMainActivity().cardStyleManager;

      // Every close of this screen saves again; one id serves the whole edit session.
      if (editStyleId == 0)
         editStyleId = manager.getFreeRecentStyleId();
      int newCardStyleId = editStyleId;

      GameState.cardStyle = newCardStyleId;

      GameState.saveApply(activity);

      manager.recordStyleUsage(newCardStyleId);
      manager.addCardStyle(newCardStyleId, CardLayoutPicker.cardStyle);

      MainActivityAccess.getMainActivity().setCardStyle(CardLayoutPicker.cardStyle);
   }
}
