/*
 * Draws card faces, card backs and empty-pile placeholders onto a Canvas from a CardStyle, using
 * shared scratch rects, paths and one shared text paint. Faces go from drawCardFront or
 * drawCardFrontTop to drawStyledCard, which clips to the rounded card, fills the background,
 * strokes the edge, then walks the style's elements through drawElement. There, rank text and suit
 * shapes are placed at points read from config.renderer's rank columns. Suit shapes come from
 * buildPolygon, which mirrors half-outline tables about their width. Backs go through
 * renderCardBack, which reads the main activity's CardBack. Each draw translates or clips inside
 * save/restore, so canvas state is returned, but the shared paints keep whatever style each step
 * last set.
 */
package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import java.util.List;

public abstract class VectorCardRenderer {
    /**
     * Shared by every draw call and reused without locking, so drawing allocates none of these.
     * Calls must not overlap across threads.
     */
    public static final RectF cardRect = new RectF();
    /**
     * Holds the top-strip clip for partial draws. It is written by renderCardBack and
     * drawStyledCard only when topOnly is set; otherwise it keeps the value from an earlier call.
     */
    public static final RectF clipRect = new RectF();
    /**
     * The placeholder frame, in canvas coordinates. Unlike cardRect it includes x and y, because
     * the placeholder methods draw without translating.
     */
    public static final Rect frameRect = new Rect();
    /**
     * Source rectangle for the top slice of a back bitmap.
     */
    public static final Rect bitmapSrcRect = new Rect();
    /**
     * Receives the bounds of "8" when multi-character rank text is scaled.
     */
    public static final Rect textBounds = new Rect();
    public static final Rect spareRect = new Rect();
    /**
     * The suit builder resets this at the start of each call, so any earlier shape is dropped. The
     * grid-polygon overload does not reset it and leaves that to its caller.
     */
    public static final Path shapePath = new Path();
    /**
     * The rounded-card clip outline, reset and rebuilt for each card.
     */
    public static final Path clipPath = new Path();

    /**
     * Indexed by suit itself, with entry 0 unused. They give each table's shape width and height
     * in design units, used for centring and mirroring.
     */
    public static final int[] shapeWidths = { 0, 1162, 1370, 1200, 1133 };
    /**
     * Heights feed only the vertical centring inset; mirroring uses the widths alone.
     */
    public static final int[] shapeHeights = { 0, 1392, 1384, 1500, 1372 };

    // Half-outline control points of the suit shapes, mirrored when drawn.
    public static final int[] diamondShapePoints = {600, 0, 0, 750, 600, 1499, 1200, 750};

    public static final int[] heartShapePoints = {566, 1372, 552, 1358, 538, 1342, 529, 1333, 520, 1320, 508, 1309, 500, 1300, 480,
            1277, 457, 1255, 444, 1234, 424, 1207, 408, 1193, 388, 1165, 370, 1142, 347, 1114, 328, 1089, 299, 1048,
            277, 1014, 253, 979, 228, 939, 196, 896, 172, 853, 140, 803, 112, 756, 87, 698, 76, 679, 71, 667, 59, 638,
            48, 603, 36, 571, 27, 539, 16, 499, 12, 469, 2, 420, 0, 380, 0, 341, 4, 289, 11, 252, 22, 211, 35, 176, 53,
            140, 74, 103, 97, 80, 128, 55, 157, 37, 172, 26, 200, 14, 225, 6, 255, 1, 295, 0, 327, 1, 363, 7, 393, 19,
            417, 33, 442, 55, 463, 82, 459, 73, 476, 95, 491, 118, 504, 143, 520, 162, 536, 195, 544, 223, 552, 239,
            560, 250};

