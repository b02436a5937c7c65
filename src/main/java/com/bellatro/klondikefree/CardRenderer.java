package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws cards either with the vector drawing in VectorCardRenderer or from bitmaps, as
 * GameState.useLegacyCards selects. tmpRect is shared scratch space for the bitmap paths.
 */
public abstract class CardRenderer {

    public final static Rect tmpRect = new Rect();

    /**
     * Draw the whole card, either with the vector renderer or from its bitmap.
     */
    public static void drawCard(Activity activity, Canvas canvas, Card card, int x, int y) {
        // A null card draws nothing.
        if (card != null) {
            if (!GameState.useLegacyCards) {
                VectorCardRenderer.drawCardFront(MainActivityAccess.getMainActivity().cardStyle, card, canvas, x, y);
                return;
            }
            drawBitmapRect(canvas, getCardBitmap(activity, card, true), x, y);
        }
    }

    public static void drawBitmapRect(Canvas canvas, Bitmap bitmap, int x, int y) {
        tmpRect.left = x;
        tmpRect.right = x + CardLayout.getCardWidth();
        tmpRect.top = y;
        tmpRect.bottom = y + CardLayout.getCardHeight();
        if (bitmap != null)
            canvas.drawBitmap(bitmap, null, tmpRect, null);
    }

    /**
     * Draw the card face-up but only the top part of it.
     */
    public static void drawCardFrontTop(Activity activity, Canvas canvas, Card card, int x, int y) {
        if (card == null) {
            return;
        }
        if (!GameState.useLegacyCards) {
            VectorCardRenderer.drawCardFrontTop(MainActivityAccess.getMainActivity().cardStyle, card, canvas, x, y);
        } else {
            // The partial bitmap (fullBitmap false) is scaled into the visible strip only.
            drawFannedBitmap(canvas, getCardBitmap(activity, card, false), x, y);
        }
    }

    public static void drawFannedBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        tmpRect.left = x;
        tmpRect.right = x + CardLayout.getCardWidth();
        tmpRect.top = y;
        // The strip is 3 px taller than the face-up offset, so it reaches slightly under the next
        // card, which is drawn over it.
        tmpRect.bottom = y + CardLayout.getFaceUpOffset() + 3;

        if (bitmap != null)
            canvas.drawBitmap(bitmap, null, tmpRect, null);
    }

    public static Bitmap getCardBitmap(Activity activity, Card card, boolean fullBitmap) {
        Bitmap bitmap;
        int index = card.getIndex();
        // A negative index or a face-down card always gives the card-back bitmap.
        if (index < 0 || !card.faceUp) {
            bitmap = MainActivityAccess.getMainActivity().cardBack.getImage();
        } else {
            bitmap = CardBitmapCache.getCardBitmap(activity, index, fullBitmap);
        }
        return bitmap;
    }

    // Renders the card with the vector renderer into a new bitmap, with bitmap mode switched off meanwhile
    public static Bitmap renderCardBitmap(Card card) {
        Bitmap bitmap;
        if (card != null) {
            boolean useBitmaps = GameState.useLegacyCards;

            if (useBitmaps) {
                GameState.useLegacyCards = false;
            }
            // A fixed 150 x 225 bitmap, a 2:3 ratio, independent of the current card size on the
            // board.
            final int width = 150, height = 225;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            VectorCardRenderer.drawCardFront(MainActivityAccess.getMainActivity().cardStyle, card, canvas, 0, 0);

            // The saved bitmap mode is put back once the card is drawn.
            GameState.useLegacyCards = useBitmaps;
        } else bitmap = null;
        return bitmap;
    }

}
