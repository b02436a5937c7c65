package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Objects;

/**
 * A view that lets the user choose a color by tapping a color wheel,
 * tapping recently used swatches, or adjusting RGB sliders.
 */
public final class ColorPickerView extends View {

    // ---- constants --------------------------------------------------------

    /** Columns in the recently-used swatch grid. */
    private static final int GRID_COLUMNS  = 6;

    // ---- layout state -----------------------------------------------------

    public final Rect clipBounds = new Rect();
    /**
     * Starts true so the first onDraw() captures the canvas clip bounds.
     */
    public boolean clipPending = true;
    public int screenWidth;
    public int screenHeight;
    /** Current color components [R, G, B], each 0-255; the fourth slot is unused. */
    public final int[] currentRgb = new int[]{0, 0, 0, 0};
    // portrait layout percentages
    public final int[] portraitXPercent = new int[]{0, 18, 0, 35};
    /**
     * Index 0 is the wheel, 1 the slider panel, 2 the swatch grid and 3 the preview square.
     * getXOffset/getYOffset index these arrays, so only 0..3 are valid.
     */
    public final int[] portraitYPercent = new int[]{0, 52, 42, 70};
    // landscape layout percentages
    public final int[] landscapeXPercent = new int[]{0, 55, 50, 65};
    public final int[] landscapeYPercent = new int[]{0, 0, 40, 60};
    // painting and input
    public Paint fillPaint;
    public Bitmap wheelBitmap;
    public final Paint borderPaint;
    public final Rect previewRect;
    public RepeatTouchListener touchHandler;
    // slider buttons (2 rows × 4 columns of increment/decrement buttons)
    public final ButtonPanel sliderButtons;
    // recently-used color swatches
    public final RecentColorStore recentColorStore;
    public final int[] swatchColors;
    public final Rect[] swatchRects;

    // -----------------------------------------------------------------------

    public ColorPickerView(Context context) {
        super(context);
        Activity activity = ActivityHolder.getActivity();

        // This must run before anything below, because swatch and slider geometry are derived from
        // screenWidth and screenHeight.
        readScreenSize(context);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(2);

        recentColorStore = new RecentColorStore(context);
        swatchColors = recentColorStore.getRecentColors();
        swatchRects = new Rect[swatchColors.length];

        // The swatch area is 80% of the width by 10% of the height in portrait, and 40% by one
        // eighth in landscape. For example, a 1080 px wide portrait screen gives 864 px, or 144 px
        // per swatch column.
        int swatchAreaWidth = screenWidth * 8 / 10;
        int swatchAreaHeight = screenHeight / 10;
        if (DisplayConfig.isLandscape()) {
            swatchAreaWidth = screenWidth * 4 / 10;
            swatchAreaHeight = screenHeight / 8;
        }
        layoutSwatches(getXOffset(2), getYOffset(2), swatchAreaWidth, swatchAreaHeight);

        // Both callbacks read the listener's last touch point. The first goes to onPress and
        // the second to onSwatchTap.
        touchHandler = new RepeatTouchListener(
                () -> {
                    onPress(touchHandler.getTouchX(), touchHandler.getTouchY());
                },
                () -> {
                    onSwatchTap(touchHandler.getTouchX(), touchHandler.getTouchY());
                });
        setOnTouchListener(touchHandler);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        previewRect = new Rect();

        // There are eight buttons: two rows (increment, decrement) times four columns (R, G, B,
        // all).
        sliderButtons = new ButtonPanel(8);

        // Build slider panel: two rows (increment row + decrement row),
        // 4 columns (R, G, B, all three = 8 buttons total).
        int sliderCol = screenWidth / 10;
        int sliderRow = screenHeight / 20;
        if (DisplayConfig.isLandscape()) {
            sliderCol = screenWidth / 15;
            sliderRow = screenHeight / 10;
        }
        int incrementRowY = getYOffset(1);
        // The decrement row sits two row heights below the increment row. onDraw() draws the value
        // cells in the row between them.
        int decrementRowY = getYOffset(1) + sliderRow + sliderRow;

        for (int row = 0; row <= 1; row++) {
            for (int col = 0; col <= 3; col++) {
                // A triangle bitmap is decoded for each of the eight buttons, from the row index.
                final Bitmap triangle = loadTriangle(row);
                Objects.requireNonNull(activity);
                final Paint btnPaint = ((Main) activity).paintCache.getPaint(16, Color.BLACK);
                // Columns are spaced 1.25 column widths apart, leaving a quarter-width gap. For
                // example, sliderCol 108 gives offsets 0, 135, 270 and 405.
                final float left = col * sliderCol * 10 / 8.0F
                        + getXOffset(1);
                final float top = (row == 0) ? incrementRowY : decrementRowY;
                // These copies give the click lambda effectively final values for this button's
                // column and row.
                final int sliderGridCol = col;
                final int sliderRowIdx = row;
                sliderButtons.addButton(triangle, btnPaint, left, top, sliderCol, sliderRow,
                        0, 0, () -> {
                    // Row 1 decrements and row 0 increments. Column 3 moves all three channels
                    // together, and each channel is clamped to 0..255.
                    int delta = (sliderRowIdx == 1) ? -1 : 1;
                    if (sliderGridCol == 3) {
                        currentRgb[0] = clamp255(currentRgb[0] + delta);
                        currentRgb[1] = clamp255(currentRgb[1] + delta);
                        currentRgb[2] = clamp255(currentRgb[2] + delta);
                    } else {
                        currentRgb[sliderGridCol] = clamp255(
                                currentRgb[sliderGridCol] + delta);
                    }
                    // selectedColour is rewritten on every step so it always matches currentRgb.
                    ColourSelector.selectedColour = Color.rgb(
                            currentRgb[0], currentRgb[1], currentRgb[2]);
                    invalidate();
                });
            }
        }
    }

