/*
 * Builds card face styles: each of the two static entry points maps an integer code to a newly
 * built CardStyle and returns null for a code that matches no case. Each case constructs a
 * CardStyle with the same first three arguments and a last argument of 10, 12 or 9. It then adds
 * CardElement objects, either built inline or taken from the helper methods at the bottom, and
 * every helper returns a fresh element on each call. Several cases and helpers read DisplayConfig
 * orientation while building, so the elements chosen and where they sit depend on the orientation
 * at the moment of the call. The themed builder may also change background, edge colors, suit
 * style or suit colors once the elements are in place. No state is kept between calls, so callers
 * must build again to pick up an orientation change.
 */
package com.bellatro.klondikefree;

import static com.bellatro.klondikefree.CardStyleManager.ABOVE_BOTTOM;
import static com.bellatro.klondikefree.CardStyleManager.ALT;
import static com.bellatro.klondikefree.CardStyleManager.BOTTOM;
import static com.bellatro.klondikefree.CardStyleManager.CENTER;
import static com.bellatro.klondikefree.CardStyleManager.CENTER_BELOW_LAST_EL;
import static com.bellatro.klondikefree.CardStyleManager.CENTER_BELOW_VISIBLE_STACK;
import static com.bellatro.klondikefree.CardStyleManager.CURVED_SUIT_STYLE;
import static com.bellatro.klondikefree.CardStyleManager.INNER;
import static com.bellatro.klondikefree.CardStyleManager.LAST_EL_LEFT;
import static com.bellatro.klondikefree.CardStyleManager.LEFT;
import static com.bellatro.klondikefree.CardStyleManager.LEFT_QUARTER;
import static com.bellatro.klondikefree.CardStyleManager.NUMBER;
import static com.bellatro.klondikefree.CardStyleManager.RIGHT;
import static com.bellatro.klondikefree.CardStyleManager.RIGHT_QUARTER;
import static com.bellatro.klondikefree.CardStyleManager.SCALE_TO_FIT_BELOW_OFFSET;
import static com.bellatro.klondikefree.CardStyleManager.SCALE_TO_FIT_VISIBLE_STACK_OFFSET;
import static com.bellatro.klondikefree.CardStyleManager.SUIT;
import static com.bellatro.klondikefree.CardStyleManager.TOP;
import static com.bellatro.klondikefree.CardStyleManager.TOP_VISIBLE_IN_STACK;
import static com.bellatro.klondikefree.CardStyleManager.TWO_TONE;
import static com.bellatro.klondikefree.CardStyleManager.UNDER_TOP;
import static com.bellatro.klondikefree.CardStyleManager.encodeHeightWidth;
import static com.bellatro.klondikefree.CardStyleManager.encodeMargins;

import android.graphics.Color;

import com.bellatro.klondikefree.CardStyleManager.CardElement;
import com.bellatro.klondikefree.CardStyleManager.CardStyle;

/**
 * Factory class that builds the card styles for the numbered layouts and themes.
 */
