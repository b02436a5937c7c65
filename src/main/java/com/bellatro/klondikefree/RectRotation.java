/*
 * Maps a clockwise angle to the start and end points of a gradient line across a rectangle.
 * Horizontal and vertical angles run through the rect's center, and diagonal angles join opposite
 * corners. Angles are matched by exact float equality, so a value such as 44.9 matches no branch.
 */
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

        // These starting values are the result for any angle that no branch below matches. Each
        // branch assigns all four points.
        float startX = cx,
                endX   = cx,
                startY = top,
                endY   = top + h;

        // For rect (0,0,100,50) at 0 the result is {0,25,100,25}, left to right along the center
        // line.
        if (clockwiseRotationAngleDegrees == 0f) {
            startX = left;
            endX   = left + w;
            startY = cy;
            endY   = cy;
        }
        else if (clockwiseRotationAngleDegrees == 45f) {
            // For rect (0,0,100,50) at 45 the result is {0,50,100,0}, bottom-left to top-right.
            startX = left;
            endX   = left + w;
            startY = top + h;
            endY   = top;
        }
        else if (clockwiseRotationAngleDegrees == 90f) {
            // For rect (0,0,100,50) at 90 the result is {50,50,50,0}, bottom to top through the
            // center.
            startX = cx;
            endX   = cx;
            startY = top + h;
            endY   = top;
        }
        else if (clockwiseRotationAngleDegrees == 135f) {
            startX = left + w;
            endX   = left;
            startY = top + h;
            endY   = top;
        }
        else if (clockwiseRotationAngleDegrees == 180f) {
            // 180 mirrors 0, so the gradient runs right to left along the center line.
            startX = left + w;
            endX   = left;
            startY = cy;
            endY   = cy;
        }
        else if (clockwiseRotationAngleDegrees == 225f) {
            startX = left + w;
            endX   = left;
            startY = top;
            endY   = top + h;
        }
        else if (clockwiseRotationAngleDegrees == 270f) {
            startX = cx;
            endX   = cx;
            startY = top;
            endY   = top + h;
        }
        else if (clockwiseRotationAngleDegrees == 315f) {
            startX = left;
            endX   = left + w;
            startY = top;
            endY   = top + h;
        }

        return new float[] { startX, startY, endX, endY };
    }
}
