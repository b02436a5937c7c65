/*
 * Shows the splash layout with one randomly chosen promotion, filling the text and button
 * background from the same index into the SplashContent arrays, then starts a delay thread. The
 * button gets a click listener, and a touch released low on the screen opens the store link at
 * that same index.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

public final class SplashScreenActivity extends Activity {
	
	/**
	 * The index picked in onCreate selects text, background and link, so all three arrays must
	 * stay aligned.
	 */
	private static int currentIndex = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		Thread splashThread = new SplashDelayThread(this);
		
		// The remainder of a negative nextInt is negative, so abs keeps it in range: -7 % 3 = -1,
		// giving index 1.
		currentIndex = Math.abs(Main.random.nextInt() % SplashContent.tryNowTexts.length);
		TextView textView = (TextView) findViewById(R.id.trynowtext);	
		textView.setText(SplashContent.tryNowTexts[currentIndex]);
		
		Button button = (Button) findViewById(R.id.trynowbtn);	
		button.setBackgroundResource(SplashContent.tryNowBackgrounds[currentIndex]);
		button.setOnClickListener(new TryNowClickListener(this));

		// start the splash thread
		splashThread.start();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The touch position is converted to dp and offset by 20, so only releases below 220 dp
        // open the link.
        final int touchY = (int) ScreenUtils.pxToDp((int) event.getY(), this) - 20;

        switch (action) {
        case MotionEvent.ACTION_UP:
        	if (touchY > 200) {
            	openTryNowLink();
        	}
            break;
        }

        return true;
    }

	public void openTryNowLink() {
        // Any exception from creating or starting the intent is printed and swallowed, leaving the
        // splash open.
        try {
            startActivity(StoreLinks.createMarketIntent(SplashContent.tryNowLinks[currentIndex]));
        } catch (Exception ex) {
        	System.out.println("Ex:" + ex);
        }
	}
}
