/*
 * Shows sample card faces so the user can pick a card background style. The constructor picks one
 * of two modes from BackgroundColorMenu: a preview of the current style carrying a newly chosen
 * colour on two samples, or a gallery of 24 variants built from the current style. onDraw lays the
 * samples out through PileLayout, and a tap on a sample makes its style CardLayoutPicker.cardStyle
 * and opens the card colour view. pileStyles holds one style per sample slot, indexed from zero
 * while piles are counted from one.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class TableauView extends View {

    /**
     * Set when the layout must be recomputed; onDraw clears it after configuring PileLayout.
     */
    public boolean dirty = true;
    public final Rect clipBounds = new Rect();

    public final int pileCount = 24;
    public final CardStyleManager.CardStyle[] pileStyles = new CardStyleManager.CardStyle[pileCount];
    /**
     * Indexed by colour choice 1 to 3; slot 0 is never written, and 0 marks a choice with no
     * colour.
     */
    public final int[] backgroundColors = new int[4];
    // 50002 when a single chosen colour is previewed, 50001 when all styles are listed
    public final int layoutMode;
    /**
     * 2 in preview mode and 24 in gallery mode; the constructor's loops stop here, so slots past
     * it stay null.
     */
    public final int visiblePileCount;

    /**
     * Forces the next onDraw to capture the clip bounds and reconfigure PileLayout.
     */
    public void markDirty() {
        dirty = true;
    }

    /**
     * Creates a new TableauView instance.
     * @param context the context.
     */
    public TableauView(Context context) {
        super(context);
        // A positive choice selects preview mode. It must be at most 3, or the backgroundColors write
        // below throws ArrayIndexOutOfBoundsException.
        int colorChoice = BackgroundColorMenu.getBackgroundColorChoice();
        if (colorChoice > 0) {
            BackgroundColorMenu.resetSelection();
            layoutMode = 50002;
            // For example, a choice of 2 stores the selected colour in backgroundColors[2], which
            // applyColorToPile uses as the heart/diamond background.
            backgroundColors[colorChoice] = ColourSelector.selectedColour;
            visiblePileCount = 2;
            // Both preview slots hold the same style object, so colours applied through either
            // show on both. onDraw draws slot 2 with a different sample card.
            pileStyles[IndexUtils.toZeroBased(1)] = CardLayoutPicker.cardStyle;
            pileStyles[IndexUtils.toZeroBased(2)] = pileStyles[IndexUtils.toZeroBased(1)];
            // Because backgroundColors belongs to this new instance, only the entry just stored
            // can be non-zero; since both slots share one style, that colour is applied twice to
            // the same object.
            for (int choice = 1 ; choice <= 3 ; ++choice) {
                if (backgroundColors[choice] != 0) {
                    for (int pileIndex = 1 ; pileIndex <= visiblePileCount ; ++pileIndex) {
                        applyColorToPile(pileStyles[IndexUtils.toZeroBased(pileIndex)], choice, backgroundColors[choice]);
                    }
                }
            }
            // Slot 1 is the very object read from cardStyle, so the reference stays the same while
            // the style itself now carries the new colour.
            CardLayoutPicker.cardStyle = pileStyles[IndexUtils.toZeroBased(1)];
            ColourSelector.resetColour();
        } else {
            layoutMode = 50001;
            visiblePileCount = pileCount;
            // Each gallery sample is a new style built from the current one with its own
            // background, so cardStyle itself changes only when a sample is tapped.
            for (int pile = 1 ; pile <= visiblePileCount ; ++pile) {
                pileStyles[IndexUtils.toZeroBased(pile)] = createStyleForPile(CardLayoutPicker.cardStyle, pile);
            }
        }
        // Renderers are built only after every colour is set; null slots are skipped.
        for (int pileIndex = 1 ; pileIndex <= visiblePileCount ; ++pileIndex) {
            CardStyleManager.CardStyle style = pileStyles[IndexUtils.toZeroBased(pileIndex)];
            if (style != null) {
                style.createRenderer();
            }
        }
    }

    public static void openCardColorView() {
        // The current style is switched to an image background before the card colour view is
        // restored.
        CardLayoutPicker.cardStyle.setBackgroundType(CardStyleManager.BackgroundType.IMAGE);
        ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_color_view);
    }

    /**
     * Applies the given colour to a pile.
     * @param style the pile.
     * @param choice 1 the whole background, 2 heart/diamond, 3 spade/club.
     * @param color the colour to apply.
     */
    public void applyColorToPile(CardStyleManager.CardStyle style, int choice, int color) {
        // A colour of 0 is ignored, which is the same value backgroundColors uses for unset.
        // Choices other than 1 to 3 change nothing, and each applied colour also sets a black
        // edge.
        if (color != 0) {
            ColorDescriptor colorDescriptor = ColorDescriptor.fromSolidInt(color);
            // A null style leaves nothing to change, so the call does nothing.
            if (style != null) {
                if (choice == 1) {
                    style.setBackgroundColors(colorDescriptor, colorDescriptor);
                    style.setEdgeColor(ColorDescriptor.fromSolidInt(0xff000000));
                    return;
                }
                if (choice == 2) {
                    style.setBackgroundHeartDiamondColor(colorDescriptor);
                    style.setEdgeColor(ColorDescriptor.fromSolidInt(0xff000000));
                    return;
                }
                if (choice == 3) {
                    style.setBackgroundSpadeClubColor(colorDescriptor);
                    style.setEdgeColor(ColorDescriptor.fromSolidInt(0xff000000));
                }
            }
        }
    }

    /**
     * Creates a new CardStyle instance for the given pile.
     * @param cardStyle the original card style.
     * @param pile the pile number (one based).
     */
    public CardStyleManager.CardStyle createStyleForPile(CardStyleManager.CardStyle cardStyle, int pile) {
        // Builds a new style from the given one and then replaces only its background, plus the
        // edges for pile 7.
        CardStyleManager.CardStyle style = new CardStyleManager.CardStyle(cardStyle);
        ColorDescriptor colorDescriptor = ColorDescriptor.fromSolidInt(0xffffffff);
        // Piles 1 to 6 and 13 to 17 get solid colours, 8 to 12 and 18 to 21 vertical linear
        // gradients running from y 0 to the card height, and 22 to 24 radial gradients; any other
        // number falls back to the same solid value as pile 1.
        switch (pile) {
            case 1:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffffffff);
                break;
            case 2:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffa0a0a0);
                break;
            case 3:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffd2b48c);
                break;
            case 4:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xff6495ed);
                break;
            case 5:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xff355e3b);
                break;
            case 6:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffffb6c1);
                break;
            case 7:
                // Pile 7 sets a two-part background and its edge colours directly, which is why
                // the final setBackgroundColor call skips it.
                style.setBackgroundColors(ColorDescriptor.fromSolidInt(0xff000000), ColorDescriptor.fromSolidInt(0xffff0000));
                style.setEdgeColors(ColorDescriptor.fromSolidInt(0xffff0000), ColorDescriptor.fromSolidInt(0xff000000));
                break;
            case 8:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.whiteToGray, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 9:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.whiteToTan, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 10:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.whiteToBlue, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 11:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.whiteToGreen, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 12:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.whiteToPink, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 13:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xfffffdd0);
                break;
            case 14:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xff2e7d32);
                break;
            case 15:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xff800020);
                break;
            case 16:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffffd700);
                break;
            case 17:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xff78909c);
                break;
            case 18:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.blueToCyan, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 19:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.orangeToCoral, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 20:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.indigoToLavender, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 21:
                colorDescriptor = ColorDescriptor.fromLinearGradient(GradientColors.blueToWhite, 0.0f, 0.0f, 0.0f, CardLayout.getCardHeight());
                break;
            case 22:
                // Centred on the card, with a radius of half its larger side; a 100 by 150 card
                // gives centre (50, 75) and radius 75.
                colorDescriptor = ColorDescriptor.fromRadialGradient(GradientColors.paleBlueToBlue, (CardLayout.getCardWidth() / 2.0f), CardLayout.getCardHeight() / 2.0f, Math.max(CardLayout.getCardHeight() / 2, CardLayout.getCardWidth() / 2));
                break;
            case 23:
                colorDescriptor = ColorDescriptor.fromRadialGradient(GradientColors.peachToBurgundy, (CardLayout.getCardWidth() / 2.0f), CardLayout.getCardHeight() / 2.0f, Math.max(CardLayout.getCardHeight() / 2, CardLayout.getCardWidth() / 2));
                break;
            case 24:
                colorDescriptor = ColorDescriptor.fromRadialGradient(GradientColors.whiteToIndigo, (CardLayout.getCardWidth() / 2.0f), CardLayout.getCardHeight() / 2.0f, Math.max(CardLayout.getCardHeight() / 2, CardLayout.getCardWidth() / 2));
                break;
            default:
                colorDescriptor = ColorDescriptor.fromSolidInt(0xffffffff);
                break;
        }
        // Without this check, pile 7's two-part background would be overwritten by the default
        // descriptor that was set before the switch.
        if (pile != 7) {
            style.setBackgroundColor(colorDescriptor);
        }
        return style;
    }

    /**
     * Recreates all the renderers.
     */
    public void refreshStyles() {
        // Walks all 24 slots rather than visiblePileCount; the null check skips the 22 empty slots
        // left in preview mode.
        for (int pile = 1 ; pile <= pileCount ; ++pile) {
            CardStyleManager.CardStyle style = pileStyles[IndexUtils.toZeroBased(pile)];
            if (style != null) {
                style.createRenderer();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Update the layout
        if (dirty) {
            // Recomputed only when dirty, that is, on the first draw and after markDirty or a size
            // change.
            canvas.getClipBounds(clipBounds);
            PileLayout.configure();
            dirty = false;
        }

        // Draw the visible piles
        PileLayout.resetCursor();
        // The cursor is reset on every draw and advanced once per sample, so samples always appear
        // in pile order from the first slot.
        for (int pile = 1 ; pile <= visiblePileCount; ++pile) {
            Card sampleCard = CardStyles.TEN_OF_HEARTS;
            // In preview mode the second sample is a spade, so the heart/diamond colour (choice 2)
            // and the spade/club colour (choice 3) can both be seen.
            if (layoutMode == 50002 && pile == 2)
                sampleCard = CardStyles.TEN_OF_SPADES;
            CardStyleManager.CardStyle style = pileStyles[IndexUtils.toZeroBased(pile)];
            VectorCardRenderer.drawCardFront(style, sampleCard, canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
            PileLayout.advance();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The card area and renderers are rebuilt only when the size really changed and an
        // activity is available.
        if (w != oldw || h != oldh) {
            Activity activity = ActivityHolder.getActivity();
            if (activity != null) {
                // Recomputes the card area for this view before the renderers are rebuilt and the
                // next draw reconfigures the layout.
                MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_card_background_view);
                refreshStyles();
                dirty = true;
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int touchAction = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // Only the finger lift selects a sample; cardIndexAt gives a one-based pile number, and 0
        // or less means no sample was hit.
        if (touchAction == MotionEvent.ACTION_UP) {
            int selectedCardIndex = PileLayout.cardIndexAt(visiblePileCount, x, y);
            if (selectedCardIndex > 0) {
                CardLayoutPicker.cardStyle = pileStyles[IndexUtils.toZeroBased(selectedCardIndex)];
                ViewStack.restoreStack(ActivityHolder.getActivity(), R.id.select_card_color_view);
                // Called after a handled tap so that click listeners and accessibility services
                // see it as a click.
                performClick();
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes Android deliver the
        // later ACTION_UP to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        // super runs any click listener and sends the accessibility click event before the tap is
        // reported as handled.
        super.performClick();
        return true;
    }

}
