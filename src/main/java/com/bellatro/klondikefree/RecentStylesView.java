/*
 * Shows the card faces of the most recently used card styles and, on a tap, makes the touched
 * style the current one. The constructor copies the card style manager's recent list into the
 * fixed styles array and builds a renderer for each entry. onSizeChanged lays out the card area
 * again, rebuilds the renderers and sets dirty. onDraw then configures PileLayout once per dirty
 * pass and walks its cursor to place each card. onTouchEvent maps the touch point back to a slot
 * through PileLayout, applies and saves that style, and rebuilds the overlay stack.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class RecentStylesView extends View {

    /**
     * Sets the length of styles and bounds the drawing and hit-testing loops.
     */
    public final int slotCount = 24;

    public final CardStyleManager.CardStyle[] styles = new CardStyleManager.CardStyle[slotCount];
    /**
     * Holds the manager's list as List<?>, so each entry is cast when it is copied into styles.
     */
    public final List<?> recentStyles;
    public final Rect clipRect = new Rect();

    public int recentCount;
    /**
     * Starts true so the first onDraw configures PileLayout; markDirty and onSizeChanged set it
     * again.
     */
    public boolean dirty = true;

    public RecentStylesView(Context context) {
        super(context);

        recentStyles = MainActivityAccess.getMainActivity().cardStyleManager.getMostRecentStyles();

        if (!recentStyles.isEmpty()) {

            recentCount = recentStyles.size();
            // Clamping the count to MAX_RECENT_STYLES leaves every slot past that limit null.
            if (recentCount >= CardStyleManager.MAX_RECENT_STYLES)
                recentCount = CardStyleManager.MAX_RECENT_STYLES;

            for (int i = 0; i < recentCount; i++) {
                CardStyleManager.CardStyle style = (CardStyleManager.CardStyle) recentStyles.get(i);
                // A null entry leaves its slot null, and both onDraw and onTouchEvent skip null
                // slots.
                if (style != null) {
                    styles[i] = style;
                    style.createRenderer();
                }
            }
        }
    }

    public void markDirty() {
        dirty = true;
    }

    public void refreshStyles() {
        // Walks one-based slot numbers and converts each through IndexUtils.toZeroBased before
        // indexing styles.
        for (int i = 1; i <= slotCount; i++) {
            CardStyleManager.CardStyle style = styles[IndexUtils.toZeroBased(i)];
            if (style != null)
                style.createRenderer();
        }
    }

    @Override public void onDraw(Canvas canvas) {
        // Clip bounds and PileLayout.configure run only on a dirty pass, not on every frame.
        if (dirty) {
            canvas.getClipBounds(clipRect);
            PileLayout.configure();
            dirty = false;
        }

        // The cursor is reset on each draw and advanced only after a card is drawn, so null slots
        // leave no gap.
        PileLayout.resetCursor();
        for (int i = 0; i < slotCount; i++) {
            final CardStyleManager.CardStyle style = styles[i];
            if (style != null) {
                VectorCardRenderer.drawCardFront(style, CardStyles.TEN_OF_HEARTS, canvas, PileLayout.getCursorX(), PileLayout.getCursorY());
                PileLayout.advance();
            }
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {

            Activity activity = ActivityHolder.getActivity();
            // With no held activity, nothing is laid out and dirty stays as it was.
            if (activity != null) {

                MainActivityAccess.getMainActivity().layoutCardArea(activity, R.id.select_recent_card_view);
                refreshStyles();
                dirty = true;
                invalidate();
            }
        }
    }
    
    @Override public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_UP) {

            // A result of 0 or less means no card was hit. A positive result is a one-based slot:
            // slot 3 reads styles[IndexUtils.toZeroBased(3)] and recent entry 2.
            int slot = PileLayout.cardIndexAt(slotCount, x, y);

            if (slot > 0) {

                final Activity activity = ActivityHolder.getActivity();

                GameState.useLegacyCards = false;

                CardStyleManager.CardStyle style = styles[IndexUtils.toZeroBased(slot)];
                if (style != null) {
                    final CardStyleManager cardStyleManager = MainActivityAccess.getMainActivity().cardStyleManager;
                    MainActivityAccess.getMainActivity().cardStyle = style;
                    // The style id is stored and saved before its usage is recorded and the style
                    // is applied to the main activity.
                    GameState.cardStyle = cardStyleManager.getIdForRecentStyle(slot - 1);
                    GameState.saveApply(activity);
                    
                    cardStyleManager.recordStyleUsage(GameState.cardStyle);
                    MainActivityAccess.getMainActivity().setCardStyle(MainActivityAccess.getMainActivity().cardStyle);
                    Main.invalidateViews();
                    
                    ViewStack.restoreStack(ActivityHolder.getActivity(), 1);
                    performClick();
                }
            }
        }

        // Returns true for every event, so this view keeps getting the rest of each gesture after
        // ACTION_DOWN.
        return true;
    }
}
