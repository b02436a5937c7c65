/*
 * Loads bitmaps from files in app storage and from HTTPS URLs. loadRotatedBitmap reads a file
 * twice, once to decode and once for its EXIF orientation, and rotates the result.
 * loadImageFromUrl queues downloadBitmap on the shared single-thread executor and hands the result
 * to the main-thread handler for the ImageView. downloadBytes is the raw-bytes counterpart.
 * Failures are logged and returned as null, never thrown.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public abstract class ImageFetcher
{
   /**
    * One worker thread, so queued downloads run strictly in submission order and a slow one delays
    * every later one.
    */
   public static final ExecutorService backgroundExecutor =
      Executors.newSingleThreadExecutor();

   /**
    * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
    */
   public static final Handler mainHandler =
      new Handler(Looper.getMainLooper());

   /**
    * Decodes the whole file, then reads its EXIF orientation and rotates so the image displays
    * upright. Returns null after showing a toast if either read fails with an IOException.
    */
   public static Bitmap loadRotatedBitmap(Activity activity, String filename)
   {
      Bitmap bitmap = null;

      try
      {
         // load the image
         FileInputStream imageStream =
            activity.openFileInput(filename);
         // decodeStream reads this stream to its end, so a second stream is opened below for EXIF
         // instead of reusing this one.
         bitmap = BitmapFactory.decodeStream(imageStream);
         imageStream.close();

         // Read EXIF Data to get orientation
         imageStream =
            activity.openFileInput(filename);
         int orientation;
         try
         {
            // The EXIF reader gets the descriptor of the second stream; the finally block closes
            // that stream even if reading the tag throws.
            FileDescriptor fd = imageStream.getFD();
            ExifInterface exif = new ExifInterface(fd);

            // A missing orientation tag reads as ORIENTATION_NORMAL, which maps to no rotation
            // below.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
         }
         finally
         {
            imageStream.close();
         }

         // map the EXIF orientation code to a rotation angle
         int rotationAngle = 0;
         // Per the EXIF standard, 6, 3 and 8 are the pure rotations. Every other code, including
         // the mirrored ones, leaves the bitmap unrotated.
         switch (orientation)
         {
            case ExifInterface.ORIENTATION_ROTATE_90:
               rotationAngle = 90;
               break;
            case ExifInterface.ORIENTATION_ROTATE_180:
               rotationAngle = 180;
               break;
            case ExifInterface.ORIENTATION_ROTATE_270:
               rotationAngle = 270;
               break;
         }

         if (rotationAngle != 0)
         {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            // The matrix is applied with filtering on. A 90 or 270 degree turn swaps width and
            // height, so a 400 x 300 source comes out 300 x 400.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The unrotated source is recycled once the rotated copy exists, so only one full-size
            // bitmap stays alive.
            bitmap.recycle();
            bitmap = rotatedBitmap;
         }
      }
      catch (IOException e)
      {
         // Only IOException is caught here, from opening, closing or reading EXIF; every such
         // failure shows the same toast.
         bitmap = null;
         LogUtil.logException("ILU", e,"Image File Exception M1");

         Toast.makeText(activity, "The saved image was not found.", Toast.LENGTH_SHORT).show();
      }
      return bitmap;
   }

   /**
    * Downloads run one at a time on the single background thread. The ImageView is only touched on
    * the main thread, where it gets either the bitmap or the broken-image drawable.
    */
   public static void loadImageFromUrl(final String urlString, ImageView imageView)
   {
      // Execute network operation in the background
      backgroundExecutor.execute(() ->
      {
         // Runs on the executor thread, so the network wait never blocks the UI.
         Bitmap bitmap = downloadBitmap(urlString);

         // Switch back to main thread to update UI
         mainHandler.post(() ->
         {
            // bitmap is null both after a network failure and for data BitmapFactory cannot
            // decode.
            if (bitmap != null)
            {
               imageView.setImageBitmap(bitmap);
            }
            else
            {
               imageView.setImageResource(R.drawable.broken_image_24px);
            }
         });
      });
   }

   /**
    * Blocking call; keep it off the main thread. Any exception yields null, including a malformed
    * URL or a non-https URL that fails the HttpsURLConnection cast.
    */
   public static Bitmap downloadBitmap(String urlString)
   {
      Bitmap bitmap = null;
      try
      {
         URL url = new URL(urlString);
         HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

         connection.setDoInput(true);

         connection.connect();
         InputStream inputStream = connection.getInputStream();

         // decodeStream returns null for a body it cannot decode, and the caller treats that like
         // a failed download.
         bitmap = BitmapFactory.decodeStream(inputStream);
         inputStream.close();

      }
      catch (Exception e)
      {
         LogUtil.logException("ILU", e, "Http download image failed Exception ILU1");
      }

      return bitmap;
   }

   /**
    * Reads the whole response body into memory in 16 KB chunks. Returns null on any exception.
    */
   public static byte[] downloadBytes(String urlString)
   {
      byte[] bytes = null;
      ByteArrayOutputStream outStream = null;
      InputStream inputStream = null;

      try
      {
         URL url = new URL(urlString);
         HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

         connection.setDoInput(true);

         connection.connect();
         inputStream = connection.getInputStream();

         outStream = new ByteArrayOutputStream();
         // Up to 16384 bytes per read. A read may return fewer, and only bytesRead of them are
         // copied.
         byte[] buffer = new byte[16384];

         int bytesRead = 0;

         // read returns -1 only at end of stream, so the loop collects the whole body whatever its
         // size.
         while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1)
         {
            outStream.write(buffer, 0, bytesRead);
         }

         outStream.flush();
         bytes = outStream.toByteArray();
      }
      catch (Exception e)
      {
         bytes = null;
         LogUtil.logException("ILU", e, "Http download image failed Exception ILU2");
      }
      finally
      {
         // ByteArrayOutputStream.close has no effect, so the close that matters is the network
         // input stream. A failure there is only logged, and bytes already read are still
         // returned.
         try
         {
            if (outStream != null)
            {
               outStream.close();
            }
            if (inputStream != null)
            {
               inputStream.close();
            }
         }
         catch (Exception e)
         {
            LogUtil.logException("ILU", e, "Http download image failed ILU3");
         }
      }

      return bytes;
   }
}
