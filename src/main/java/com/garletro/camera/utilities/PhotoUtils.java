/*
 * Static helpers around Bitmap and file naming: writing a JPEG to a path, encoding PNG bytes,
 * decoding from bytes, building a time-based file name and asking for a media scan. They hold no
 * state. The scan uses the application context from CppApplication, so callers need no context of
 * their own.
 */
package com.garletro.camera.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.garletro.camera.CppApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saving and converting pictures, and naming snapshots and recordings.
 */
public class PhotoUtils {

    /**
     * Writes the picture as a JPEG; true when it was written.
     */
    public static boolean saveImage(String path, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            // Opening fails with FileNotFoundException, an IOException, when the folder is missing
            // or not writable, and the method then returns false.
            out = new FileOutputStream(path);
            // Quality 90 of 100; compress itself reports false when it cannot encode.
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, including after a failed compress. A failed
            // close is only logged and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A file name from the current time that sorts by time, e.g. "20240131_235959_123.jpg".
     */
    public static String getFileNameWithTime(String suffix) {
        // Locale.US keeps the digits Latin whatever the phone's language. Two calls within the
        // same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + suffix;
    }

    /**
     * Makes the file known to the phone's gallery.
     */
    public static void mediaScan(String path, String mimeType) {
        // The scan runs asynchronously and no callback is given, so the file may show in the
        // gallery only later.
        MediaScannerConnection.scanFile(CppApplication.getAppContext(),
                new String[] { path }, new String[] { mimeType }, null);
    }

    public static Bitmap getBitmapFromByteArray(byte[] b) {
        // Returns null when the bytes are not a decodable picture; b itself must not be null.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * The picture as PNG bytes, null for no picture.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; the bytes decode back through
        // getBitmapFromByteArray.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
