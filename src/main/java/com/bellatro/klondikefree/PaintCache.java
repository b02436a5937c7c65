/*
 * Caches text Paint objects in an LruCache keyed by text size and colour, so repeated requests
 * reuse one Paint. getPaint returns a cached Paint directly. On a miss it builds one with the
 * platform text flags, adds 2 to the size for CJK or complex scripts, scales the size through
 * DisplayConfig, sets the colour and stores the Paint.
 */
package com.bellatro.klondikefree;

import android.graphics.Paint;
import android.util.LruCache;

public class PaintCache {

    public final LruCache paintCache;

    public PaintCache() {
        this(10);
    }

    public PaintCache(int maxSize) {
        // Every entry weighs 1, so maxSize counts Paints (10 by default). The eleventh distinct
        // key evicts the least recently used entry.
        paintCache = new LruCache(maxSize) {
            public int weigh(PaintKey key, Paint value) {
                return 1;
            }

            @Override
            public int sizeOf(Object key, Object value) {
                return weigh((PaintKey) key, (Paint) value);
            }
        };
    }

    public Paint getPaint(int textSize, int color) {
        // The key holds the requested size, not the adjusted or scaled one.
        PaintKey key = new PaintKey(textSize, color);
        Paint paint = (Paint) paintCache.get(key);
        if (paint != null) {
            return paint;
        }
        int bodyTextSize = textSize;
        paint = createBasePaint();
        if (LanguageTable.isCjkOrComplexScript()) {
            // In those scripts a requested size of 14 becomes 16 before scaling.
            bodyTextSize += 2;
        }
        paint.setTextSize(scaleTextSize(bodyTextSize));
        paint.setColor(color);
        paintCache.put(key, paint);
        return paint;
    }

    public int scaleTextSize(int baseSize) {
        return DisplayConfig.getTextSize(baseSize);
    }

    public Paint createBasePaint() {
        return new Paint(PlatformOffsets.getTextPaintFlags());
    }

    public static class PaintKey {
        public final float textSize;
        public final int color;

        public PaintKey(float textSize, int color) {
            this.textSize = textSize;
            this.color = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PaintKey paintKey = (PaintKey) o;
            return Float.compare(paintKey.textSize, textSize) == 0 &&
                    color == paintKey.color;
        }

        @Override
        public int hashCode() {
            // Combines the float bits and the colour with the usual 31 multiplier, so keys that
            // are equal under equals hash alike.
            int result = (textSize != +0.0f ?
                    Float.floatToIntBits(textSize) : 0);
            result = 31 * result + color;
            return result;
        }
    }
}
