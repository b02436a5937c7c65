package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class CardLayout
{
   public static int cardHeight = 58;
   public static int cardWidth = 62;
   public static int overlapY = 3;
   public static int columnGap = 5;
   public static int halfOverlap = 2;
   public static int faceUpOffset = 14;
   public static int viewWidth;
   public static int viewHeight;
   public static int firstRowY;
   public static int secondRowY;
   public static int statusBottom;
   public static int gap = 5;
   public static int[] pileXPositions;
   public static int[] pileXPositionsAlt;
   public static int[] pileYPositions;
   public static int sideMargin = 20;
   public static int labelHeightA = 14;
   public static int labelHeightB = 14;
   public static int faceDownOffset = 2;
   public static boolean layoutReady;

   public static float getViewWidthDp(Context context)
   {
      return ScreenUtils.pxToDp(viewWidth, context);
   }

   public static float getViewHeightDp(Context context)
   {
      return ScreenUtils.pxToDp(viewHeight, context);
   }

   public static int getCardHeight()
   {
      return cardHeight;
   }

   public static int getCardWidth()
   {
      return cardWidth;
   }

   public static int getCardOverlapY()
   {
      return overlapY;
   }

   public static int getColumnGap()
   {
      return columnGap;
   }

   public static int getHalfOverlap()
   {
      return halfOverlap;
   }

   /**
    * Piles 0 to 5 sit in the first row and only need one card height. Higher piles add a step per
    * face-down card plus one faceUpOffset per face-up card after the first. Example: 58 + 3*3 +
    * (2-1)*14 = 81.
    */
   public static int getPileHeight(int pileIndex, int faceDownCount, int faceUpCount)
   {
      if (pileIndex < 6)
      {
         return getCardHeight();
      }

      return
         getCardHeight() +
            faceDownCount * getCardOverlapY() +
            (faceUpCount - 1) * getFaceUpOffset();
   }

   /**
    * Pile 1 is widened by sideMargin on each side.
    */
   public static int getColumnWidth(int pileIndex)
   {
      if (pileIndex == 1)
      {
         return getCardWidth() + sideMargin * 2;
      }

      return getCardWidth();
   }

   /**
    * Compute the layout of the cards based on the width and height
    * of the view in which they are drawn. These determine the card size
    * and the distance between various card positions.
    * Also set a few key values to use as constants in the view
    * for the width and height of the cards.
    *
    * @param activity The activity that displays the CardView
    * @param viewWidth The total width available for card layout
    * @param viewHeight The total height available for card layout
    * @return the text size that fits the top text line
    */
   public static float computeLayout(Activity activity, int viewWidth, int viewHeight)
   {
      CardLayout.viewWidth = viewWidth;
      CardLayout.viewHeight = viewHeight;

      Rect bounds = new Rect();
      Paint paint = new Paint(PlatformOffsets.getTextPaintFlags());

      paint.setColor(TextColorPicker.textColor);

      paint.setTextSize(24.0f);

      // Reference strings for computing maximum text size
      String scoreString = StringUtil.getString(R.string.score) + " 0000000 ";
      String moveString =
         StringUtil.getString(R.string.you_can_move_XtoY) +
         StringUtil.getString(R.string.empty_pile);

      String bothStrings = scoreString + moveString;

      // Reserve 5% of the height for the top text
      int maxTextHeight = viewHeight / 20;

      // Find appropriate text size fitting both strings
      float textSize = TextUtil.fitTextSize(
         paint, viewWidth, maxTextHeight, bothStrings);

      // platform specific adjustment
      textSize = PlatformOffsets.adjustTextSize(textSize);

      // Set to largest size that fits
      paint.setTextSize(textSize);

      // get the height of the numerals and letters from the first character
      paint.getTextBounds(moveString, 0, 1, bounds);

      int topTextHeight = bounds.height();
      gap = viewHeight / 100;

      // compute space for cards

      // Orientation portrait
      int numSlots = 7;

      // Orientation landscape
      if (DisplayConfig.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
      {
         numSlots = 10;
      }

      // factor of standard card to empty slot when face up
      final float faceUpFactor = 6.0f / numSlots;

      // The height is split into units of one card height. Portrait gives 6/7 + 6 ≈ 6.857, so
      // (1600 - 16) / 6.857 ≈ 231 px.
      float rowFactors =
         faceUpFactor +
         2.0f +
         4.0f;

      // average slot height for standard card
      float cardHeightWithGaps = (viewHeight - gap) / rowFactors;

      float columnSize = 7.5f; // number of slot width for width of screen

      // add a slight margin (5 dp)
      int leftBoundary = 0;

      if (DisplayConfig.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
      {
         columnSize = 8.0f;
         leftBoundary = ScreenUtils.dpToPx(5.0f, activity);
      }

      int totalCardsWidth = viewWidth - leftBoundary * 2;
      float maxCardWidth = totalCardsWidth / columnSize;

      // This has to be set before the proportion check below, which reads getCardWidth().
      setCardWidth((int)maxCardWidth);

      // Caps the height at 1.5 times the width. Example: 1080 / 7.5 = 144 wide caps the height at
      // 216.
      if (GameState.aspectRatioCard)
      {
         float standardCardHeight = getCardWidth() * 1.5f;

         if (cardHeightWithGaps > standardCardHeight)
         {
            cardHeightWithGaps = standardCardHeight;
         }
      }

      setCardHeight((int)cardHeightWithGaps);

      if (GameState.aspectRatioCard)
      {
         float widthLimit = cardHeightWithGaps * 1.5f;

         // If the width would exceed 1.5 times the height, the card is narrowed. The spare width
         // is then split into 12 gaps, with three of them before the first column.
         if (widthLimit < getCardWidth())
         {
            setCardWidth((int)widthLimit);
            columnGap = (totalCardsWidth - getCardWidth() * 7) / 12;
            leftBoundary += columnGap * 3;
         }
         else
         {
            // Example: (1080 - 7*144) / 8 = 9 px between columns and before the first one.
            columnGap = (totalCardsWidth - getCardWidth() * 7) / 8;
            leftBoundary += columnGap;
         }
      }
      else
      {
         columnGap = (totalCardsWidth - getCardWidth() * 7) / 8;
         leftBoundary += columnGap;
      }

      int xslot0 = leftBoundary;
      int xslot1 = xslot0 + columnGap + getCardWidth();
      int xslot2 = xslot1 + columnGap + getCardWidth();
      int xslot3 = xslot2 + columnGap + getCardWidth();
      int xslot4 = xslot3 + columnGap + getCardWidth();
      int xslot5 = xslot4 + columnGap + getCardWidth();
      int xslot6 = xslot5 + columnGap + getCardWidth();

      // Set thin slot widening to configure the X position
      // of Empty and Completed Piles
      sideMargin =
         (xslot6 - xslot4 - columnGap * 3 - getCardWidth()) / 2;

      // Indices 0 to 5 are first-row piles and 6 to 12 are the seven tableau columns. The
      // alternate table mirrors the first row and is used when GameState.layout is 0.
      pileXPositions = new int[]
      {
         xslot0,
         xslot1 + columnGap,
         xslot3,
         xslot4,
         xslot5,
         xslot6,
         xslot0,
         xslot1,
         xslot2,
         xslot3,
         xslot4,
         xslot5,
         xslot6
      };

      pileXPositionsAlt = new int[]
      {
         xslot6,
         xslot4 + columnGap,
         xslot0,
         xslot1,
         xslot2,
         xslot3,
         xslot0,
         xslot1,
         xslot2,
         xslot3,
         xslot4,
         xslot5,
         xslot6
      };

      firstRowY = topTextHeight + gap * 3;
      statusBottom = firstRowY;
      secondRowY = firstRowY + getCardHeight() + gap;

      pileYPositions = new int[]
      {
         firstRowY,
         firstRowY,
         firstRowY,
         firstRowY,
         firstRowY,
         firstRowY,
         secondRowY,
         secondRowY,
         secondRowY,
         secondRowY,
         secondRowY,
         secondRowY,
         secondRowY
      };

      // labelHeightA and labelHeightB are the height of the empty slot
      // label text strings.
      labelHeightA = labelHeightB = topTextHeight;

      faceDownOffset = topTextHeight / 7;

      // shrink the proportion of card visible in each first & second row pile
      // to make room for additional faceup cards
      faceUpOffset = (int)(cardHeightWithGaps / 3.0f);

      // space available for card overlap given max 11 faceup cards
      int availableOverlapSpace =
         (int)(viewHeight -
         topTextHeight -
         cardHeightWithGaps * 2 -
         faceUpOffset * 11 - gap * 3);

      overlapY = availableOverlapSpace / 7;

      // The face-down step never exceeds a quarter of the card height.
      float maxOverlapY = cardHeightWithGaps / 4;

      if (overlapY > maxOverlapY)
      {
         overlapY = (int)maxOverlapY;
      }

      halfOverlap = overlapY / 2;

      // Set last, so readers only see a complete layout.
      layoutReady = true;
      return textSize;
   }

   public static int getPileX(int pileID)
   {
      if (GameState.layout == 0)
         return pileXPositionsAlt[pileID];

      return pileXPositions[pileID];
   }

   public static int getPileY(int pileID)
   {
      return pileYPositions[pileID];
   }

   public static int getFaceDownOffset()
   {
      return faceDownOffset;
   }

   public static int getLabelHeightA()
   {
      return labelHeightA;
   }

   public static int getLabelHeightB()
   {
      return labelHeightB;
   }

   public static int getGap()
   {
      return gap;
   }

   // The status line's baseline sits this far above statusBottom, one gap below the text.
   public static int getStatusPadding()
   {
      return gap * 2;
   }

   public static int getFaceUpOffset()
   {
      return faceUpOffset;
   }

   public static boolean isLayoutReady()
   {
      return layoutReady;
   }

   public static void setCardHeight(int cardHeight)
   {
      CardLayout.cardHeight = cardHeight;
   }

   public static void setCardWidth(int cardWidth)
   {
      CardLayout.cardWidth = cardWidth;
   }
}