    public static final int[] spadeShapePoints = {581, 0, 566, 15, 545, 40, 521, 64, 498, 90, 471, 121, 445, 148, 412, 185, 383, 221,
            354, 255, 330, 281, 298, 322, 270, 351, 251, 380, 229, 405, 207, 437, 178, 474, 162, 499, 137, 533, 111,
            575, 85, 621, 64, 663, 49, 697, 39, 724, 39, 719, 30, 746, 20, 778, 12, 815, 6, 843, 1, 871, 0, 909, 2, 954,
            12, 998, 22, 1029, 36, 1058, 50, 1079, 67, 1100, 85, 1117, 103, 1133, 124, 1144, 157, 1160, 178, 1168, 197,
            1173, 222, 1177, 251, 1181, 282, 1179, 317, 1174, 351, 1160, 376, 1145, 394, 1131, 416, 1115, 432, 1092,
            457, 1063, 474, 1035, 484, 1016, 493, 999, 503, 978, 510, 963, 520, 950, 526, 941, 534, 941, 543, 945, 547,
            958, 550, 989, 548, 1019, 549, 1052, 542, 1097, 538, 1139, 530, 1182, 520, 1230, 505, 1280, 490, 1315, 479,
            1337, 462, 1364, 448, 1382, 443, 1388, 442, 1392, 469, 1391, 499, 1382, 531, 1381, 559, 1381, 589, 1378};

    public static final int[] clubShapePoints = {685, 0, 665, 3, 631, 5, 600, 10, 567, 17, 530, 30, 496, 46, 467, 62, 438, 80, 422,
            95, 403, 119, 386, 136, 369, 163, 350, 194, 341, 218, 334, 240, 329, 270, 329, 298, 331, 323, 335, 347, 343,
            374, 355, 403, 370, 435, 385, 456, 402, 478, 422, 500, 438, 514, 456, 533, 478, 547, 491, 562, 498, 583,
            498, 593, 493, 602, 484, 606, 466, 600, 443, 587, 408, 572, 373, 564, 324, 557, 272, 557, 224, 565, 189,
            575, 159, 589, 124, 607, 108, 620, 88, 637, 74, 651, 62, 670, 50, 687, 35, 711, 25, 735, 16, 758, 12, 772,
            6, 799, 2, 825, 1, 850, 1, 870, 0, 875, 3, 901, 6, 930, 12, 954, 19, 977, 30, 1005, 44, 1030, 64, 1062, 80,
            1078, 103, 1100, 130, 1119, 153, 1133, 186, 1148, 222, 1158, 263, 1161, 304, 1163, 337, 1161, 366, 1155,
            399, 1146, 439, 1125, 466, 1102, 489, 1079, 512, 1051, 528, 1022, 549, 993, 564, 965, 576, 936, 587, 913,
            595, 903, 606, 903, 616, 909, 621, 923, 619, 945, 617, 981, 612, 1014, 605, 1056, 594, 1104, 585, 1141, 575,
            1175, 560, 1218, 550, 1248, 536, 1282, 523, 1315, 510, 1337, 499, 1360, 483, 1384, 524, 1379, 559, 1377,
            595, 1375, 624, 1373};

    // Indexed by suit - 1.
    public static final int[][] shapeTables = {
            spadeShapePoints,
            clubShapePoints,
            diamondShapePoints,
            heartShapePoints
    };

    /**
     * Same layout as shapeWidths and shapeHeights, but for pipShapeTables: indexed by suit, with
     * entry 0 unused.
     */
    public static final int[] pipWidths = { 0, 1144, 1168, 900, 1102 };
    public static final int[] pipHeights = { 0, 1362, 1353, 1325, 1284 };

    public static final int[] heartPipPoints = {551, 238, 539, 219, 528, 194, 518, 172, 497, 136, 480, 112, 468, 98, 457, 86, 441,
            69, 431, 58, 411, 46, 382, 29, 356, 16, 321, 6, 278, 0, 228, 2, 178, 11, 144, 27, 119, 43, 97, 60, 77, 80,
            60, 98, 47, 122, 31, 146, 20, 171, 8, 224, 0, 279, 2, 341, 15, 384, 31, 442, 57, 502, 84, 551, 104, 582,
            127, 613, 158, 662, 180, 692, 205, 725, 232, 765, 256, 798, 269, 820, 277, 829, 280, 834, 292, 849, 302,
            865, 316, 890, 330, 905, 339, 918, 350, 935, 361, 953, 374, 972, 385, 991, 396, 1011, 412, 1034, 422, 1051,
            432, 1072, 435, 1077, 449, 1104, 465, 1133, 476, 1159, 488, 1185, 501, 1216, 512, 1247, 526, 1284, 540,
            1326, 549, 1327};

