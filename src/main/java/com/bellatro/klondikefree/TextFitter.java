package com.bellatro.klondikefree;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public abstract class TextFitter {

	public static final Rect textBounds = new Rect();

	// Fits the width
	public static void fitWidth(TextView tv) {
		Paint p = tv.getPaint();
		String s = tv.getText().toString();

		int l = tv.getText().length();
		final Rect bounds = textBounds;
		p.getTextBounds(s, 0, l, bounds);
		int wn = bounds.width();
		// The limit is 76% of the screen width, e.g. 1080 px gives 820 px. The width is only
		// narrowed, never widened back.
		int space = ScreenUtils.getScreenWidth() * 76 / 100;

		if (wn > space){
			tv.setWidth(space);
		}
	}

}