    // ---- computed geometry ------------------------------------------------

    /**
     * Calculate the radius of the color wheel based on screen dimensions.
     */
    public int getWheelRadius() {
        // The radius is a quarter of the smaller side, so the wheel's diameter is half of it. For
        // example, a 1080x1920 screen gives 270.
        int smallerDimension = Math.min(screenWidth, screenHeight);
        return smallerDimension / 4;
    }

    /**
     * Pick a color from the wheel at the given touch point.
     * Converts the touch position to polar coordinates (angle + distance)
     * and maps that to an HSV color.
     */
    public void pickWheelColor(float touchX, float touchY) {
        int radius = getWheelRadius();
        int centerX = getXOffset(0) + radius;
        int centerY = getYOffset(0) + radius;

        double offsetX = touchX - centerX;
        double offsetY = touchY - centerY;
        double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

        // Touches outside the circle change nothing, so a press that misses both the buttons and
        // the wheel is ignored.
        if (distance > radius) {
            return;
        }

        double angle = Math.atan2(offsetY, offsetX);
        // atan2 returns -π..π. Shifting negative angles by 2π keeps hue in 0..360.
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        // Saturation is 0 at the centre and 1 at the rim. Value is fixed at 1, so the centre is
        // white.
        float saturation = (float) (distance / radius);

        float hue = (float) (angle / (2.0 * Math.PI)) * 360.0f;
        int pickedColor = Color.HSVToColor(new float[]{hue, saturation, 1.0f});

        // Only the RGB channels are kept. The alpha of the picked colour is dropped.
        currentRgb[0] = (pickedColor >> 16) & 0xFF;
        currentRgb[1] = (pickedColor >> 8) & 0xFF;
        currentRgb[2] = pickedColor & 0xFF;
        ColourSelector.selectedColour = Color.rgb(
                currentRgb[0], currentRgb[1], currentRgb[2]);
        invalidate();
    }

    /**
     * Draw the HSV color wheel into a bitmap for fast repeated blitting.
     */
    public final Bitmap createWheelBitmap(int offsetX, int offsetY, int radius) {
        // This costs diameter² HSV conversions, so it runs only from onSizeChanged() and not on
        // each draw.
        int diameter = 2 * radius;
        Bitmap wheel = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        int centerX = offsetX + radius;
        int centerY = offsetY + radius;

        for (int py = 0; py < diameter; py++) {
            for (int px = 0; px < diameter; px++) {
                double dx = px - centerX;
                double dy = py - centerY;
                double distance = Math.sqrt(dx * dx + dy * dy);
                // Only pixels inside the circle are set. The rest keep the bitmap's initial
                // contents.
                if (distance <= radius) {
                    double angle = Math.atan2(dy, dx);
                    if (angle < 0) {
                        angle += 2 * Math.PI;
                    }
                    float saturation = (float) (distance / radius);
                    float hue = (float) (angle / (2.0 * Math.PI)) * 360.0f;
                    wheel.setPixel(px, py, Color.HSVToColor(new float[]{hue, saturation, 1.0f}));
                }
            }
        }

        return wheel;
    }

