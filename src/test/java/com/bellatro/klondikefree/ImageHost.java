/*
 * Two helpers let the EXIF tests run under Robolectric: a shadow of android.system.Os, installed
 * with @Config(shadows = ImageHost.Os.class), and a factory that writes a small JPEG and then
 * stamps an orientation tag into it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

/** Test helpers for the image jobs: the host's missing Os.dup, and a small photo with EXIF data. */
public final class ImageHost {

    /**
     * The host's part: Robolectric leaves android.system.Os.dup unimplemented (it returns null),
     * which ExifInterface(FileDescriptor) needs. dup hands back the same descriptor; lseek and
     * sysconf answer as Robolectric's own ShadowOs does.
     */
    @Implements(android.system.Os.class)
    public static class Os {
        @Implementation protected static FileDescriptor dup(FileDescriptor fd) { return fd; }
        @Implementation protected static long lseek(FileDescriptor fd, long offset, int whence) { return offset; }
        @Implementation protected static long sysconf(int name) { return -1; }
    }

    /** A 60x30 JPEG, red left half and blue right half, with the EXIF orientation given. */
    static Uri photo(Activity a, int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        c.drawRect(30, 0, 60, 30, p);
        // There is one file per orientation in the cache directory, so the four cases do not
        // overwrite each other.
        File f = new File(a.getCacheDir(), "photo" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Bitmap.compress writes no orientation; the tag is added afterwards by ExifInterface
            // and written into the same file by saveAttributes.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
        exif.saveAttributes();
        // The result is a file Uri, and callers take its path to copy the file.
        return Uri.fromFile(f);
    }

}