    public static final int[] spadePipPoints = {572, 0, 530, 63, 429, 203, 339, 317, 261, 400, 176, 479, 109, 558, 62, 627, 34, 680,
            9, 751, 0, 827, 10, 916, 84, 1021, 156, 1072, 238, 1098, 303, 1104, 364, 1098, 401, 1089, 438, 1072, 472,
            1059, 499, 1043, 522, 1030, 527, 1030, 530, 1032, 531, 1040, 526, 1073, 512, 1117, 488, 1175, 473, 1211,
            447, 1265, 429, 1295, 412, 1324, 390, 1355, 389, 1362, 565, 1361, 564, 1359, 564, 1359};

    public static final int[] clubPipPoints = {584, 0, 516, 6, 468, 20, 426, 40, 395, 64, 365, 93, 342, 124, 330, 143, 317, 185,
            311, 255, 314, 319, 320, 360, 336, 403, 358, 449, 373, 477, 397, 506, 420, 530, 436, 548, 446, 559, 451,
            569, 448, 576, 440, 580, 432, 576, 420, 566, 396, 555, 367, 547, 310, 543, 242, 548, 209, 558, 182, 566,
            141, 583, 105, 603, 83, 624, 56, 654, 38, 674, 19, 708, 8, 741, 2, 768, 0, 802, 4, 844, 16, 884, 33, 927,
            55, 960, 79, 992, 113, 1024, 155, 1046, 179, 1053, 232, 1057, 262, 1056, 323, 1051, 368, 1038, 394, 1022,
            423, 1004, 441, 990, 463, 972, 483, 951, 496, 937, 504, 933, 511, 935, 514, 940, 512, 960, 503, 990, 490,
            1050, 474, 1107, 460, 1152, 446, 1185, 433, 1214, 401, 1267, 369, 1305, 343, 1335, 332, 1350, 328, 1353,
            568, 1350, 568, 1350, 568, 1350};

    public static final int[] diamondPipPoints = {449, 0, 344, 168, 227, 342, 147, 455, 66, 568, 0, 660, 93, 787, 154, 871, 231, 981,
            309, 1096, 377, 1200, 450, 1325, 450, 1325, 450, 1325};

    // Indexed by suit - 1.
    public static final int[][] pipShapeTables = {
            spadePipPoints,
            clubPipPoints,
            diamondPipPoints,
            heartPipPoints
    };

    /**
     * A null config draws nothing. The renderer is built on first use and kept on the config, so
     * later cards of the same style reuse it.
     */
    static public void drawCardFront(CardStyleManager.CardStyle config, Card card, Canvas canvas, int x, int y) {
        if (config != null) {
            if (config.renderer == null) {
                // drawStyledCard reads config.renderer for the background bitmap and the rank
                // columns, so it must exist first.
                config.createRenderer();
            }
            drawStyledCard(config, card, canvas, x, y, false);
        }
    }

    static public void drawEdge(CardStyleManager.CardStyle config,
                                Canvas canvas, float corner) {
        // This is the shared text paint. It is left as a white stroke, so later users must set
        // their own style and colour.
        Paint whitePaint = PaintHolder.textPaint;
        // cardRect must already hold the card bounds; renderCardBack sets it before calling this.
        whitePaint.setStrokeWidth(config.getEdgeWidth());
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(cardRect.left, cardRect.top, cardRect.right,
                cardRect.bottom, corner, corner, whitePaint);
    }

