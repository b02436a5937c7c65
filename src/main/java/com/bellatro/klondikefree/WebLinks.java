package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Class to open the 'About' and 'Privacy' links.
 */
public abstract class WebLinks
{
   /**
    * Launches the default browser and opens the privacy policy page
    * @param activity The activity used to launch the intent.
    */
   public static void openPrivacyPolicy(Activity activity)
   {
      String privacyUrl = "https://www.cardgames.example/privacy.html";

      Intent browserIntent = new
         Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));

      browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

      // A null activity is a no-op. Any exception from startActivity, such as no app handling the
      // intent, is swallowed.
      if (activity != null)
      {
         try
         {
            activity.startActivity(browserIntent);
         }
         catch (Exception e)
         {
         }
      }
   }

   /**
    * Launches the default browser and opens the company website
    * @param activity The activity used to launch the intent.
    */
   public static void openWebsite(Activity activity)
   {
      // Default to English
      String webSiteUrl = StringUtil.getString(R.string.en_bellatro_url);

      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webSiteUrl));
      browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

      if (activity != null)
      {
         try
         {
            activity.startActivity(browserIntent);
         }
         catch (Exception e)
         {
         }
      }
   }
}
