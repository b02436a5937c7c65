/*
 * Holds the two shared Paint objects for text and lines; both start null, so initPaints must run
 * before either is used. Text size is scaled by DisplayConfig, with 2 extra units for CJK or
 * complex scripts, so 20 becomes 22 before scaling.
 */
package com.bellatro.klondikefree;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class PaintHolder {
	public static Paint textPaint;
	public static Paint linePaint;

	public static int scaleSize(int size) {
		return DisplayConfig.getTextSize(size);
	}

	// textPaint

	public static Paint createTextPaint() {
		return new Paint(PlatformOffsets.getTextPaintFlags());
	}

	// linePaint

	public static Paint createLinePaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
	}

	public static void initPaints() {
		textPaint = createTextPaint();
		linePaint = createLinePaint();

		int extraSize =
			(LanguageTable.isCjkOrComplexScript()) ? 2 : 0;

		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(scaleSize(20 + extraSize));

		linePaint.setColor(Color.BLACK);
		linePaint.setStrokeWidth(1);
	}
}
