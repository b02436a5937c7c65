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

    public static Bitmap createDescriptorBitmap(ColorDescriptor colorDescriptor) {
        // A fixed 100x100 anti-aliased swatch filled entirely by the descriptor's shader.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorDescriptor.setupPaintShader(paint);
        canvas.drawRect(0.0f, 0.0f, 100.0f, 100.0f, paint);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only dimensions; the second decode uses the computed sample size.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Largest power of two keeping both half-dimensions at least 100 times it: 1600x1200 gives 8,
     * decoding to 200x150.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height <= 100 && width <= 100) {
            return 1;
        }
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        while (halfHeight / inSampleSize >= 100 && halfWidth / inSampleSize >= 100) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
