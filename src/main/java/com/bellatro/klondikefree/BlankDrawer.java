package com.bellatro.klondikefree;

import android.graphics.Canvas;

/**
 * Drawing hook for a blank drawer slot; it draws nothing.
 */
public abstract class BlankDrawer {

    /**
     * Draws nothing and leaves the canvas unchanged.
     */
    public static void drawBlank(Canvas canvas) {
    }

}
