package com.bellatro.klondikefree;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A custom touch listener that allows a Runnable to be executed
 * repeatedly after an initial delay while the View is touched.
 * Also records the touch coordinates.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * The no-argument Handler binds to the creating thread's looper. Build the listener on a
     * thread that has one, normally the main thread.
     */
    public final Handler handler = new Handler();
    public final Runnable pressAction;
    public final Runnable releaseAction;
    public boolean pressed = false;

    // Last touch coordinates relative to the View
    public float touchX;
    public float touchY;

    /**
     * Constructor.
     *
     * @param pressAction The lambda or Runnable to execute repeatedly while the button is pressed.
     * @param releaseAction The lambda or Runnable to execute once when the button is released.
     */
    public RepeatTouchListener(Runnable pressAction,
                               Runnable releaseAction) {
        this.pressAction = pressAction;
        this.releaseAction = releaseAction;
    }

    /**
     * Reposts itself every 100 ms while pressed. Clearing pressed or removing the callback ends
     * the chain.
     */
    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (pressed) {
                // Execute the main action
                pressAction.run();
                // Post the next execution
                handler.postDelayed(this, 100); // Repeat every 100ms
            }
        }
    };

    // Last touch X coordinate
    public float getTouchX() {
        return touchX;
    }

    // Last touch Y coordinate
    public float getTouchY() {
        return touchY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Record coordinates on DOWN or MOVE events for accuracy

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                this.touchX = event.getX();
                this.touchY = event.getY();
                // Holding for 1 s runs pressAction at 0 ms, at 500 ms, then every 100 ms: 7 runs
                // in all.
                pressAction.run(); // Execute once immediately on press

                // Start repeating after a 500ms delay
                handler.postDelayed(repeater, 500);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Follow the finger and update coordinates on drag
                this.touchX = event.getX();
                this.touchY = event.getY();
                return true;

            // There is no break: UP falls through to the CANCEL cleanup. CANCEL alone skips
            // releaseAction and performClick.
            case MotionEvent.ACTION_UP:
                // Release event: Run the one-time release action
                releaseAction.run();
                v.performClick(); // Fire the standard click event
                // Fall through to cleanup
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                handler.removeCallbacks(repeater); // Stop the repeating action
                return true;
        }
        // Other actions, such as secondary-pointer events, are not consumed.
        return false;
    }
}