    /**
     * Release the wheel bitmap and paint and store the current color
     * among the recently used colors.
     */
    public void release() {
        wheelBitmap = null;
        fillPaint = null;
        // The current colour is stored among the recent colours.
        int rgb = Color.rgb(currentRgb[0], currentRgb[1], currentRgb[2]);
        recentColorStore.addRecentColor(rgb);
    }

    /**
     * Read the screen dimensions from the display.
     */
    public void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Clamp a color component to the range 0-255.
     */
    public int clamp255(int value) {
        // Values above 255 become 255 and negatives become 0. For example, 256 gives 255 and -1
        // gives 0.
        if (value > 255) {
            return 255;
        }
        return Math.max(value, 0);
    }

    /**
     * Handle a touch tap on the view. The tap may land on a recently-used
     * color swatch or, failing that, on the color wheel.
     */
    public void onSwatchTap(float tapX, float tapY) {
        // Swatches are tested first, so a tap on a swatch never reaches the wheel.
        for (int i = 0; i < swatchRects.length; i++) {
            if (swatchRects[i].contains((int) tapX, (int) tapY)) {
                int chosen = swatchColors[i];
                // The swatch colour is stored whole, including its alpha, while currentRgb keeps
                // only the RGB channels.
                ColourSelector.selectedColour = chosen;
                currentRgb[0] = (chosen >> 16) & 0xFF;
                currentRgb[1] = (chosen >> 8) & 0xFF;
                currentRgb[2] = chosen & 0xFF;
                invalidate();
                return;
            }
        }
        pickWheelColor(tapX, tapY);
    }

    /**
     * Pass a press to the slider buttons (handled by ButtonPanel),
     * then to the color wheel.
     */
    public void onPress(float tapX, float tapY) {
        // The same point goes to both the buttons and the wheel. pickWheelColor() returns early
        // when the point lies outside the circle.
        sliderButtons.onPress((int) tapX, (int) tapY);
        pickWheelColor(tapX, tapY);
    }

    /**
     * Mark the clip rect as stale so it is recalculated at next onDraw().
     */
    public void requestClipUpdate() {
        clipPending = true;
    }

    /**
     * Lay out the recently-used color swatches in a two-row grid.
     */
    public void layoutSwatches(int originX, int originY, int totalW, int totalH) {
        // Integer division: swatch s goes to row s / 6 and column s % 6. For example, with totalW
        // 864, swatch 7 is 144 px wide at row 1, column 1.
        int swatchW = totalW / GRID_COLUMNS;
        int swatchH = totalH / 2;
        for (int s = 0; s < swatchColors.length; s++) {
            int gridRow = s / GRID_COLUMNS;
            int gridCol = s % GRID_COLUMNS;
            swatchRects[s] = new Rect(gridCol * swatchW + originX,
                    gridRow * swatchH + originY,
                    (gridCol + 1) * swatchW + originX,
                    (gridRow + 1) * swatchH + originY);
        }
    }

