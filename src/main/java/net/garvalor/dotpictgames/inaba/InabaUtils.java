/*
 * Static helpers: a nearest-neighbour integer enlargement of bitmaps, and readers for the default
 * display's width and height in pixels.
 */
package net.garvalor.dotpictgames.inaba;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class InabaUtils {

    /**
     * Each source pixel becomes a scale-by-scale block: with scale 3, output pixel (7, 4) copies
     * source (2, 1). scale must be at least 1, since 0 gives a zero-size bitmap that createBitmap
     * rejects.
     */
    public static Bitmap scaledBitmap(final Bitmap raw, final int scale) {
        int width = raw.getWidth();
        int height = raw.getHeight();

        int[] pixels = new int[width * height];
        raw.getPixels(pixels, 0, width, 0, 0, width, height);

        final int newWidth = width * scale;
        final int newHeight = height * scale;
        int[] newPixels = new int[newWidth * newHeight];

        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // Integer division maps each output coordinate back to its source pixel.
                newPixels[y * newWidth + x] = pixels[(y / scale) * width + x / scale];
            }
        }

        newBitmap.setPixels(newPixels, 0, newWidth, 0, 0, newWidth, newHeight);

        return newBitmap;
    }

    public static int getWidth(final Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics, so the result is the display width and not the size
        // of any view.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getHeight(final Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