    static public void renderCardBack(CardStyleManager.CardStyle config, Canvas canvas, int x, int y, boolean topOnly) {
        // The back's look comes from the main activity's CardBack, not from config. config
        // supplies only the corner radius and edge width.
        CardBack cardBack = MainActivityAccess.getMainActivity().cardBack;

        canvas.save();
        // After the translate, all drawing uses card-local coordinates with the top-left corner at
        // 0,0.
        canvas.translate(x, y);

        cardRect.left = 0;
        cardRect.right = CardLayout.getCardWidth();
        cardRect.top = 0;
        cardRect.bottom = CardLayout.getCardHeight();

        // One corner radius in pixels serves the clip, the fill and the drawn edge.
        float corner = config.getCornerRadiusPixels();

        clipPath.reset();

        clipPath.addRoundRect(cardRect, corner, corner, Path.Direction.CW);

        // The clip keeps bitmap corners and fills inside the rounded outline; restore at the end
        // removes it.
        canvas.clipPath(clipPath);

        // Only the top strip of the card is drawn when it is partly covered.
        if (topOnly) {
            clipRect.left = 0;
            clipRect.right = CardLayout.getCardWidth();
            clipRect.top = 0;
            // The strip is one pile offset plus one corner radius tall. An offset of 30 and a
            // radius of 8 give 38 px.
            clipRect.bottom = CardLayout.getFaceUpOffset() + corner;

            canvas.clipRect(clipRect, Region.Op.INTERSECT);
        }

        // Types 0 and 1 draw a bitmap and type 2 fills with a paint. Any other type gets only the
        // edge.
        if (cardBack.getStyleType() == 1 ||
            cardBack.getStyleType() == 0) {
            // A null image draws no back, only the edge below.
            Bitmap back = cardBack.getImage();

            if (back != null ) {
                if (topOnly) {
                    // Only the matching top fraction of the bitmap is taken, so the strip shows
                    // the back at full-card scale rather than squeezed. A 50 px strip on a 200 px
                    // card reads the top 100 rows of a 400-row bitmap.
                    float scale =
                        (clipRect.bottom - clipRect.top) /
                            CardLayout.getCardHeight();
                    int height = (int) (back.getHeight() * scale);

                    bitmapSrcRect.set(0, 0, back.getWidth(), height);
                    canvas.drawBitmap(back, bitmapSrcRect, clipRect, null);
                 } else {
                    // A null source rect stretches the whole bitmap into cardRect, whatever its
                    // aspect ratio.
                    canvas.drawBitmap(back, null, cardRect, null);
                }
            }
        } else if (MainActivityAccess.getMainActivity().cardBack.getStyleType() == 2) {
            Paint backPaint = cardBack.getPaint();

            if (backPaint != null) {
                LogUtil.logDebug("SEL", "COLOR DRAW");
                LogUtil.logDebug("SEL", "COLOR DRAW COLOR " + MainActivityAccess.getMainActivity().cardBack.getColorDescriptor().getFirstColorInt());
                if (topOnly) {
                    canvas.drawRoundRect(clipRect, corner, corner, backPaint);
                } else {
                    canvas.drawRoundRect(cardRect.left, cardRect.top, cardRect.right,
                            cardRect.bottom, corner, corner, backPaint);
                }
            }
        }

        // The white edge is drawn last so it sits over the bitmap or fill.
        drawEdge(config, canvas, corner);

        // restore undoes the translate and both clips, so the next card starts from the caller's
        // canvas state.
        canvas.restore();
    }

    static public void drawCardEdge(CardStyleManager.CardStyle config, Card card, Canvas canvas, float corner) {
        // The edge paint is chosen per card and left in stroke style with the style's edge width.
        Paint edgePaint = config.getEdgePaint(card);

        edgePaint.setStrokeWidth(config.getEdgeWidth());
        edgePaint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(cardRect.left, cardRect.top, cardRect.right,
                cardRect.bottom, corner, corner, edgePaint);
    }

    static public void drawStyledCard(CardStyleManager.CardStyle config, Card card, Canvas canvas, int x, int y, boolean topOnly) {
        Paint textPaint = PaintHolder.textPaint;

        textPaint.setTextSize(50);
        textPaint.setDither(true);

        canvas.save();
        canvas.translate(x, y);

        cardRect.left = 0;
        cardRect.right = CardLayout.getCardWidth();
        cardRect.top = 0;
        cardRect.bottom = CardLayout.getCardHeight();

        float corner = config.getCornerRadiusPixels();

        clipPath.reset();

        clipPath.addRoundRect(cardRect, corner, corner, Path.Direction.CW);

        // Clipping to the rounded outline keeps square bitmap corners from showing.
        canvas.clipPath(clipPath);

        if (topOnly) {
            clipRect.left = 0;
            clipRect.right = CardLayout.getCardWidth();
            clipRect.top = 0;
            clipRect.bottom = CardLayout.getFaceUpOffset() + corner;

            canvas.clipRect(clipRect, Region.Op.INTERSECT);
        }

        Paint paint = config.getBackgroundPaint(card);

        // With a background bitmap, the paint is switched to stroke so the round rect below
        // outlines the bitmap instead of covering it.
        if (config.getBackgroundType() != CardStyleManager.BackgroundType.NONE) {
            // renderer must exist here; both front entry points create it before calling.
            Bitmap backgroundBitmap = config.renderer.getBackgroundBitmap();

            if (backgroundBitmap != null) {
                // The background paint is passed, so its alpha also applies to the bitmap.
                canvas.drawBitmap(backgroundBitmap, null, cardRect, paint);
            }

            paint.setStyle(Paint.Style.STROKE);
        }

        // Order matters: background, then edge, then elements, so the elements draw on top. All of
        // it stays inside the rounded clip set above.
        canvas.drawRoundRect(cardRect.left, cardRect.top, cardRect.right,
                cardRect.bottom, corner, corner, paint);

        // The edge uses its own per-card paint, stroked over the background.
        drawCardEdge(config, card, canvas, corner);

        // Element points are card-local, because drawing is still inside the translate above.
        drawElements(config, card, canvas);

        canvas.restore();
    }

