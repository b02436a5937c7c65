package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Per-card drawing state. active is always true from this constructor, and dirty starts false.
 */
public final class CardViewState {
    public final boolean active;
    public boolean dirty;

    public Bitmap bitmap = null;
    public Paint paint = null;
    public float offsetX = 0;
    public float offsetY = 0;
    public float radiusX = 10;
    public float radiusY = 10;
    public int gridX = 0;
    public int gridY = 0;
    /**
     * Optional hook with no arguments. Null means none is set.
     */
    public Callback callback = null;

    public interface Callback {
        void run();
    }

    public CardViewState() {
        active = true;
        dirty = false;
    }
}
