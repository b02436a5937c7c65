package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * State of one ButtonPanel button. active is always true from this constructor, and pressed starts
 * false.
 */
public final class CardViewState {
    public final boolean active;
    public boolean pressed;

    public Bitmap bitmap = null;
    public Paint paint = null;
    public float x = 0;
    public float y = 0;
    public float width = 10;
    public float height = 10;
    public int textId = 0;
    public int fontSize = 0;
    /**
     * Optional hook with no arguments. Null means none is set.
     */
    public Callback callback = null;

    public interface Callback {
        void run();
    }

    public CardViewState() {
        active = true;
        pressed = false;
    }
}