public abstract class CardStyleFactory {
    /**
     * Creates a {@code CardStyle} object for a given layout code.
     * 
     * @param layout layout code from 1 to 24.
     * @return a {@code CardStyle} object, or {@code null} for an unknown code.
     */
    public static CardStyle createStyle(int layout) {
        // cardStyle is assigned only inside a matching case. Any code outside 1 to 24, including
        // zero or a negative number, skips every case and reaches the return as null, so callers
        // must check the result before use.
        CardStyle cardStyle = null;
        // firstElement and secondElement are declared ahead of the switch and reassigned per case.
        // Cases that declare further element locals open their own braces, because a local declared
        // in an unbraced case shares scope with every later case, and a second declaration of the
        // same name would not compile.
        CardElement firstElement;
        CardElement secondElement;
        // One WHITE descriptor is created per call and reused for every CardStyle constructor
        // argument and suit color setting in this method, so every use within one build refers to
        // the same instance.
        final ColorDescriptor WHITE = ColorDescriptor.fromSolidInt(Color.WHITE);
        // There is no default branch and every case ends in break. An unmatched code therefore
        // leaves cardStyle null, and no layout falls through into the next one.
        switch (layout) {
        // Layouts 1 and 2 mirror each other: a large rank in one top corner, a suit in the
        // opposite top corner, and the same orientation-dependent centre suit between them.
        case 1:
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createLargeTopLeftRank());
            // createCentreSuit reads orientation on each call. For example, layout 1 built in
            // portrait gets the large centre suit, and built in landscape it gets the suit below
            // the visible stack.
            cardStyle.addElement(createCentreSuit());
            cardStyle.addElement(createTopRightSuit());
            break;
        case 2:
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createLargeTopRightRank());
            cardStyle.addElement(createCentreSuit());
            cardStyle.addElement(createTopLeftSuit());
            break;
        case 3:
            // Theme 7 builds the same four elements, except that its firstElement takes 50 as the fifth
            // argument in place of 70.
            firstElement = new CardElement(SUIT, CENTER, CENTER, 50, 70, 0, 0);
            // The arguments match createTopRightRank except for the second argument, BOTTOM in
            // place of TOP_VISIBLE_IN_STACK. Layouts 17 and 20 and themes 7 and 9 build
            // bottom-right ranks of this same shape.
            secondElement = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            // The sequence here is centre suit, top-left rank, bottom-right rank, top-right suit.
            // Layout 4 keeps the same sequence with left and right swapped.
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        case 4:
            // Mirror of layout 3: the bottom rank is anchored LEFT, the top rank comes from
            // createTopRightRank, and the corner suit moves to the top-left.
            firstElement = new CardElement(SUIT, CENTER, CENTER, 50, 70, 0, 0);
            secondElement = new CardElement(NUMBER, BOTTOM, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftSuit());
            break;
        case 5:
            // Layout 16 is the same except that the fifth argument of secondElement is 50 in place of 70.
            secondElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 60, 70, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        case 6:
        {
            // encodeHeightWidth(48, 0) packs two values into the fourth argument.
            // createLargeCentreSuit uses the same packed value, while this element takes 55 as its
            // fifth argument and is anchored at the bottom-right corner.
            secondElement = new CardElement(SUIT, BOTTOM, RIGHT,
                    encodeHeightWidth(48, 0), 55, 0, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createLargeTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 7:
            // The last constructor argument is 12 here, where most layouts pass 10. Theme 8 is the
            // only other style that passes 12.
            cardStyle = new CardStyle(1, WHITE, WHITE, 12);
            // Layout 7 adds the below-stack rank before the corner elements, while layout 8 adds
            // it after the top-right suit. Keep these orders as they are when editing either case.
            cardStyle.addElement(createRankBelowStack());
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(createTopRightSuit());
            break;
        case 8:
            // Layout 8 holds only two elements and has no top-left rank, so the only number
            // element it shows comes from createRankBelowStack.
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.addElement(createRankBelowStack());
            break;
        case 9:
        {
            // LAST_EL_LEFT is used for an element that is added straight after createTopLeftRank.
            // Theme 14 pairs createTopLeftRank with createSuitAfterLast in the same way, though
            // that helper passes different sixth and seventh arguments.
            secondElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LAST_EL_LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 0,
                    encodeMargins(5, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createRankBelowStack());
            break;
        }
        case 10:
        {
            // Layout 10 is layout 9 with suit and number swapped: a top-left suit is followed by a
            // number on LAST_EL_LEFT, which passes 2 in place of 0 and encodeMargins(6, 3) in
            // place of encodeMargins(5, 3).
            secondElement = new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, LAST_EL_LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 2,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftSuit());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createRankBelowStack());
            break;
        }
        case 11:
            // The last two arguments are plain 1 and 5 rather than packed encodeMargins values,
            // unlike layout 9's element at the same anchors.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LAST_EL_LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 1, 5);
            // Layouts 11, 12 and 14 all use this same below-stack suit shape (50, 60, 5, 5).
            secondElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 60, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            break;
        case 12:
            // Layout 12 swaps the roles in layout 11: the corner holds a suit, and a number
            // follows it on LAST_EL_LEFT.
            firstElement = new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, LAST_EL_LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 0,
                    encodeMargins(6, 3));
            secondElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 60, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftSuit());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            break;
        // Layout 13 is built only from helpers. It shows the rank twice, once below the stack and
        // once at the top-right, with the suit at the top-left.
        case 13:
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftSuit());
            cardStyle.addElement(createRankBelowStack());
            cardStyle.addElement(createTopRightRank());
            break;
        case 14:
            // Layout 14 has no rank below the stack. The rank sits at the top-right and the suit
            // at the top-left.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 60, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightRank());
            cardStyle.addElement(createTopLeftSuit());
            break;
        case 15:
        {
            // Orientation is read once here and the same value goes to both elements, so firstElement and
            // secondElement always agree within one build.
            int style = (DisplayConfig.isLandscape() ? CENTER : CENTER_BELOW_VISIBLE_STACK);
            // Worked example: when isLandscape returns true, style is CENTER and both elements are
            // anchored at the card centre; otherwise both sit below the visible stack. The
            // number's 15 and 30 are smaller than the suit's 65 and 75, and the number is added
            // after the suit.
            firstElement = new CardElement(SUIT, style, CENTER, 65, 75, 0, 0);
            secondElement = new CardElement(NUMBER, style, CENTER, 15, 30, 0, 0);
            // secondElement gets white for both red and black suits; layout 22 does the same with the same
            // two calls.
            secondElement.setRedAndBlackSuitColors(WHITE, WHITE);
            // The value -1 is passed as the color option for every suit type. Layout 22 and theme
            // 15 pass the same value.
            secondElement.setAllSuitTypeColorOptions(-1);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 16:
            secondElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 60, 50, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        case 17:
        {
            // Layouts 17 and 18 mirror each other. The corner suits sit top-right and bottom-left
            // here and top-left and bottom-right in layout 18, and the rank helpers and bottom
            // ranks swap sides to match.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            secondElement = new CardElement(SUIT, BOTTOM, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            // This 50 by 50 centre suit has the same arguments as theme 7's firstElement and theme
            // 9's centreSuit.
            CardElement centreSuit = new CardElement(SUIT, CENTER, CENTER, 50, 50, 0,
                    0);
            CardElement bottomRightRank = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            // Theme 9 builds the same five elements in the same order, except that its firstElement and
            // secondElement take a plain 5 as the last argument in place of encodeMargins(5, 2); changes
            // here are not shared with it.
            cardStyle.addElement(centreSuit);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(bottomRightRank);
            break;
        }
        case 18:
        {
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            secondElement = new CardElement(SUIT, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            CardElement centreSuit = new CardElement(SUIT, CENTER, CENTER, 50, 50, 0,
                    0);
            // The sixth argument is 6 here, while the bottom-right ranks in layouts 3 and 17 pass
            // 8. Layouts 19 and 10-theme quarter ranks show the same split, with 6 on the left
            // element and 8 on the right.
            CardElement bottomLeftRank = new CardElement(NUMBER, BOTTOM, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 6,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(centreSuit);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightRank());
            cardStyle.addElement(bottomLeftRank);
            break;
        }
        case 19:
        {
            // Theme 10 builds the same four elements, except that its firstElement and secondElement use
            // encodeMargins(5, 3) in place of encodeMargins(5, 2).
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            secondElement = new CardElement(SUIT, BOTTOM, LEFT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            // Layout 19 uses no helpers: all four elements are built inline on quarter anchors, so
            // none of them pick up edits made to the helper methods.
            CardElement topLeftQuarterRank = new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, LEFT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 6,
                    encodeMargins(6, 3));
            CardElement bottomRightQuarterRank = new CardElement(NUMBER, BOTTOM, RIGHT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(topLeftQuarterRank);
            cardStyle.addElement(bottomRightQuarterRank);
            break;
        }
        case 20:
        {
            // The UNDER_TOP and ABOVE_BOTTOM suits match theme 16's secondElement and
            // lowerRightSuit, except that these take encodeMargins(5, 2) as the last argument
            // where theme 16 passes a plain 5.
            firstElement = new CardElement(SUIT, UNDER_TOP, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            secondElement = new CardElement(SUIT, ABOVE_BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 2));
            // The last argument is encodeMargins(5, 3), whereas layout 17's bottomRightRank uses
            // encodeMargins(6, 3).
            CardElement bottomRightRank = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(5, 3));
            // The last argument is 9, a value shared only with theme 16, the other style that
            // stacks suits under and above the corner ranks.
            cardStyle = new CardStyle(1, WHITE, WHITE, 9);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(bottomRightRank);
            break;
        }
        case 21:
        {
            // SCALE_TO_FIT_BELOW_OFFSET sizes the suit in both dimensions. Only layouts 21 and 22
            // and theme 12 use this constant.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, SCALE_TO_FIT_BELOW_OFFSET, SCALE_TO_FIT_BELOW_OFFSET, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 22:
            // This differs from theme 12's firstElement in its last two arguments: 0 and
            // encodeMargins(0, 3) here, against 5 and 5 there.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, SCALE_TO_FIT_BELOW_OFFSET, SCALE_TO_FIT_BELOW_OFFSET, 0,
                    encodeMargins(0, 3));
            // The 20 by 20 number shares the below-stack centre anchor with firstElement and is
            // added after it.
            secondElement = new CardElement(NUMBER, CENTER_BELOW_VISIBLE_STACK, CENTER, 20, 20, 0,
                    encodeMargins(0, 3));
            secondElement.setRedAndBlackSuitColors(WHITE, WHITE);
            secondElement.setAllSuitTypeColorOptions(-1);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(createTopRightSuit());
            break;
        case 23:
        {
            // Layouts 23 and 24 mirror each other. Their corner suits match layouts 17 and 18
            // except for encodeMargins(5, 3), and this firstElement has the same arguments as
            // theme 11's firstElement.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            secondElement = new CardElement(SUIT, BOTTOM, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            // createCentredRank is added first in both layouts 23 and 24, ahead of the corner
            // suits.
            cardStyle.addElement(createCentredRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            break;
        }
        case 24:
        {
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            secondElement = new CardElement(SUIT, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createCentredRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            break;
        }
        }
        // Each call returns a newly built style, or null when no case matched.
        return cardStyle;
    }

    /**
     * Creates a card style for one of the themed layouts.
     * 
     * @param theme theme code from 1 to 24.
     * @return a {@code CardStyle} object with theme dimensions and colors, or
     *         {@code null} for an unknown code.
     */
    public static CardStyle createThemedStyle(int theme) {
        // As in createStyle, a theme code with no case leaves this null, and null is returned.
        CardStyle cardStyle = null;
        CardElement firstElement;
        CardElement secondElement;
        final ColorDescriptor WHITE = ColorDescriptor.fromSolidInt(Color.WHITE);
        // BLACK and RED are used by themes 15, 17 and 18. Theme 8 builds its own red and black
        // descriptors inline instead of using these locals.
        final ColorDescriptor BLACK = ColorDescriptor.fromSolidInt(Color.BLACK);
        final ColorDescriptor RED = ColorDescriptor.fromSolidInt(Color.RED);
        switch (theme) {
        // Themes 1 to 6 share one block. Theme 1 keeps the style exactly as constructed, and
        // themes 2 to 6 differ from it only in the gradient background set below.
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        {
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            // The large top-left rank is the same element that layouts 1 and 6 use.
            cardStyle.addElement(createLargeTopLeftRank());
            // The same portrait choice as createCentreSuit, written out again; keep the two in
            // step.
            if (DisplayConfig.isPortrait())
                cardStyle.addElement(createLargeCentreSuit());
            else
                cardStyle.addElement(createSuitBelowStack());
            // The top-right suit is added last, after whichever centre suit the orientation test
            // chose.
            cardStyle.addElement(createTopRightSuit());
            // Themes 2 to 6 add a gradient background.
            switch (theme) {
            // A new GradientColors object is created for each call, and only the one descriptor
            // field matching the theme is read from it.
            case 2:
                cardStyle.setBackgroundColor(new GradientColors().whiteToGrayDescriptor);
                break;
            case 3:
                cardStyle.setBackgroundColor(new GradientColors().whiteToTanDescriptor);
                break;
            case 4:
                cardStyle.setBackgroundColor(new GradientColors().whiteToBlueDescriptor);
                break;
            case 5:
                cardStyle.setBackgroundColor(new GradientColors().whiteToGreenDescriptor);
                break;
            case 6:
                cardStyle.setBackgroundColor(new GradientColors().whiteToPinkDescriptor);
                break;
            }
            // This break leaves the outer switch. The breaks in the inner switch only leave the
            // inner one, so without this line theme 1 to 6 builds would fall into case 7.
            break;
        }
        case 7:
        {
            // Theme 7 has the same structure as layout 3 but with a square 50 by 50 centre suit.
            firstElement = new CardElement(SUIT, CENTER, CENTER, 50, 50, 0, 0);
            secondElement = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 8:
        {
            // createTopRightSuit builds a new element on every call, so the suit type, color option
            // and suit color changes made here stay with this theme and never reach other styles
            // that also take a top-right suit.
            CardElement topRightSuit = createTopRightSuit();
            // The calls run in this order: suit type, then color option, then suit colors. Themes
            // 15 and 17 use the same sequence.
            topRightSuit.setAllSuitTypes(TWO_TONE);
            topRightSuit.setAllSuitTypeColorOptions(ALT);
            // These new descriptors are built from the same Color constants as the RED and BLACK
            // locals, but they are separate instances.
            topRightSuit.setRedAndBlackSuitColors(ColorDescriptor.fromSolidInt(Color.RED),
                    ColorDescriptor.fromSolidInt(Color.BLACK));
            // The arguments are identical to createRankBelowStack, and theme 11's secondElement is
            // built the same way.
            secondElement = new CardElement(NUMBER, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 40, 5, 5);
            // 12 is passed as the last constructor argument, the same value as layout 7, which
            // also pairs a top-left rank with a below-stack rank.
            cardStyle = new CardStyle(1, WHITE, WHITE, 12);
            cardStyle.addElement(topRightSuit);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            break;
        }
        case 9:
        {
            // Both corner suits pass a plain 5 as their last argument, which is where this theme
            // differs from layout 17.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5, 5);
            secondElement = new CardElement(SUIT, BOTTOM, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5, 5);
            CardElement centreSuit = new CardElement(SUIT, CENTER, CENTER, 50, 50, 0,
                    0);
            CardElement bottomRightRank = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(centreSuit);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(bottomRightRank);
            break;
        }
        case 10:
        {
            // Identical in structure to layout 19, with only the encodeMargins arguments of the
            // two suits changed.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            secondElement = new CardElement(SUIT, BOTTOM, LEFT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            CardElement topLeftQuarterRank = new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, LEFT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 6,
                    encodeMargins(6, 3));
            CardElement bottomRightQuarterRank = new CardElement(NUMBER, BOTTOM, RIGHT_QUARTER, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                    encodeMargins(6, 3));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(topLeftQuarterRank);
            cardStyle.addElement(bottomRightQuarterRank);
            break;
        }
        case 11:
        {
            // Theme 11 keeps only a top-right suit from the layout 23 pattern and adds a
            // below-stack number and the top-left rank.
            firstElement = new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5,
                    encodeMargins(5, 3));
            secondElement = new CardElement(NUMBER, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 40, 5, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            break;
        }
        case 12:
        {
            // The suit is sized by SCALE_TO_FIT_BELOW_OFFSET with plain 5 and 5 for the last two
            // arguments.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, SCALE_TO_FIT_BELOW_OFFSET, SCALE_TO_FIT_BELOW_OFFSET, 5, 5);
            secondElement = new CardElement(NUMBER, CENTER_BELOW_VISIBLE_STACK, CENTER, 20, 20, 5, 5);
            // Unlike layout 22, this theme sets the suit colors but does not call
            // setAllSuitTypeColorOptions on secondElement.
            secondElement.setRedAndBlackSuitColors(WHITE, WHITE);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 13:
        {
            // The centre suit with arguments 65, 55, 0, 0 is used by themes 13, 14, 15 and 17 to
            // 24. Only the extra elements and the style settings differ among those themes.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 14:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            // createSuitAfterLast is added right after the top-left rank and before the centre
            // suit.
            cardStyle.addElement(createSuitAfterLast());
            cardStyle.addElement(firstElement);
            break;
        }
        case 15:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            // The INNER suit type is set before the -1 color option and the RED and BLACK suit
            // colors, the same call order used in theme 8.
            firstElement.setAllSuitTypes(INNER);
            firstElement.setAllSuitTypeColorOptions(-1);
            firstElement.setRedAndBlackSuitColors(RED, BLACK);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 16:
        {
            // The rank is anchored at TOP rather than TOP_VISIBLE_IN_STACK, and every element in
            // this theme passes plain 5 margins except that bottomRightRank passes 8 as its sixth
            // argument.
            firstElement = new CardElement(NUMBER, TOP, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5, 5);
            secondElement = new CardElement(SUIT, UNDER_TOP, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5, 5);
            CardElement lowerRightSuit = new CardElement(SUIT, ABOVE_BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 5, 5);
            CardElement bottomRightRank = new CardElement(NUMBER, BOTTOM, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8, 5);
            cardStyle = new CardStyle(1, WHITE, WHITE, 9);
            // Elements are added as secondElement, firstElement, lowerRightSuit, bottomRightRank, not
            // in the order they were created; keep this order when editing.
            cardStyle.addElement(secondElement);
            cardStyle.addElement(firstElement);
            cardStyle.addElement(lowerRightSuit);
            cardStyle.addElement(bottomRightRank);
            // The small centre suit is added only in landscape, so this theme holds five elements in
            // landscape and four otherwise; code that counts or indexes the elements must allow
            // for both.
            if (DisplayConfig.isLandscape())
                cardStyle.addElement(createSmallCentreSuit());
            break;
        }
        case 17:
        {
            // firstElement gets red and black suit colors but keeps its default suit type.
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            firstElement.setRedAndBlackSuitColors(RED, BLACK);
            // This smaller 30 by 20 suit uses the same anchors as firstElement and is added after
            // it.
            secondElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 30, 20, 0, 0);
            secondElement.setAllSuitTypes(INNER);
            secondElement.setAllSuitTypeColorOptions(ALT);
            // Both hex values carry an FF alpha byte, so both suit colors are opaque; firstElement in this
            // theme uses the plain RED and BLACK instead.
            secondElement.setRedAndBlackSuitColors(ColorDescriptor.fromSolidInt(0xFFB30000),
                    ColorDescriptor.fromSolidInt(0xFF4D4D4D));
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(secondElement);
            cardStyle.addElement(createTopRightSuit());
            break;
        }
        case 18:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            // Background and edge colors are set after the elements are added. Each setter takes
            // two descriptors, and BLACK and RED are passed in opposite order to the two calls.
            cardStyle.setBackgroundColors(BLACK, RED);
            cardStyle.setEdgeColors(RED, BLACK);
            break;
        }
        case 19:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            // Themes 19 to 24 all set CURVED_SUIT_STYLE. Theme 19 uses setBackgroundColors with
            // WHITE twice, while themes 20 to 24 use setBackgroundColor with one opaque solid
            // value.
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            cardStyle.setBackgroundColors(WHITE, WHITE);
            break;
        }
        case 20:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            // Themes 20 to 24 differ from each other only in this hex argument. Each value carries
            // an FF alpha byte, so each background is opaque.
            cardStyle.setBackgroundColor(ColorDescriptor.fromSolidInt(0xFFA0A0A0));
            break;
        }
        case 21:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            cardStyle.setBackgroundColor(ColorDescriptor.fromSolidInt(0xFFD2B48C));
            break;
        }
        case 22:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            cardStyle.setBackgroundColor(ColorDescriptor.fromSolidInt(0xFF6495ED));
            break;
        }
        case 23:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            cardStyle.setBackgroundColor(ColorDescriptor.fromSolidInt(0xFF355E3B));
            break;
        }
        case 24:
        {
            firstElement = new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 65, 55, 0, 0);
            cardStyle = new CardStyle(1, WHITE, WHITE, 10);
            cardStyle.addElement(createTopLeftRank());
            cardStyle.addElement(firstElement);
            cardStyle.addElement(createTopRightSuit());
            cardStyle.setSuitStyle(CURVED_SUIT_STYLE);
            cardStyle.setBackgroundColor(ColorDescriptor.fromSolidInt(0xFFFFB6C1));
            break;
        }
        }
        // Each call returns a freshly built style, or null when no theme case matched.
        return cardStyle;
    }

    // helpers

    public static CardElement createRankBelowStack() {
        // createRankBelowStack and createCentredRank differ only in the second argument (CENTER_BELOW_VISIBLE_STACK
        // against CENTER). Every helper here returns a new element per call, so a caller may change the
        // result without affecting other styles.
        return new CardElement(NUMBER, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 40, 5, 5);
    }

    /**
     * Used only by layouts 23 and 24, where it is the first element added.
     */
    public static CardElement createCentredRank() {
        return new CardElement(NUMBER, CENTER, CENTER, 50, 40, 5, 5);
    }

    /**
     * Unlike createTopRightRank, which passes a plain 8, this helper packs its sixth argument with
     * encodeMargins as well as its seventh. Most layouts and themes take their top-left rank from
     * here.
     */
    public static CardElement createTopLeftRank() {
        return new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET,
                encodeMargins(6, 6), encodeMargins(6, 3));
    }
    
    /**
     * Anchored at TOP rather than TOP_VISIBLE_IN_STACK, with a size packed by
     * encodeHeightWidth(48, 60) and 45. Layouts 1 and 6 and themes 1 to 6 use it.
     */
    public static CardElement createLargeTopLeftRank() {
        return new CardElement(NUMBER, TOP, LEFT,
                encodeHeightWidth(48, 60), 45, encodeMargins(3, 1), encodeMargins(3, 5));
    }

    /**
     * Used by layouts 4, 13, 14 and 18. Its arguments match the bottom-right ranks of layouts 3
     * and 17 except for the second argument.
     */
    public static CardElement createTopRightRank() {
        return new CardElement(NUMBER, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, 8,
                encodeMargins(6, 3));
    }

    /**
     * Used only by layout 2. It differs from createLargeTopRightRank's left-hand counterpart in
     * its fifth argument (50 against 45) and its margins, encodeMargins(0, 5) and a plain 3.
     */
    public static CardElement createLargeTopRightRank() {
        return new CardElement(NUMBER, TOP, RIGHT,
                encodeHeightWidth(48, 60), 50, encodeMargins(0, 5), 3);
    }

    /**
     * Returned by createCentreSuit when it is not in portrait. Themes 1 to 6 choose it on the same
     * condition.
     */
    public static CardElement createSuitBelowStack() {
        return new CardElement(SUIT, CENTER_BELOW_VISIBLE_STACK, CENTER, 50, 55, 5, 5);
    }
    
    /**
     * The two branches differ in the second argument (CENTER against CENTER_BELOW_LAST_EL) and the fifth (60
     * against 45); the remaining arguments match.
     */
    public static CardElement createLargeCentreSuit() {
        // Both branches pass encodeHeightWidth(48, 0), the same packed value that layout 6 gives
        // its bottom-right suit.
        if (DisplayConfig.isLandscape())
            return new CardElement(SUIT, CENTER, CENTER,
                    encodeHeightWidth(48, 0), 60, 0, encodeMargins(4, 6));
        else
            return new CardElement(SUIT, CENTER_BELOW_LAST_EL, CENTER,
                    encodeHeightWidth(48, 0), 45, 0, encodeMargins(4, 6));
    }

    /**
     * Orientation is read each time this runs, so the returned element matches the orientation at
     * build time only; a style built before a rotation keeps the old choice until it is built
     * again. Themes 1 to 6 repeat the same portrait test inline, so change both places together.
     */
    public static CardElement createCentreSuit() {
        // Used by layouts 1 and 2. The two possible results have different anchors and sizes, so
        // those layouts change shape with orientation.
        if (DisplayConfig.isPortrait())
            return createLargeCentreSuit();
        else
            return createSuitBelowStack();
    }

    /**
     * Used only by theme 16 in landscape. The packed first size value is 10 here, against 48 in
     * createLargeCentreSuit, and the last argument is a plain 4.
     */
    public static CardElement createSmallCentreSuit() {
        return new CardElement(SUIT, CENTER, CENTER, encodeHeightWidth(10, 0),
                50, 0, 4);
    }

    /**
     * Used only by theme 14, where it follows a regular top-left rank.
     */
    public static CardElement createSuitAfterLast() {
        return new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LAST_EL_LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET,
                encodeMargins(5, 3), encodeMargins(7, 3));
    }

    /**
     * createTopLeftSuit, createSuitAfterLast and createTopRightSuit pass the same arguments except the
     * third (LEFT, LAST_EL_LEFT and RIGHT); editing one does not change the others.
     */
    public static CardElement createTopLeftSuit() {
        // Used by layouts 2, 4, 10, 12, 13 and 14. None of the themes call it.
        return new CardElement(SUIT, TOP_VISIBLE_IN_STACK, LEFT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET,
                encodeMargins(5, 3), encodeMargins(7, 3));
    }

    /**
     * This is the helper most styles call. Because a fresh element comes back each time, theme 8
     * can change the suit type and colors of its own copy safely.
     */
    public static CardElement createTopRightSuit() {
        return new CardElement(SUIT, TOP_VISIBLE_IN_STACK, RIGHT, SCALE_TO_FIT_VISIBLE_STACK_OFFSET, SCALE_TO_FIT_VISIBLE_STACK_OFFSET,
                encodeMargins(5, 3), encodeMargins(7, 3));
    }
}
