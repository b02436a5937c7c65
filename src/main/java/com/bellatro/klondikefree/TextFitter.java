/*
 * Caps a TextView's width at 76% of the screen width whenever its measured text is wider than
 * that.
 */
package com.bellatro.klondikefree;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public abstract class TextFitter {

	public static final Rect textBounds = new Rect();

	// Fits the width
	public static void fitWidth(TextView textView) {
		Paint paint = textView.getPaint();
		String text = textView.getText().toString();

		int length = textView.getText().length();
		final Rect bounds = textBounds;
		paint.getTextBounds(text, 0, length, bounds);
		int textWidth = bounds.width();
		// Integer arithmetic: a 1080-pixel screen gives 1080 * 76 / 100 = 820.
		int space = ScreenUtils.getScreenWidth() * 76 / 100;

		if (textWidth > space){
			textView.setWidth(space);
		}
	}

}
