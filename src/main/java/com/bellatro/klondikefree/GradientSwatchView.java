/*
 * Draws one cell per gradient palette and saves a tapped palette as the main background. The
 * constructor builds every shader by walking the shared PileLayout cursor with card-sized cells,
 * and onDraw walks the same path. Because both passes reset the cursor and advance once per
 * palette in the same order, each shader's coordinates line up with the cell it fills. On
 * ACTION_UP, PileLayout.cardIndexAt turns the point into a swatch number, and a positive number is
 * used as a one-based palette index. That palette is converted to a ColorDescriptor, saved under
 * "app_main_bg", applied, and then the main view is restored.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the background gradient swatches and saves the tapped one as the
 * main background.
 */
public final class GradientSwatchView extends View {

    /**
     * Each row is read as [0] gradient type (2001 means linear, anything else radial), [1] and [2]
     * colours, and [3] the linear angle. Row order sets both the on-screen cell order and which
     * palette a tap selects.
     */
    public static final int[][] gradientColors = {
        ThemePalettes.PALETTE_TEAL,
        ThemePalettes.PALETTE_INDIGO,
        ThemePalettes.PALETTE_NAVY,
        ThemePalettes.PALETTE_BROWN,
        ThemePalettes.PALETTE_YELLOW_ORANGE,
        ThemePalettes.PALETTE_PURPLE,
        ThemePalettes.PALETTE_BLUE_INDIGO,
        ThemePalettes.PALETTE_GRAY,
        ThemePalettes.PALETTE_PURPLE_CYAN,
        ThemePalettes.PALETTE_AQUA_TEAL,
        ThemePalettes.PALETTE_RED,
        ThemePalettes.PALETTE_AQUA_BLUE,
        ThemePalettes.PALETTE_PEACH_ORANGE,
        ThemePalettes.PALETTE_AMBER,
        ThemePalettes.PALETTE_INDIGO_PURPLE,
        ThemePalettes.PALETTE_PINK_RED,
        ThemePalettes.PALETTE_BLUE_GRAY_CYAN,
        ThemePalettes.PALETTE_GREEN,
        ThemePalettes.PALETTE_SLATE_BLUE,
        ThemePalettes.PALETTE_BEIGE_ORANGE,
        ThemePalettes.PALETTE_PURPLE_INDIGO,
        ThemePalettes.PALETTE_RED_PURPLE,
        ThemePalettes.PALETTE_AQUA_BLUE_GRAY,
        ThemePalettes.PALETTE_GREEN_RADIAL
    };

    public final Rect clipBounds = new Rect();
    public boolean clipPending = true;

    // Pre-built shaders stored parallel to gradientColors. 
    public final Shader[] shaders;
    public final Rect cellRect;
    public final Paint paint;

    public GradientSwatchView(final Context context) {
        super(context);
        shaders = new Shader[gradientColors.length];
        cellRect = new Rect();
        paint = new Paint();

        PileLayout.configure();
        PileLayout.resetCursor();

        // ----- all shaders built once at construction ----------
        for (int i = 0; i < gradientColors.length; i++) {
            cellRect.top = PileLayout.getCursorY();
            cellRect.bottom = cellRect.top + CardLayout.getCardHeight();
            cellRect.right = PileLayout.getCursorX();
            cellRect.left = cellRect.right + CardLayout.getCardWidth();

            // The start colour is taken from slot [2] and the end colour from slot [1].
            final int startColor = gradientColors[i][2];
            final int endColor = gradientColors[i][1];
            final float angle = gradientColors[i][3];

            final RectF gradientRect = new RectF(cellRect);
            // type 2001 is a linear gradient, anything else is radial
            if (gradientColors[i][0] == 2001) {
                // The linear gradient's start and end points come from rotating the cell rectangle
                // by the palette's angle.
                final float[] points = RectRotation.rotateRectPoints(gradientRect, angle);
                shaders[i] = new LinearGradient(points[0], points[1], points[2], points[3],
                        startColor, endColor, Shader.TileMode.CLAMP);
            } else {
                final float centerX = gradientRect.centerX();
                final float centerY = gradientRect.centerY();
                // The radius is half the cell diagonal, so the gradient reaches the corners. For
                // example, a 60 by 80 cell gives hypot(30, 40) = 50.
                final float radius = (float)Math.hypot(gradientRect.width() / 2.0f,
                        gradientRect.height() / 2.0f);
                // Centre [1], edge [2], as ColorDescriptor.fromGradientArray saves them.
                shaders[i] = new RadialGradient(centerX, centerY, radius, endColor, startColor,
                        Shader.TileMode.CLAMP);
            }
            // Moves the cursor to the next cell. onDraw must advance in exactly the same way, or
            // its cells will not match the shader positions.
            PileLayout.advance();
        }
    }

    /** Mark the clip rect as stale so it is recalculated at next onDraw(). */
    public void requestRedraw() {
        clipPending = true;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Clip bounds are captured, and the layout is reconfigured, only once after each
        // requestRedraw().
        if (clipPending) {
            canvas.getClipBounds(clipBounds);
            PileLayout.configure();
            clipPending = false;
        }

        // The cursor is reset before every drawing pass so each cell lands where its shader was
        // built.
        PileLayout.resetCursor();
        for (int i = 0; i < gradientColors.length; i++) {
            cellRect.top = PileLayout.getCursorY();
            cellRect.bottom = cellRect.top + CardLayout.getCardHeight();
            cellRect.right = PileLayout.getCursorX();
            cellRect.left = cellRect.right + CardLayout.getCardWidth();
            paint.setShader(shaders[i]);
            canvas.drawRect(cellRect, paint);
            PileLayout.advance();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Only a finger lift selects a swatch. Every other action still returns true, so the view
        // keeps receiving the rest of the gesture.
        if (action == MotionEvent.ACTION_UP) {
            int selectedSwatch = PileLayout.cardIndexAt(gradientColors.length, x, y);
            Activity activity = ActivityHolder.getActivity();
            // A result of 0 or less means the tap hit no swatch.
            if (selectedSwatch > 0) {
                // Save the chosen swatch as the main background.
                ColorDescriptor chosen = ColorDescriptor.fromGradientArray(
                    gradientColors[IndexUtils.toZeroBased(selectedSwatch)],
                    CardLayout.getViewWidthDp(activity),
                    CardLayout.getViewHeightDp(activity));
                // The descriptor is built either way, but it is saved and applied only when an
                // activity exists.
                if (activity != null) {
                    BackgroundPrefs prefs = new BackgroundPrefs(activity);
                    prefs.saveColorDescriptor("app_main_bg", chosen);
                    SettingsPanel.applyMainBackground(activity);
                    // After the background is saved and applied, the screen returns to the main
                    // view.
                    ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.main_view);
                    performClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Runs the standard click handling and always reports the click as handled.
        super.performClick();
        return true;
    }

}
