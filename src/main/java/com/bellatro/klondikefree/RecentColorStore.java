/*
 * Keeps up to 12 distinct recent colours in the default SharedPreferences as one comma-separated
 * string of decimal ints under "recent_colors". addRecentColor reads the list, returns early on a
 * duplicate, inserts the new colour and writes the list back through saveRecentColors.
 */
package com.bellatro.klondikefree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public class RecentColorStore
{
   public final SharedPreferences preferences;

   public RecentColorStore(Context context)
   {
      preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
   }

   public void addRecentColor(int newColor)
   {
      int[] colors = getRecentColors();

      // Avoid duplicates
      for (int color : colors)
      {
         if (color == newColor)
            return; // Color already exists
      }

      int[] updatedColors;

      // At the cap, the new colour goes first and the entry at index 11 drops off, so [c0..c11]
      // plus n becomes [n, c0..c10]. Below the cap, the new colour goes last.
      if (colors.length >= 12)
      {
         // Shift right and add new color at front
         updatedColors = new int[12];
         updatedColors[0] = newColor;
         System.arraycopy(colors, 0, updatedColors, 1, 11);
      }
      else
      {
         // Append at the end
         updatedColors = Arrays.copyOf(colors, colors.length + 1);
         updatedColors[updatedColors.length - 1] = newColor;
      }

      saveRecentColors(updatedColors);
   }

   public int[] getRecentColors()
   {
      String stored = preferences.getString("recent_colors", "");
      if (!stored.isEmpty())
      {
         String[] parts = stored.split(",");
         int[] colors = new int[parts.length];

         try
         {
            for (int i = 0; i < parts.length; i++)
            {
               // Colours with a high alpha byte are negative ints and parse back from their minus
               // sign.
               colors[i] = Integer.parseInt(parts[i].trim());
            }
         }
         catch (NumberFormatException e)
         {
            // One bad entry discards the whole list, so the next addRecentColor saves just the new
            // colour.
            colors = new int[0];
            LogUtil.logException("RCM", e, "Exception RCM1");
         }

         return colors;
      }

      return new int[0];
   }

   public void saveRecentColors(int[] colors)
   {
      SharedPreferences.Editor editor = preferences.edit();

      StringBuilder stringBuilder = new StringBuilder();

      // Caps the output at 12 entries even if a longer array is passed, and writes no comma after
      // the last entry.
      for (int i = 0; i < Math.min(colors.length, 12); i++)
      {
         stringBuilder.append(colors[i]);

         if (i < Math.min(colors.length, 12) - 1)
         {
            stringBuilder.append(",");
         }
      }

      editor.putString("recent_colors", stringBuilder.toString());

      editor.apply();
   }

}
