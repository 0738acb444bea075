/*
 * Stores longs in the private "bmcloud" preferences file and decodes image files scaled down by a
 * power of two.
 */
package com.plugin.cloudapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtils {

    public static long getLastLong(Context context, String key) {
        // Returns 0 when the key has never been saved.
        return context.getSharedPreferences("bmcloud", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void saveLong(Context context, String key, long value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences("bmcloud", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    // The largest power-of-two sample size that keeps at least reqWidth by reqHeight.
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 1000 by 800 image and 200 by 200 requested, the size goes to 2 (500 by 400), then
        // 4 (250 by 200), and stops before 8 (125 by 100).
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
