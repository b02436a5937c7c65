/*
 * Draws a string onto a canvas at the given baseline point with the given paint.
 */
package com.bellatro.klondikefree;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class CanvasText {
    public static void drawText(Canvas canvas, String text, float x, float y, Paint paint){
        canvas.drawText(text, x, y, paint);
    }
}
