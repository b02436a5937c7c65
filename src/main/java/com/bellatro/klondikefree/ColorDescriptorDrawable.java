/*
 * Fills its bounds with the solid color or gradient that a ColorDescriptor describes. Gradient
 * geometry depends on the bounds, so onBoundsChange computes it again and rebuilds the paint
 * shader; draw only paints a rectangle with that paint.
 */
package com.bellatro.klondikefree;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ColorDescriptorDrawable extends Drawable {

	public final ColorDescriptor colorDescriptor;
	public final Paint paint;

	public ColorDescriptorDrawable(ColorDescriptor colorDescriptor) {
		super();
		this.colorDescriptor = colorDescriptor;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), paint);
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// A linear gradient runs from the top-left corner of the bounds to the bottom-right
		// corner.
		if (colorDescriptor.getColorType() == ColorDescriptor.ColorType.LINEAR_GRADIENT) {
			colorDescriptor.setLinearGradientParams(
				bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
		else
		if (colorDescriptor.getColorType() == ColorDescriptor.ColorType.RADIAL_GRADIENT) {
			int centerX = bounds.centerX();
			int centerY = bounds.centerY();
			// The radius is half the shorter side, so the circle fits inside the bounds; bounds
			// (0,0,200,100) give center (100,50) and radius 50.
			int radius =  (Math.min(bounds.width(), bounds.height())) / 2;
			colorDescriptor.setRadialGradientParams(centerX, centerY, radius);
		}

		// Runs for every color type, so plain colors also set up the paint here; the paint is not
		// set up until bounds have been assigned at least once.
		colorDescriptor.setupPaintShader(paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Always reported as translucent, whatever the color or alpha.
		return PixelFormat.TRANSLUCENT;
	}
}
