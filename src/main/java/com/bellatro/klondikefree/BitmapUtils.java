package com.bellatro.klondikefree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class BitmapUtils {
    /**
     * Compresses the given Bitmap to JPEG format and returns the resulting
     * byte array.
     *
     * The JPEG format is widely used for photos and complex images due to its
     * lossy compression, offering a smaller file size compared to PNG or BMP.
     *
     * @param bitmap The Bitmap to be compressed.
     * @param quality The quality of the compression.
     * (0 = worst quality, 100 = best quality).
     * @return A byte[] containing the JPEG-encoded image data, or null if the
     * input bitmap is null or compression fails.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap, int quality) {
        // Check for null input to prevent NullPointerException
        if (bitmap == null) {
            return null;
        }

        // The outer catch is required because close() declares IOException, even though closing a
        // ByteArrayOutputStream has no effect.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            try {
                // A quality outside 0..100 makes compress throw, which lands in the catch below
                // and returns null.
                bitmap.compress
                        (Bitmap.CompressFormat.JPEG, quality, baos);
                // Convert the ByteArrayOutputStream to a byte[] and return it
                return baos.toByteArray();
            } catch (Exception e) {
                // Handle edge case exceptions during compression or stream access
                LogUtil.logError("TAG","bitmapToJpeg Compression Exception", e);
                return null;
            }

        } catch (IOException e) {
            // Thrown when closing the stream
            return null;

        }
    }

    public static Bitmap createGradientBitmap(ColorDescriptor colorDescriptor) {
        // A fixed 100x100 anti-aliased swatch filled entirely by the descriptor's shader.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        Paint paint = new Paint(1);
        colorDescriptor.setupPaintShader(paint);
        canvas.drawRect(0.0f, 0.0f, 100.0f, 100.0f, paint);
        return bitmapCreateBitmap;
    }

    public static Bitmap decodeSampledBitmap(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only dimensions; the second decode uses the computed sample size.
        BitmapFactory.decodeFile(str, options);
        int iCalculateInSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = iCalculateInSampleSize;
        return BitmapFactory.decodeFile(str, options);
    }

    /**
     * Largest power of two keeping both half-dimensions at least 100 times it: 1600x1200 gives 8,
     * decoding to 200x150.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int i = options.outWidth;
        int i2 = options.outHeight;
        int i3 = 1;
        if (i2 <= 100 && i <= 100) {
            return 1;
        }
        int i4 = i2 / 2;
        int i5 = i / 2;
        while (i4 / i3 >= 100 && i5 / i3 >= 100) {
            i3 *= 2;
        }
        return i3;
    }
}
