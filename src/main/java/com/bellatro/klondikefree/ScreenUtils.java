package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size and density utilities.
 */
public abstract class ScreenUtils {

    public static int screenHeight;
    public static int screenWidth;

    /**
     * Initialise the screen utils object
     */
    public static void initScreen(Activity activity) {

        // A null activity leaves the previous dimensions, which are 0 before the first call.
        if (activity == null) {
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        screenWidth = size.x;
        computeDensity(activity);
    }

    /**
     * Convert dp value to px on device
     * @param dp dp value
     * @param context context
     * @return px on device
     */
    public static int dpToPx(float dp, Context context) {
        if (context == null) {
            // Without a context the dp value is returned unscaled and truncated.
            return (int)dp;
        }
        Resources resources = context.getResources();
        float px = dp * resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.625 gives 26.25, which becomes 26.
        return (int)(px + 0.5f);
    }

    /**
     * Get the width of the screen
     *
     * @return screenWidth, the width of the screen
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Scale length by ratio of actual screen height to a height of 320.
     *
     * @param length original length
     */
    public static int scaleHeight(int length) {
        // Multiplying before dividing keeps precision. For example, 32 on a 1920 px screen gives
        // 192. The result is 0 before initScreen().
        return length * screenHeight / 320;
    }

    /**
     * Get and hide the soft keyboard
     */
    public static void hideKeyboard() {

        Activity activity = ActivityHolder.getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // When nothing has focus, a new View is created and its window token is passed instead.
        if (focus == null)
            focus = new View(activity);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Convert 400dp to pixels; the result is not used.
     *
     */
    public static void computeDensity(Activity activity) {
        float dp = 400.0f;
        Resources resources = activity.getResources();
        DisplayMetrics displaymetrics = resources.getDisplayMetrics();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, displaymetrics);
    }

    /**
     * Convert pixel value to dp on device
     * @param px pixel value to convert to dp
     * @return dp
     */
    public static float pxToDp(int px, Context context) {
        if (context == null) {
            return px;
        }
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // This guards the division below against a zero density.
        if (density == 0.0f) {
            return px;
        }
        return px / density;
    }

    /**
     * Scale length by ratio of actual screen width to a width of 485.
     *
     * @param length original length
     */
    public static int scaleWidth(int length) {
        // For example, 100 on a 1080 px wide screen gives 222.
        return length * screenWidth / 485;
    }

}
