package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Objects;

/**
 * The button panel consists of a set of rectangular buttons.
 */
public final class ButtonPanel {

    /**
     * One pressed image is shared by all buttons of this panel.
     */
    public final Bitmap pressedBitmap;
    /**
     * Each CardViewState holds a button's position and size, its string id, its font size and its
     * pressed flag.
     */
    public final CardViewState[] buttons;
    public final RectF destRect = new RectF();
    public final Rect textBounds = new Rect();
    public int buttonCount = 0;

    /**
     * Creates a new button panel.
     * The default background corresponds to a pressed button.
     * @param maxCount the maximum number of buttons to be added.
     */
    public ButtonPanel(int maxCount) {
        // Load the background for pressable buttons
        Context context = ActivityHolder.getActivity();
        // Throws NullPointerException when no activity is available to load resources.
        Objects.requireNonNull(context);
        pressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.genericbuttonpressed);

        // Create the array for the buttons
        buttons = new CardViewState[maxCount];
    }

    /**
     * Marks all buttons as not pressed.
     */
    public void resetPressedStates() {
        // Clears the flag that drawButtons treats as pressed.
        for (int index = 0 ; index < buttonCount ; ++index) {
            CardViewState state = buttons[index];
            state.pressed = false;
        }
    }

    /**
     * Adds a rectangular button to the button panel.
     * @param image the image to display on the button.
     * @param paint the paint of the text.
     * @param x the left boundary of the button.
     * @param y the top boundary of the button.
     * @param width the button's width.
     * @param height the button's height.
     * @param id the id of the menu item.
     * @param fontSize the size of the text to display.
     * @param action the action to execute if the button is clicked.
     */
    public void addButton(Bitmap image, Paint paint, float x, float y, float width, float height, int id, int fontSize, CardViewState.Callback action) {
        // At most maxCount buttons can be added; one more throws ArrayIndexOutOfBoundsException.
        buttons[buttonCount] = new CardViewState();

        // Setup the button for rendering
        buttons[buttonCount].paint = paint;
        buttons[buttonCount].bitmap = image;
        buttons[buttonCount].x = x;
        buttons[buttonCount].y = y;
        buttons[buttonCount].width = width;
        buttons[buttonCount].height = height;
        buttons[buttonCount].textId = id;
        buttons[buttonCount].fontSize = fontSize;

        // Define the action to execute when the button is clicked
        buttons[buttonCount].callback = action;
        ++buttonCount;
    }

    /**
     * Draws a button containing the given text onto a canvas.
     * @param canvas the canvas.
     * @param image the button image.
     * @param paint the paint for the text inside the button.
     * @param x the left boundary of the button.
     * @param y the top boundary of the button.
     * @param width the button's width.
     * @param height the button's height.
     * @param id the id of the menu item.
     * @param fontSize the size of the text to display.
     */
    public final void drawButton(Canvas canvas, Bitmap image, Paint paint, float x, float y, float width, float height, int id, int fontSize) {
        drawBitmapRect(canvas, image, x, y, width, height, null);
        // An id of 0 draws only the image.
        if (id != 0) {
            // Draw the text
            String title = StringUtil.getString(id);
            int textLength = title.length();
            paint.getTextBounds(title, 0, textLength, textBounds);
            // Centres the text horizontally by its measured width. The baseline sits half the font
            // size below the centre, e.g. y=100, height 40 and fontSize 20 give 130.
            float tx = x + width / 2.0f - textBounds.width() / 2.0f;
            float ty = y + height / 2.0f + fontSize / 2.0f;
            CanvasText.drawText(canvas, title, tx, ty, paint);
        }
    }

    /**
     * Draws all the visible buttons.
     * @param canvas the canvas onto which the buttons are drawn.
     */
    public void drawButtons(Canvas canvas) {
        for (int index = 0 ; index < buttonCount ; ++index) {
            CardViewState button = buttons[index];
            if (button.active) {
                if (button.pressed) {
                    // Render the state of a pressed button
                    drawButton(canvas, pressedBitmap, button.paint, button.x, button.y, button.width, button.height, button.textId, button.fontSize);
                } else {
                    // Render the state of an unpressed button
                    drawButton(canvas, button.bitmap, button.paint, button.x, button.y, button.width, button.height, button.textId, button.fontSize);
                }
            }
        }
    }

    public final void drawBitmapRect(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height, Paint paint) {
        destRect.left = x;
        destRect.right = x + width;
        destRect.top = y;
        destRect.bottom = y + height;
        // A null source rect scales the whole bitmap into destRect, which every call overwrites.
        canvas.drawBitmap(bitmap, null, destRect, paint);
    }

    /**
     * Handles a button press event.
     * @param x the x coordinate of the mouse position.
     * @param y the y coordinate of the mouse position.
     */
    public void onPress(int x, int y) {
        // Pressed flags are cleared before any callback runs.
        resetPressedStates();
        int buttonIndex = hitTestButton(x, y);
        if (buttonIndex >= 0) {
            CardViewState button = buttons[buttonIndex];
            button.callback.run();
        }
    }

    /**
     * Finds the button that the mouse position is over.
     * @param x the x coordinate.
     * @param y the y coordinate.
     * @return the index of the button that was found, or -1 if not found.
     */
    public int hitTestButton(int x, int y) {
        for (int index = 0 ; index < buttonCount ; ++index) {
            CardViewState button = buttons[index];
            // A 2-pixel margin counts as a hit: a button at x=10 with width 50 accepts x from 9 to
            // 61. Where buttons overlap, the earliest added one wins.
            if (button.active && x > button.x - 2 && x < button.x + button.width + 2 && y > button.y - 2 && y < button.y + button.height + 2) {
                return index;
            }
        }
        return -1;
    }

}
