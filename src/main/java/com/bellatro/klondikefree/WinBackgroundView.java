package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Displays a shuffled deck of cards flying outward from a random point,
 * spinning and growing as they move.
 * <p>
 * Cards are dealt one at a time at a short random interval. Each sprite has a
 * direction vector, a duration and a spin speed.
 */
public class WinBackgroundView extends View {
  private final Random random = new Random();
  private final Paint paint;

  private final List<Sprite> sprites;
  /**
   * Holds Integer card indices 0 to 51. The deck is shuffled once in the constructor, and restart
   * deals the same order again.
   */
  private final List deck;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the view.
   */
  private final Handler handler = new Handler();

  private int dealtCount = 0;

  private float centerX = 0f;
  private float centerY = 0f;

  public WinBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // onDraw holds this list's lock while it iterates and removes.
    sprites = Collections.synchronizedList(new ArrayList<>());
    deck = new ArrayList<>();

    paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    initDeck();
  }

  private void drawSprite(Canvas canvas, Sprite sprite) {
    Bitmap bmp = sprite.bitmap;
    if (bmp == null)
      return;

    float w = bmp.getWidth();
    float h = bmp.getHeight();
    float cx = w / 2f;
    float cy = h / 2f;

    canvas.save();
    canvas.translate(sprite.x, sprite.y);
    canvas.rotate(sprite.angle);
    canvas.scale(sprite.scale, sprite.scale);
    canvas.drawBitmap(bmp, -cx, -cy, paint);
    canvas.restore();
  }

  private void initDeck() {
    for (int i = 0; i < 52; i++) {
      deck.add(i);
    }
    Collections.shuffle(deck);
  }

  private void dealCard() {
    if (dealtCount >= 52)
      return;

    int cardIndex = (int) deck.get(dealtCount);

    // Suit runs 1 to 4 and rank runs 1 to 13; for example, index 27 gives suit 3 and rank 2.
    int suit = cardIndex / 13 + 1;
    int rank = (cardIndex % 13) + 1;

    Card card = new Card(suit, rank, true);
    Bitmap cardBitmap = CardRenderer.renderCardBitmap(card);

    // Direction vector
    float angle = (float) (random.nextDouble() * 2 * Math.PI);
    float dx = (float) Math.cos(angle);
    float dy = (float) Math.sin(angle);

    // Duration is 4000 to 7999 ms, and spin is 30 to 90 degrees per second.
    long duration = 4000 + random.nextInt(4000);
    float spin = 30f + random.nextFloat() * 60f; // degrees per second

    sprites.add(new Sprite(cardBitmap, dx, dy, spin, duration));
    dealtCount++;
  }

  /**
   * Keeps the deck order and the current center.
   */
  public void restart() {
    dealtCount = 0;
    sprites.clear();
    // Removing before posting ensures only one dealing chain runs.
    handler.removeCallbacks(dealTask);
    handler.post(dealTask);
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long now = System.currentTimeMillis();
    synchronized (sprites) {
      // Iterating backward means a removal does not skip the next sprite.
      for (int i = sprites.size() - 1; i >= 0; i--) {
        Sprite sprite = sprites.get(i);
        if (sprite.update(now)) {
          drawSprite(canvas, sprite);
        } else {
          sprites.remove(i);
        }
      }
    }

    // Keeps requesting frames while sprites are alive or cards remain to be dealt.
    if (!sprites.isEmpty() || dealtCount < 52) {
      invalidate();
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Random.nextInt needs a positive bound, so this assumes a non-zero size. Every size change
    // picks a new center, and live sprites follow it.
    centerX = random.nextInt(w);
    centerY = random.nextInt(h);
  }

  /** Deals a randomly shuffled deck from a single random center */
  private final Runnable dealTask = new Runnable() {
    @Override
    public void run() {
      if (dealtCount < 52) {
        dealCard();
        // The delay is 50 to 149 ms, so all 52 cards take roughly 2.6 to 7.7 seconds.
        long delay = 50 + random.nextInt(100);
        handler.postDelayed(this, delay);
      }
    }
  };

  private class Sprite {
    Bitmap bitmap;
    float x, y, dx, dy; // position and direction
    float scale = 0f;
    float angle = 0f;
    float spin; // degrees per second
    long startTime;
    long duration;

    Sprite(Bitmap bmp, float dx, float dy, float spin, long duration) {
      this.bitmap = bmp;
      this.dx = dx;
      this.dy = dy;
      this.spin = spin;
      this.duration = duration;
      this.startTime = System.currentTimeMillis();

      this.x = centerX;
      this.y = centerY;

    }

    /**
     * Returns true if still active
     */
    boolean update(long now) {
      long elapsed = now - startTime;
      if (elapsed > duration)
        return false;

      // Accelerate outward
      float t = elapsed / (float) duration;
      float acceleration = t * t;
      scale = 5f * acceleration; // grow from 0 to 5x

      // Acceleration (x1.5 to extend
      // beyond view boundaries)
      float speed = acceleration * getWidth() * 1.5f;

      // Move card along vector relative to
      // current center
      x = centerX + dx * speed;
      y = centerY + dy * speed;

      // Rotate card over time
      angle = (spin * (elapsed / 1000f)) % 360f;

      return true;
    }

  }
}