    static public void drawCardBack(CardStyleManager.CardStyle config, Canvas canvas, int x, int y) {
        renderCardBack(config, canvas, x, y, false);
    }

    static public void drawElement(final CardStyleManager.CardStyle config,
                                   int index,
                                   final Card card, final CardStyleManager.CardElement cardElement,
                                   Canvas canvas) {
        // The paint depends on the card's suit, so one element can show a different colour for
        // each suit.
        Paint paint = selectPaint(card, cardElement);

        switch (cardElement.getTypeValue()) {
            case CardStyleManager.NUMBER: {
                    // localizedRankName gives the rank's display text; only text longer than one
                    // character takes the scaled path below.
                    String rankString = CardText.localizedRankName(card.rank);
                    // index is the element's position in the style's element list. The rank column
                    // must hold a point for it.
                    IconData.DrawPoint rankPt = (IconData.DrawPoint) config.renderer.getRankColumns()[card.rank].getCommands().get(index);

                    // A one-character rank draws at natural width with no letter spacing.
                    if (rankString.length() == 1) {
                        paint.setTextScaleX(1.0f);
                        paint.setLetterSpacing(0.0f);
                        drawText(rankString,
                                rankPt.getX(), rankPt.getY(), paint, canvas);
                    } else {
                        // Tighter spacing for the only two-digit rank.
                        if (rankString.contains("10")) {
                            paint.setLetterSpacing(-0.17f);
                        }

                        // Multi-character ranks are capped at 0.70 of the width of "8" per
                        // character. If "8" is 30 px, "10" may take 42 px, and a 50 px measure
                        // gives scaleX 0.84.
                        paint.getTextBounds("8", 0, 1, VectorCardRenderer.textBounds);

                        // The cap grows with the character count: a three-character rank may take
                        // 2.1 widths of "8".
                        float maxWidth = (VectorCardRenderer.textBounds.width() * 0.70f * rankString.length());

                        paint.setTextScaleX(1.0f);
                        float textWidth = paint.measureText(rankString);
                        if (textWidth > maxWidth) {
                            // Only narrowing happens: text already within maxWidth keeps scale
                            // 1.0.
                            paint.setTextScaleX(maxWidth / textWidth);
                        }
                        drawText(rankString,
                                rankPt.getX(), rankPt.getY(), paint, canvas);
                        // Scale and spacing are reset because the element's paint is reused for
                        // other cards.
                        paint.setTextScaleX(1.0f);

                        paint.setLetterSpacing(0.0f);
                    }
                }
                break;
            case CardStyleManager.SUIT: {
                    // A suit element needs a ScaledDrawPoint at this index, where a number element
                    // needs a DrawPoint; a mismatch throws ClassCastException.
                    IconData.ScaledDrawPoint suitPt =
                            (IconData.ScaledDrawPoint) config.renderer.getRankColumns()[card.rank].getCommands().get(index);

                    int x = suitPt.getX();
                    int y = suitPt.getY();
                    // The float scale is truncated to whole pixels, and the offsets below use
                    // integer division.
                    int scale = (int) (suitPt.getScale());
                    int suit = card.getSuit();

                    // Outline: a slightly offset copy drawn underneath.
                    if (cardElement.getSuitType(card.getSuit()) == CardStyleManager.SHADOW) {
                        int elementColor = paint.getColor();
                        // mapColor takes the element's colour option for this suit, the suit and
                        // the element colour, and its result tints only the shadow copy.
                        paint.setColor(ColorUtil.mapColor(
                                cardElement.getSuitTypeColorOption(suit),
                                suit,
                                elementColor));
                        // The shadow shifts down and right by one seventeenth of the size. Scale
                        // 68 gives 4 px, and any scale below 17 gives 0.
                        int offset = scale / 17;
                        drawSuitShape(config, canvas, card, x + offset, y + offset, scale, paint);
                        // The original colour is restored so the main shape uses the element's own
                        // colour.
                        paint.setColor(elementColor);
                    }

                    // The main shape always draws, in the element's own colour, whatever the suit
                    // type.
                    VectorCardRenderer.drawSuitShape(config, canvas, card, x, y, scale, paint);

                    // Inner half-size copy drawn on top.
                    if (cardElement.getSuitType(card.getSuit()) == CardStyleManager.INNER) {
                        int elementColor = paint.getColor();
                        paint.setColor(ColorUtil.mapColor(
                                cardElement.getSuitTypeColorOption(suit),
                                suit,
                                elementColor));
                        // A half-size shape offset by a quarter of the size sits centred in the
                        // full one. With scale 80 it is 40 px wide at +20.
                        int offset = (scale / 2) / 2;
                        drawSuitShape(config, canvas, card, x + offset, y + offset, scale / 2, paint);
                        paint.setColor(elementColor);
                    }
                }
                break;
            // Other element types draw nothing, but drawElements still counts them.
            default:
                break;
        }
    }

