package com.bellatro.klondikefree;

import android.graphics.Bitmap;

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
}
