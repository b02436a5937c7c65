/*
 * Decodes card images from drawable resources at the size held in bitmapWidth and bitmapHeight and
 * keeps them in static fields: one slot per card index plus single empty, foundation and turnover
 * bitmaps. The getters load lazily. On OutOfMemoryError they call handleLowMemory and retry once,
 * so a second failure reaches the caller. computeCardSize must run before any decode.
 * resetSizesAndCaches recomputes the size and drops references, so the next getter call decodes at
 * the new size.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Arrays;

public abstract class CardBitmapCache {
    /**
     * Target decode size in pixels, set only by computeCardSize; both stay 0 until it runs.
     */
    public static int bitmapWidth, bitmapHeight;

    /**
     * Four slots that recycleAllBitmaps recycles and clearCaches empties.
     */
    public static final Bitmap[] cachedBitmaps = new Bitmap[4];

    /**
     * 52 resource ids in four blocks of 13, in the order marked below, so a card index divided by
     * 13 selects the block; entry 13 is the first of the club block.
     */
    public static final int[] standardCardIds = {
            // todo load on demand?
            // --- Spade
            R.drawable.clcas,
            R.drawable.clc2s,
            R.drawable.clc3s,
            R.drawable.clc4s,
            R.drawable.clc5s,
            R.drawable.clc6s,
            R.drawable.clc7s,
            R.drawable.clc8s,
            R.drawable.clc9s,
            R.drawable.clcts,
            R.drawable.clcjs,
            R.drawable.clcqs,
            R.drawable.clcks,
            // --- Club
            R.drawable.clcac,
            R.drawable.clc2c,
            R.drawable.clc3c,
            R.drawable.clc4c,
            R.drawable.clc5c,
            R.drawable.clc6c,
            R.drawable.clc7c,
            R.drawable.clc8c,
            R.drawable.clc9c,
            R.drawable.clctc,
            R.drawable.clcjc,
            R.drawable.clcqc,
            R.drawable.clckc,
            // --- Diamond
            R.drawable.clcad,
            R.drawable.clc2d,
            R.drawable.clc3d,
            R.drawable.clc4d,
            R.drawable.clc5d,
            R.drawable.clc6d,
            R.drawable.clc7d,
            R.drawable.clc8d,
            R.drawable.clc9d,
            R.drawable.clctd,
            R.drawable.clcjd,
            R.drawable.clcqd,
            R.drawable.clckd,
            // --- Heart
            R.drawable.clcah,
            R.drawable.clc2h,
            R.drawable.clc3h,
            R.drawable.clc4h,
            R.drawable.clc5h,
            R.drawable.clc6h,
            R.drawable.clc7h,
            R.drawable.clc8h,
            R.drawable.clc9h,
            R.drawable.clcth,
            R.drawable.clcjh,
            R.drawable.clcqh,
            R.drawable.clckh,
    };
    /**
     * Must keep the same order and length as standardCardIds. Used only while GameState.cardSet == 1.
     */
    public static final int[] alternateCardIds = {
            // --- Spade
            R.drawable.cmcas,
            R.drawable.cmc2s,
            R.drawable.cmc3s,
            R.drawable.cmc4s,
            R.drawable.cmc5s,
            R.drawable.cmc6s,
            R.drawable.cmc7s,
            R.drawable.cmc8s,
            R.drawable.cmc9s,
            R.drawable.cmcts,
            R.drawable.cmcjs,
            R.drawable.cmcqs,
            R.drawable.cmcks,
            // --- Club
            R.drawable.cmcac,
            R.drawable.cmc2c,
            R.drawable.cmc3c,
            R.drawable.cmc4c,
            R.drawable.cmc5c,
            R.drawable.cmc6c,
            R.drawable.cmc7c,
            R.drawable.cmc8c,
            R.drawable.cmc9c,
            R.drawable.cmctc,
            R.drawable.cmcjc,
            R.drawable.cmcqc,
            R.drawable.cmckc,
            // --- Diamond
            R.drawable.cmcad,
            R.drawable.cmc2d,
            R.drawable.cmc3d,
            R.drawable.cmc4d,
            R.drawable.cmc5d,
            R.drawable.cmc6d,
            R.drawable.cmc7d,
            R.drawable.cmc8d,
            R.drawable.cmc9d,
            R.drawable.cmctd,
            R.drawable.cmcjd,
            R.drawable.cmcqd,
            R.drawable.cmckd,
            // --- Heart
            R.drawable.cmcah,
            R.drawable.cmc2h,
            R.drawable.cmc3h,
            R.drawable.cmc4h,
            R.drawable.cmc5h,
            R.drawable.cmc6h,
            R.drawable.cmc7h,
            R.drawable.cmc8h,
            R.drawable.cmc9h,
            R.drawable.cmcth,
            R.drawable.cmcjh,
            R.drawable.cmcqh,
            R.drawable.cmckh,
    };
    /**
     * One slot per card index. cardBitmapIsFull records whether each slot holds the full face or
     * the top strip shown for a covered card.
     */
    public static final Bitmap[] cardBitmaps = new Bitmap[standardCardIds.length];
    /*
     *                                        true = full face
     */
    public static final boolean[] cardBitmapIsFull = new boolean[standardCardIds.length];
    /**
     * Each of these is null until first loaded. turnoverBitmap is recycled by recycleAllBitmaps
     * and dropped by clearCaches, while emptyBitmap and foundationBitmap are never reset in this
     * class.
     */
    public static Bitmap turnoverBitmap = null;
    public static Bitmap foundationBitmap = null;
    public static Bitmap emptyBitmap = null;
    /**
     * Written from the thread started by loadCustomCardBase, and stays null until that thread
     * succeeds.
     */
    public static Bitmap customCardBase = null;

    /**
     * Seven backs; createCardBack indexes this array directly, so its cardBackId must be 0 to 6.
     */
    public static final int[] cardBackIds = {
            R.drawable.cardback1,
            R.drawable.cardback2,
            R.drawable.cardback3,
            R.drawable.cardback4,
            R.drawable.cardback5,
            R.drawable.cardback6,
            R.drawable.cardback7,
    };

    /**
     * Returns the power-of-two divisor that BitmapFactory applies while decoding. Example: an 800
     * by 1200 image for a 100 by 150 request gives halves 400 and 600. The loop doubles to 2, 4
     * and 8, then stops when 600 / 8 = 75 falls below 150, so 8 yields a 100 by 150 decode. An
     * image no larger than the request keeps 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap getCardBitmap(Activity activity, int id, boolean fullBitmap) {
        // Reloads when the slot is empty or holds the other form (full face or top strip).
        if (cardBitmaps[id] == null || cardBitmapIsFull[id] != fullBitmap) {
            try {
                loadCard(activity, id, fullBitmap);
            } catch (OutOfMemoryError e) {
                // The retry runs after handleLowMemory has set cardSet to 1, so it decodes from
                // alternateCardIds; a second error propagates.
                handleLowMemory();
                loadCard(activity, id, fullBitmap);
            }
        }
        return cardBitmaps[id];
    }

    /**
     * Recycles and nulls the slot of every face-down card in piles 0 to 12, then of every card but
     * the last in piles 2 to 5, then of all but the last three in pile 1. It reads
     * GameState.gameState.piles and expects at least 13 piles.
     */
    public static void recycleCardBitmaps() {
        for (int pile = 0; pile < 13; pile++) {
            for (int i = 0; i < GameState.gameState.piles[pile].size(); i++) {
                Card card = GameState.gameState.piles[pile].get(i);
                if (!card.faceUp) {
                    if (cardBitmaps[card.getIndex()] != null) {
                        cardBitmaps[card.getIndex()].recycle();
                        cardBitmaps[card.getIndex()] = null;
                    }
                }
            }
        }
        // Recycle piles 2 to 5 except for their top card.
        for (int pile = 2; pile <= 5; pile += 1) {
            // size() - 1 leaves the last card alone and makes an empty pile skip the loop.
            for (int i = 0; i < GameState.gameState.piles[pile].size() - 1; i++) {
                Card card = GameState.gameState.piles[pile].get(i);
                if (cardBitmaps[card.getIndex()] != null) {
                    cardBitmaps[card.getIndex()].recycle();
                    cardBitmaps[card.getIndex()] = null;
                }
            }
        }
        // Recycle pile 1, except for its top three cards.
        for (int i = 0, end = Math.max(GameState.gameState.piles[1].size() - 3, 0); i < end; i++) {
            Card card = GameState.gameState.piles[1].get(i);
            if (cardBitmaps[card.getIndex()] != null) {
                cardBitmaps[card.getIndex()].recycle();
                cardBitmaps[card.getIndex()] = null;
            }
        }
    }

    /**
     * Drops references without recycling them. Foundation and empty bitmaps are kept. Stale
     * cardBitmapIsFull entries do no harm because an empty slot forces a reload.
     */
    public static void clearCaches() {
        Arrays.fill(cardBitmaps, null);
        Arrays.fill(cachedBitmaps, null);
        turnoverBitmap = null;
    }

    /**
     * Scales the resource to exactly bitmapWidth by bitmapHeight through a shader matrix with
     * ScaleToFit.FILL, which stretches the image when aspect ratios differ. It paints the image
     * inside a rounded rectangle, so the corners stay transparent in the new ARGB_8888 bitmap.
     * Returns null when the resource cannot be decoded.
     */
    public static Bitmap createRoundedCardBitmap(CardStyleManager.CardStyle cardStyle, Resources resources, int imageResourceId, int bitmapWidth, int bitmapHeight, float borderRadiusPx) {
        // Decode the scaled image
        Bitmap sourceBitmap = decodeScaledBitmap(resources, imageResourceId, bitmapWidth, bitmapHeight);
        if (sourceBitmap == null) return null;

        // Create a Bitmap to hold the result
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // Prepare to draw on the result Bitmap
        Canvas canvas = new Canvas(roundedBitmap);

        // Scale the source image to fill the result
        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF dst = new RectF(0, 0, bitmapWidth, bitmapHeight);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        // Draw a rounded rectangle as a mask
        canvas.drawRoundRect(dst, borderRadiusPx, borderRadiusPx, paint);

        // The white outline is a stroke centred on the same rectangle, so about half its width
        // falls outside the bitmap and is cut off.
        paint.setColor(0xFFFFFFFF); // White border
        // Without a card style the edge takes the 4 px every style has.
        paint.setStrokeWidth(cardStyle != null ? cardStyle.getEdgeWidth() : 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        canvas.drawRoundRect(dst, borderRadiusPx, borderRadiusPx, paint);

        return roundedBitmap;
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds, only fills outWidth and outHeight,
     * which calculateSampleSize uses to pick the divisor for the real decode. Because the divisor
     * is a power of two, the result is rarely exactly the requested size; createRoundedCardBitmap
     * scales afterwards for that reason.
     */
    public static Bitmap decodeScaledBitmap(Resources resources, int imageResourceId, int bitmapWidth, int bitmapHeight) {
        // Decode the scaled image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, imageResourceId, options);
        options.inSampleSize = calculateSampleSize(options, bitmapWidth, bitmapHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, imageResourceId, options);
    }

    /**
     * Uses the same one-retry pattern as getCardBitmap. This getter and getFoundationBitmap keep
     * their first decode, since nothing in this class resets those two fields, so a later size
     * change does not redecode them.
     */
    public static Bitmap getEmptyBitmap(Activity activity) {
        if (emptyBitmap == null) {
            try {
                loadEmptyBitmap(activity);
            } catch (OutOfMemoryError e) {
                handleLowMemory();
                loadEmptyBitmap(activity);
            }
        }
        return emptyBitmap;
    }

    public static Bitmap getFoundationBitmap(Activity activity) {
        if (foundationBitmap == null) {
            try {
                loadFoundationBitmap(activity);
            } catch (OutOfMemoryError e) {
                handleLowMemory();
                loadFoundationBitmap(activity);
            }
        }
        return foundationBitmap;
    }

    /**
     * Builds a new rounded back on each call, with no caching. Size and corner radius are dp
     * values converted with dpToPx, with a 10 dp radius when Main has no card style.
     */
    public static Bitmap createCardBack(Activity activity, int cardBackId) {
        final int backResourceId = cardBackIds[cardBackId];
        final Resources res = activity.getResources();
        final CardStyleManager.CardStyle cardStyle = MainActivityAccess.getMainActivity().cardStyle;
        float cornerRadiusPx = cardStyle != null
                ? ScreenUtils.dpToPx(cardStyle.getCornerRadiusPixels(), activity)
                : ScreenUtils.dpToPx(10.f, activity);
        return createRoundedCardBitmap(cardStyle, res, backResourceId,
                ScreenUtils.dpToPx(CardLayout.getCardWidth(), activity),
                ScreenUtils.dpToPx(CardLayout.getCardHeight(), activity),
                cornerRadiusPx);
    }

    /**
     * Always decodes a fresh full face and leaves cardBitmaps untouched, so nothing here recycles
     * the result.
     */
    public static Bitmap getCardFace(Activity activity, int cardId) {
        int cardResourceId;

        if (GameState.cardSet != 1)
            cardResourceId = standardCardIds[cardId];
        else
            cardResourceId = alternateCardIds[cardId];

        return decodeCardBitmap(activity, cardResourceId, true);
    }

    public static void loadCard(Activity activity, int id, boolean fullBitmap) {
        // Recycling the slots picked by recycleCardBitmaps first frees memory before the new
        // decode; that call can also null this slot, hence the check below.
        recycleCardBitmaps();
        // This slot may hold the other form, so it is recycled before being replaced.
        if (cardBitmaps[id] != null)
            cardBitmaps[id].recycle();

        if (GameState.cardSet != 1)
            cardBitmaps[id] = decodeCardBitmap(activity, standardCardIds[id], fullBitmap);
        else
            cardBitmaps[id] = decodeCardBitmap(activity, alternateCardIds[id], fullBitmap);

        // Recorded after the decode so getCardBitmap can tell a strip from a full face next time.
        cardBitmapIsFull[id] = fullBitmap;
    }

    public static void loadEmptyBitmap(Activity activity) {
        final Resources res = activity.getResources();
        emptyBitmap = decodeScaledBitmap(res, R.drawable.empty, bitmapWidth, bitmapHeight);
    }

    public static void loadFoundationBitmap(Activity activity) {
        final Resources res = activity.getResources();
        foundationBitmap = decodeScaledBitmap(res, R.drawable.foundation, bitmapWidth, bitmapHeight);
    }

    public static Bitmap decodeCardBitmap(Activity activity, int resId, boolean fullBitmap) {
        Resources res = activity.getResources();
        Bitmap cardFaceBitmap = decodeScaledBitmap(res, resId, bitmapWidth, bitmapHeight);
        // A partial bitmap keeps only a top strip of height h * (faceUpOffset + 3) / cardHeight.
        // Example: h 200, offset 20, height 100 gives 46. It multiplies before dividing, so
        // integer truncation happens once.
        return fullBitmap ? cardFaceBitmap
                : Bitmap.createBitmap(cardFaceBitmap, 0, 0,
                cardFaceBitmap.getWidth(),
                cardFaceBitmap.getHeight()
                        * (CardLayout.getFaceUpOffset() + 3)
                        / CardLayout.getCardHeight());
    }

    public static void loadTurnoverBitmap(Activity activity) {
        Resources res = activity.getResources();
        // layout 0 selects the right-hand image. Any other value selects the left-hand one.
        if (GameState.layout == 0)
            turnoverBitmap = decodeScaledBitmap(res, R.drawable.turnoverright, bitmapWidth, bitmapHeight);
        else
            turnoverBitmap = decodeScaledBitmap(res, R.drawable.turnoverleft, bitmapWidth, bitmapHeight);
    }

    /**
     * Bitmaps are recycled before System.gc so their memory can be reclaimed. cardSet is switched
     * to 1 before the caller's retry, so the retry uses alternateCardIds.
     */
    public static void handleLowMemory() {
        recycleAllBitmaps();
        System.gc();
        GameState.cardSet = 1;
        Main.invalidateViews();
    }

    public static void computeCardSize() {
        bitmapWidth = ScreenUtils.scaleWidth(CardLayout.getCardWidth());
        bitmapHeight = ScreenUtils.scaleHeight(CardLayout.getCardHeight());
    }

    /**
     * Size first, then the references are dropped, so the next getter call decodes at the new
     * size.
     */
    public static void resetSizesAndCaches() {
        computeCardSize();
        clearCaches();
    }

    /**
     * Recycles and nulls the card slots, the four cached slots and the turnover bitmap; the empty,
     * foundation and custom base bitmaps stay as they are.
     */
    public static void recycleAllBitmaps() {
        for (Bitmap bitmap : cardBitmaps)
            if (bitmap != null)
                bitmap.recycle();
        Arrays.fill(cardBitmaps, null);
        for (Bitmap bitmap : cachedBitmaps)
            if (bitmap != null)
                bitmap.recycle();
        Arrays.fill(cachedBitmaps, null);
        if (turnoverBitmap != null) {
            turnoverBitmap.recycle();
            turnoverBitmap = null;
        }
    }

    /**
     * Reads the card size and activity on the calling thread, then decodes and scales the saved
     * file on a new thread and returns at once. The scale uses the CardLayout width and height as
     * they are, with no dpToPx conversion. On a missing file or a scaling exception it only logs,
     * leaving customCardBase as it was.
     */
    public static void loadCustomCardBase() {
        int cardWidth = CardLayout.getCardWidth();
        int cardHeight = CardLayout.getCardHeight();
        final Activity activity = ActivityHolder.getActivity();
        new Thread(() -> {
            if (activity != null) {
                String path = activity.getFileStreamPath("custom_card_base.jpg").getAbsolutePath();
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path);

                if (bitmap != null) {
                    try {
                        customCardBase = Bitmap.createScaledBitmap(bitmap, cardWidth, cardHeight, true);
                        LogUtil.logDebug("MYBM", "Card Base Bitmap created and scaled.");
                    } catch (Exception e) {
                        LogUtil.logException("MYBM", e, "Failed to scale card base bitmap.");
                    }
                } else {
                    LogUtil.logDebug("MYBM", "Custom Card Base file not found or failed to load: custom_card_base.jpg");
                }

            }
        }).start();
    }

    /**
     * Same one-retry pattern. The image depends on GameState.layout at load time, so a layout
     * change needs clearCaches or recycleAllBitmaps before it shows.
     */
    public static Bitmap getTurnoverBitmap(Activity activity) {
        if (turnoverBitmap == null) {
            try {
                loadTurnoverBitmap(activity);
            } catch (OutOfMemoryError e) {
                handleLowMemory();
                loadTurnoverBitmap(activity);
            }
        }
        return turnoverBitmap;
    }
}
