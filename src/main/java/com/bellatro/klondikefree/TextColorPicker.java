package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * Picks black or white text for contrast and leaves the result in the static textColor.
 */
public abstract class TextColorPicker {

    /**
     * Starts white and keeps its last value when a call samples nothing.
     */
    public static int textColor;

    static { textColor = Color.WHITE; }

    /**
     * Chooses a text colour for a given rectangle of a bitmap (e.g. background image).
     * @param bitmap the bitmap.
     * @param text the text to be drawn.
     * @param x the text's left boundary
     * @param y the text's baseline.
     * @param paint the paint of the text.
     */
    public static void chooseTextColorForBitmap(Bitmap bitmap, String text, float x, float y, Paint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Text bounds are relative to the baseline, so top is negative. For example, x=10, y=50
        // and bounds (0,-20,80,5) give columns 10 to 90 and rows 30 to 55.
        int xBegin = (int) x + textBounds.left;
        int xEnd = (int) x + textBounds.right;
        int yBegin = (int) y + textBounds.top;
        int yEnd = (int) y + textBounds.bottom;

        // Constrain coordinates to bitmap bounds
        xBegin = Math.max(0, xBegin);
        yBegin = Math.max(0, yBegin);
        xEnd = Math.min(bitmap.getWidth(), xEnd);
        yEnd = Math.min(bitmap.getHeight(), yEnd);

        // Cannot go further if the text is invisible
        if (xBegin >= xEnd || yBegin >= yEnd) {
            return;
        }

        long totalLuminance = 0;
        int pixelCount = 0;

        // Sample every 100th pixel in each direction
        final int dx = 100, dy = 100;
        // With a 100-pixel step, text narrower and shorter than 100 pixels gets a single sample at
        // its top-left corner.
        for (int xi = xBegin; xi < xEnd; xi += dx) {
            for (int yi = yBegin; yi < yEnd; yi += dy) {
                int pixel = bitmap.getPixel(xi, yi);
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                // Uses Rec. 709 luma weights. Alpha is ignored, and each sample is truncated to an
                // int.
                int luminance =  (int) (0.2126 * red + 0.7152 * green + 0.0722 * blue);
                totalLuminance += luminance;
                ++pixelCount;
            }
        }

        // After the bounds check at least one pixel is always sampled, so this guard never fails.
        if (pixelCount != 0) {
            double averageLuminance = (double) totalLuminance / pixelCount;
            // Averages above 128 of 255 count as bright and get black text.
            if (averageLuminance > 128) {
                TextColorPicker.textColor = Color.BLACK;
            } else {
                TextColorPicker.textColor = Color.WHITE;
            }
        }
    }

    /**
     * Chooses a text colour suitable for any text drawn with the given color descriptor.
     * The position specifies the current drawing position of the text and is used to decide
     * whether a lighter or darker color of a gradient is needed.
     * @param colorDescriptor the color descriptor
     * @param span the distance that the descriptor is designed for.
     * @param position the current drawing position.
     */
    public static void chooseTextColorForDescriptor(ColorDescriptor colorDescriptor, int span, float position) {
        int color = Color.GRAY;
        ColorDescriptor.ColorType colorType = colorDescriptor.getColorType();
        if (colorType == ColorDescriptor.ColorType.SOLID) {
            color = colorDescriptor.getFirstColorInt();
        } else if (colorType == ColorDescriptor.ColorType.LINEAR_GRADIENT) {
            List<ColorDescriptor.ColorStop> stops = colorDescriptor.getGradientStops();
            if (stops != null && !stops.isEmpty()) {
                // This is float division. A span of 0 yields Infinity or NaN, and both end with
                // the last stop's colour.
                float relativePosition = position / span;
                if (relativePosition >= stops.get(stops.size() - 1).position) {
                    color = stops.get(stops.size() - 1).color;
                } else {
                    // These defaults are used when no pair of stops encloses the position, such as
                    // before the first stop.
                    ColorDescriptor.ColorStop stopFrom = stops.get(0);
                    ColorDescriptor.ColorStop stopTo = stops.get(stops.size() - 1);
                    for (int index = 0 ; index < stops.size() - 1 ; ++index) {
                        ColorDescriptor.ColorStop stopAtIndex = stops.get(index);
                        ColorDescriptor.ColorStop stopNext = stops.get(index + 1);
                        if (relativePosition >= stopAtIndex.position && relativePosition <= stopNext.position) {
                            stopFrom = stopAtIndex;
                            stopTo = stopNext;
                            break;
                        }
                    }
                    // Takes the nearer stop. With stops at 0, 0.5 and 1 and position 0.3, the
                    // midpoint is 0.25, so the 0.5 stop's colour is used.
                    float stopMidway = (stopFrom.position + stopTo.position) / 2;
                    color = relativePosition < stopMidway ? stopFrom.color : stopTo.color;
                }
            } else {
                color = Color.GRAY;
            }
        } else if (colorType == ColorDescriptor.ColorType.RADIAL_GRADIENT) {
            // Radial gradients use only their first colour; other types keep gray.
            color = colorDescriptor.getFirstColorInt();
        }
        if ((float) androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5f) {
            TextColorPicker.textColor = Color.BLACK;
        } else {
            TextColorPicker.textColor = Color.WHITE;
        }
    }

}