    static public Paint selectPaint(Card card, CardStyleManager.CardElement cardElement) {
        Paint paint;
        // Suit 1 is spades, 3 diamonds and 4 hearts. Suit 2 and any other value fall back to
        // clubs.
        switch (card.getSuit()) {
            case 1:
                paint = cardElement.getSpadesPaint();
                break;
            case 3:
                paint = cardElement.getDiamondsPaintValue();
                break;
            case 4:
                paint = cardElement.getHeartsPaint();
                break;
            case 2:
            default:
                paint = cardElement.getClubsPaintValue();
                break;
        }
        return paint;
    }

    static public void drawElements(final CardStyleManager.CardStyle config,
                                    final Card card, Canvas canvas) {
        // The loop casts getElements to a list of CardElement, so it must hold only those. List
        // order sets both the index and the drawing order, so later elements paint over earlier
        // ones.
        int index = 0;
        // index advances for every element, including those that draw nothing, so it stays equal
        // to the element's list position.
        for (CardStyleManager.CardElement cardElement : (List<CardStyleManager.CardElement>) config.getElements()) {
            drawElement(config, index, card, cardElement, canvas);
            index++;
        }
    }

    /**
     * Draws only the frame, at absolute x and y, with no translate or clip.
     */
    static public void drawPlaceholderFrame(CardStyleManager.CardStyle config, Canvas canvas, int x, int y) {
        // With a 100 px card width the border is 2 px. The frame is inset by it so the stroke
        // stays within the card area.
        int borderWidth = CardLayout.getCardWidth() / 50;
        // Each side is inset by the border width. With width 100 and height 140 at 0,0, the frame
        // runs from 2,2 to 98,138.
        VectorCardRenderer.frameRect.left = x + borderWidth;
        VectorCardRenderer.frameRect.right = x + CardLayout.getCardWidth() - borderWidth;
        VectorCardRenderer.frameRect.top = y + borderWidth;
        VectorCardRenderer.frameRect.bottom = y + CardLayout.getCardHeight() - borderWidth;

        // A null config still draws the frame, with a 1 px corner.
        float corner = config != null ? config.getCornerRadiusPixels() : 1;

        Paint textPaint = PaintHolder.textPaint;
        textPaint.setColor(Color.WHITE);
        // A card under 50 px wide gives border 0, which Android strokes as a one-pixel hairline.
        textPaint.setStrokeWidth(borderWidth);
        textPaint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(VectorCardRenderer.frameRect.left, VectorCardRenderer.frameRect.top, VectorCardRenderer.frameRect.right,
                VectorCardRenderer.frameRect.bottom, corner, corner, textPaint);

        // The shared paint is returned to fill for the text drawn after it.
        textPaint.setStyle(Paint.Style.FILL);
    }

