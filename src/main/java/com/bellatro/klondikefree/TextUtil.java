package com.bellatro.klondikefree;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class TextUtil {

    /**Change the textSize so the text will fit inside a width and height constraint.
     *
     * @param textPaint The Paint instance to be modified
     * @param maxWidth Maximum allowed width
     * @param maxHeight Maximum allowed height
     * @param text A sample of the text to be fitted. It may be the actual text or a string with similar metrics.
     * @return The adjusted text size. A negative value indicates invalid arguments.
     */
    public static float fitTextSize(Paint textPaint, float maxWidth, float maxHeight, String text) {
        // Returns -1 and leaves the paint untouched for invalid arguments.
        if (maxWidth <= 0 || maxHeight <= 0 || text == null || text.isEmpty()) return -1;

        float min = 0;
        float max = 1000;
        float targetSize = textPaint.getTextSize(); // keep current size if nothing fits
        Rect bounds = new Rect();

        // 20 halvings of 0..1000 narrow the step to about 0.001 (1000 / 2^20). Sizes above 1000
        // are never chosen. Width is the advance from measureText, and height is the ink height of
        // the bounds.
        for (int i = 0; i < 20; i++) { // binary search steps
            float mid = (min + max) / 2f;
            textPaint.setTextSize(mid);
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            float width = textPaint.measureText(text);
            float height = bounds.height();

            if (width <= maxWidth && height <= maxHeight) {
                targetSize = mid;
                min = mid;
            } else {
                max = mid;
            }
        }
        // Sets the largest tested size that fitted, or the original size if none did.
        textPaint.setTextSize(targetSize);
        return targetSize;
    }

    /**Change the textSize so the text will fit inside a width constraint.
     *
     * @param textPaint The Paint instance to be modified
     * @param maxWidth Maximum allowed width
     * @param text The text to be fitted
     */
    public static void fitTextWidth(Paint textPaint, float maxWidth, String text) {
        // Returns silently with the paint unchanged for invalid arguments.
        if (maxWidth <= 0 || text == null || text.isEmpty()) return;

        float min = 0;
        float max = 1000;
        float target = textPaint.getTextSize(); // keep current size if nothing fits

        // Same search as fitTextSize but checks width only, so the fitted text may be taller than
        // any limit.
        for (int i = 0; i < 20; i++) { // binary search
            float mid = (min + max) / 2f;
            textPaint.setTextSize(mid);

            float width = textPaint.measureText(text);

            if (width <= maxWidth) {
                min = mid;
                target = mid;
            } else {
                max = mid;
            }
        }
        textPaint.setTextSize(target);
    }
}
