package com.bellatro.klondikefree;

import android.graphics.RectF;

public abstract class RectRotation {
    // Start and end points {x0, y0, x1, y1} of a gradient across the rect for the given angle;
    // angles not listed are treated like 270.
    public static float[] rotateRectPoints(RectF rect, float clockwiseRotationAngleDegrees){
        float w = rect.width(), h = rect.height();
        float left = rect.left, top = rect.top;

        float cx = left + w / 2f;
        float cy = top + h / 2f;

        // The starting values are the 270 case: a vertical line through the center, from top to
        // bottom.
        float retLeft   = cx,
                retRight  = cx,
                retTop    = top,
                retBottom = top + h;

        // Angles must match exactly, so 44.9 also takes the fallback.
        if (clockwiseRotationAngleDegrees == 0f) {
            retLeft   = left;
            retRight  = left + w;
            retTop    = cy;
            retBottom = cy;
        }
        else if (clockwiseRotationAngleDegrees == 45f) {
            // The names mean start and end, not edges. For rect (0,0,100,50) at 45 the result is
            // {0,50,100,0}, bottom-left to top-right.
            retLeft   = left;
            retRight  = left + w;
            retTop    = top + h;
            retBottom = top;
        }
        else if (clockwiseRotationAngleDegrees == 90f) {
            retLeft   = cx;
            retRight  = cx;
            retTop    = top + h;
            retBottom = top;
        }
        else if (clockwiseRotationAngleDegrees == 135f) {
            retLeft   = left + w;
            retRight  = left;
            retTop    = top + h;
            retBottom = top;
        }
        else if (clockwiseRotationAngleDegrees == 180f) {
            retLeft   = left + w;
            retRight  = left;
            retTop    = cy;
            retBottom = cy;
        }
        else if (clockwiseRotationAngleDegrees == 225f) {
            retLeft   = left + w;
            retRight  = left;
            retTop    = top;
            retBottom = top + h;
        }
        else if (clockwiseRotationAngleDegrees == 270f) {
            retLeft   = cx;
            retRight  = cx;
            retTop    = top;
            retBottom = top + h;
        }
        else if (clockwiseRotationAngleDegrees == 315f) {
            retLeft   = left;
            retRight  = left + w;
            retTop    = top;
            retBottom = top + h;
        }

        return new float[] { retLeft, retTop, retRight, retBottom };
    }
}