    static public void drawAcePlaceholder(final CardStyleManager.CardStyle config, Canvas canvas, int x, int y) {
        drawPlaceholderFrame(config, canvas, x, y);

        // Rank 1 is the ace, and its localized name is the text drawn.
        String rankString = CardText.localizedRankName(1);

        Paint textPaint = PaintHolder.textPaint;
        textPaint.setStyle(Paint.Style.FILL);

        // The ace text is sized to fit half the card's width and height.
        TextUtil.fitTextSize(textPaint,
                CardLayout.getCardWidth() / 2.0f, CardLayout.getCardHeight() / 2.0f,
                rankString);

        textPaint.setColor(Color.WHITE);

        // Width and height are measured after fitTextSize, so centring uses the final text size.
        float textWidth = textPaint.measureText(rankString);

        float textHeight = textPaint.descent() - textPaint.ascent();

        // ascent is negative, so subtracting it moves from the text top to the baseline. With card
        // height 200, text height 60 and ascent -45, the baseline is y + 70 + 45 = y + 115.
        CanvasText.drawText(canvas, rankString,
                x + (CardLayout.getCardWidth() - textWidth) / 2.0f,
                y + (CardLayout.getCardHeight() - textHeight) / 2.0f - textPaint.ascent(),
                textPaint);
    }

    static public void drawCardFrontTop(CardStyleManager.CardStyle config, Card card, Canvas canvas, int x, int y) {
        // Same as drawCardFront but with topOnly set, so only the strip above the next card is
        // drawn.
        if (config != null) {
            if (config.renderer == null) {
                config.createRenderer();
            }
            drawStyledCard(config, card, canvas, x, y, true);
        }
    }

    static public void drawCardBackTop(CardStyleManager.CardStyle config, Canvas canvas, int x, int y) {
        renderCardBack(config, canvas, x, y, true);
    }

    // Builds a suit outline from half-shape control points and mirrors them for the other half.
    static public void buildPolygon(android.graphics.Canvas canvas, Paint paint,
                                    Card card, int[] vertices, int x, int y,
                                    int pixelWidth, int[] widths, int[] heights) {
        // Tables are in a 1416 x 1500 design box and pixelWidth is how many pixels those 1416
        // units span, so dividing by scale converts units to pixels. With pixelWidth 118, scale is
        // 12.
        float scale = 1416.0f / pixelWidth;
        // xInset and yInset centre the shape's own width widths[suit] and height heights[suit] in
        // the box. With a width of 1162 and scale 12, xInset = (1416 - 1162) / 12 / 2, about 10.6
        // px. widths and heights are indexed by suit itself, so entry 0 is never read and suit
        // must be 1 to 4.
        float xInset = (1416 - widths[card.suit]) / scale / 2;
        // Vertical centring uses the 1500-unit box height. A height of 1392 at scale 12 gives an
        // inset of 4.5 px.
        float yInset = (1500 - heights[card.suit]) / scale / 2;
        shapePath.reset();

        // The path starts at point 0, which the first quad also uses as its control.
        shapePath.moveTo(x + xInset + vertices[0] / scale, y + yInset + vertices[1] / scale);

        int index;

        // Each step uses one point as the quad control and the next as its end, advancing one
        // point (two ints) at a time.
        for (index = 0; index < vertices.length - 4; index += 2) {
            // Each control here is the current point, so every quad draws as a straight line to
            // its end point. The loop's last end is the second-to-last point, so with points 0 to
            // 3 it draws to points 1 and then 2.
            shapePath.quadTo(x + xInset + vertices[index] / scale,
                    y + yInset + vertices[index + 1] / scale,
                    x + xInset + vertices[index + 2] / scale,
                    y + yInset + vertices[index + 3] / scale);
         }

        // This walks the points back with x replaced by widths[suit] - x, mirroring the first half
        // about x = widths[suit] / 2. With a width of 1162, x 600 becomes 562.
        for (index = vertices.length - 4; index > 0; index -= 2) {
            // Walks back from index length - 4 down to 2. The first quad here is the only true
            // curve: it runs from the forward half's last end to its mirror, with the mirrored
            // final point as control. After that, each control is again the current point. With
            // points 0 to 3 it ends at mirrored points 2 and then 1.
            shapePath.quadTo(x + xInset + (-vertices[index + 2] + widths[card.suit]) / scale,
                    y + yInset + vertices[index + 3] / scale,
                    x + xInset + (-vertices[index] + widths[card.suit]) / scale,
                    y + yInset + vertices[index + 1] / scale);
        }

        // close() adds the straight line from the last mirrored end back to point 0.
        shapePath.close();
        // Clipping to the outline cuts off the part of a stroke that falls outside it.
        // save/restore keeps that clip from reaching later draws.
        canvas.save();
        canvas.clipPath(shapePath);
        canvas.drawPath(shapePath, paint);
        canvas.restore();
    }