    /**
     * Load the up or down triangle bitmap used by the slider buttons.
     */
    public Bitmap loadTriangle(int direction) {
        if (direction == 0) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.uptriangle);
        }
        return BitmapFactory.decodeResource(getResources(), R.drawable.downtriangle);
    }

    /**
     * Get the horizontal position of an element as a pixel offset from the
     * left edge of the screen. The position is expressed as a percentage of
     * the screen width, chosen based on the current orientation.
     */
    public int getXOffset(int elementIndex) {
        int percentage;
        if (DisplayConfig.isPortrait()) {
            percentage = portraitXPercent[elementIndex];
        } else {
            percentage = landscapeXPercent[elementIndex];
        }
        // The percentage is applied with integer maths. For example, 1080 * 35 / 100 = 378.
        return screenWidth * percentage / 100;
    }

    /**
     * Get the vertical position of an element as a pixel offset from the
     * top edge of the screen. The position is expressed as a percentage of
     * the screen height, chosen based on the current orientation.
     */
    public int getYOffset(int elementIndex) {
        int percentage;
        if (DisplayConfig.isPortrait()) {
            percentage = portraitYPercent[elementIndex];
        } else {
            percentage = landscapeYPercent[elementIndex];
        }
        return screenHeight * percentage / 100;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is captured once until requestClipUpdate() is called. clipBounds is later
        // reused to hold text bounds.
        if (clipPending) {
            canvas.getClipBounds(clipBounds);
            clipPending = false;
        }

        // color wheel
        if (wheelBitmap != null) {
            canvas.drawBitmap(wheelBitmap, getXOffset(0), getYOffset(0), fillPaint);
        }

        // preview square
        int previewSize = Math.min(screenWidth, screenHeight) / 10;
        previewRect.set(getXOffset(3), getYOffset(3),
                getXOffset(3) + previewSize, getYOffset(3) + previewSize);
        fillPaint.setColor(Color.rgb(
                currentRgb[0], currentRgb[1], currentRgb[2]));
        canvas.drawRect(previewRect, fillPaint);
        canvas.drawRect(previewRect, borderPaint);

        // slider buttons (ButtonPanel draws increment/decrement triangles)
        sliderButtons.drawButtons(canvas);

        // slider value cells
        int sliderColCell = screenWidth / 10;
        // These must match sliderCol and sliderRow in the constructor so the value cells line up
        // with the buttons.
        int sliderRowCell = screenHeight / 20;

        if (DisplayConfig.isLandscape()) {
            sliderColCell = screenWidth / 15;
            sliderRowCell = screenHeight / 10;
        }

        // The paint is sized so "999", the widest three-digit value, fits one cell width.
        TextUtil.fitTextWidth(fillPaint, sliderColCell, "999");
        fillPaint.getTextBounds("999", 0, 3, clipBounds);
        int textHeight = clipBounds.height();

        final int[] sliderColors = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};

        for (int col = 0; col <= 3; col++) {
            // Cells use the same 10/8 column spacing as the buttons and sit one row below the
            // increment row.
            previewRect.left = getXOffset(1) + col * sliderColCell * 10 / 8;
            previewRect.right = previewRect.left + sliderColCell;
            previewRect.top = getYOffset(1) + sliderRowCell;
            previewRect.bottom = previewRect.top + sliderRowCell;
            fillPaint.setColor(sliderColors[col]);
            canvas.drawRect(previewRect, fillPaint);
            // Column 3 (all channels) is drawn as a black cell with no number.
            if (col != 3) {
                fillPaint.setColor(Color.BLACK);
                String valueText = Integer.toString(currentRgb[col]);
                int textWidth = (int) fillPaint.measureText(valueText);
                int textX = (previewRect.left + previewRect.right - textWidth) / 2;
                // This offset centres the text vertically in the cell, with the baseline (sliderRowCell -
                // textHeight) / 2 above the bottom.
                int textY = previewRect.bottom + (-sliderRowCell + textHeight) / 2;
                CanvasText.drawText(canvas, valueText, textX, textY, fillPaint);
            }
        }

        // recently-used color swatches
        for (int s = 0; s < swatchColors.length; s++) {
            fillPaint.setColor(swatchColors[s]);
            canvas.drawRect(swatchRects[s], fillPaint);
        }
        // highlight the swatch that matches the currently selected colour
        for (int s = 0; s < swatchColors.length; s++) {
            // This is an exact int comparison, including alpha, so only a swatch identical to the
            // selected colour is outlined.
            if (swatchColors[s] == ColourSelector.selectedColour) {
                canvas.drawRect(swatchRects[s], borderPaint);
            }
        }

        fillPaint.setColor(Color.BLUE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wheel bitmap is built only here. Until the first size change wheelBitmap is null,
        // and onDraw() skips the wheel.
        int radius = getWheelRadius();
        wheelBitmap = createWheelBitmap(getXOffset(0), getYOffset(0), radius);
    }
}