    static public void drawSuitShape(final CardStyleManager.CardStyle config, android.graphics.Canvas canvas, Card card,
                                     int x, int y, int scale, Paint paint) {
        // CURVED_SUIT_STYLE uses the first table set. Every other style, and a null config, uses the pip
        // tables.
        if (config != null &&
            config.getSuitStyle() == CardStyleManager.CURVED_SUIT_STYLE) {
            // The scale argument is passed as pixelWidth, the pixel span of the 1416-unit box.
            // suit must be 1 to 4, or the table index throws ArrayIndexOutOfBoundsException.
            buildPolygon(canvas, paint, card, shapeTables[card.suit - 1], x, y, scale, shapeWidths, shapeHeights);
            return;
        }
        // Pip tables pair with pipWidths and pipHeights, so centring and mirroring use the pip
        // sizes.
        buildPolygon(canvas, paint, card, pipShapeTables[card.suit - 1], x, y, scale, pipWidths, pipHeights);
    }

    static public void drawText(String text, int x, int y, Paint paint, android.graphics.Canvas canvas) {
        // x and y are ints, so rank positions fall on whole pixels.
        CanvasText.drawText(canvas, text, x, y, paint);
    }

    /**
     * Draws the frame, then a filled arrow centred in a square one third of the card width.
     */
    static public void drawArrowPlaceholder(CardStyleManager.CardStyle config, Canvas canvas, int x, int y) {
        drawPlaceholderFrame(config, canvas, x, y);

        // Eight grid points, the last repeating the first, so the outline is already back at its
        // start before close().
        int[] vertices = {
                0,8,
                0,12,
                12,12,
                12,20,
                20,10,
                12,0,
                12,8,
                0,8,
        };

        // The arrow fills a square one third of the card width.
        int pixelWidth = CardLayout.getCardWidth() / 3;

        // Moving right by width/2 - width/6 centres the square. With width 90 that is 45 - 15 = 30
        // px.
        x += (CardLayout.getCardWidth() / 2) - (CardLayout.getCardWidth() / 6);
        // The vertical shift also uses the width, since the square's side is width / 3 rather than
        // a share of the height.
        y += (CardLayout.getCardHeight() / 2) - (CardLayout.getCardWidth()/ 6);

        // The overload below appends to shapePath without clearing it, so the path is reset here
        // first.
        shapePath.reset();

        buildPolygon(vertices, x, y, pixelWidth);

        Paint textPaint = PaintHolder.textPaint;
        textPaint.setColor(Color.WHITE);
        // textPaint is in fill style here because drawPlaceholderFrame set it back, so the arrow
        // is filled rather than outlined.
        canvas.drawPath(shapePath, textPaint);
    }

    // Appends a closed polygon on a 20x20 grid, scaled to pixelWidth, to shapePath.
    static public void buildPolygon(int[] vertices, int x, int y, int pixelWidth) {
        final int ORIG_WIDTH = 20;
        // Dividing by scale multiplies by pixelWidth / 20. With pixelWidth 30, grid point 12 lands
        // 18 px from the origin.
        float scale = (float)ORIG_WIDTH / (float)pixelWidth;

        // moveTo and the first lineTo hit the same point, giving a zero-length first segment.
        shapePath.moveTo(x + vertices[0] / scale, y + vertices[1] / scale);

        int index;

        // Unlike the suit builder, this uses straight lines with no mirroring, clip or draw; the
        // caller draws shapePath.
        for (index = 0; index < vertices.length; index += 2) {
            shapePath.lineTo(x + vertices[index] / scale,
                    y + vertices[index + 1] / scale);
        }

        shapePath.close();
    }
}
