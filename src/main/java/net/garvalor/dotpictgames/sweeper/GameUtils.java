/*
 * Static helpers that enlarge a bitmap by an integer factor without smoothing, read screen width
 * and height from the default display metrics, and copy a rectangular int grid.
 */
package net.garvalor.dotpictgames.sweeper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class GameUtils {

    public static Bitmap scaledBitmap(Bitmap original, int scale) {
        final int originalWidth = original.getWidth();
        final int originalHeight = original.getHeight();
        int[] originalPixels = new int[originalWidth * originalHeight];
        original.getPixels(originalPixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);

        final int afterWidth = originalWidth * scale;
        final int afterHeight = originalHeight * scale;
        int[] afterPixels = new int[afterWidth * afterHeight];
        // ARGB_8888 keeps full alpha and color for every pixel.
        Bitmap bmp = Bitmap.createBitmap(afterWidth, afterHeight, Bitmap.Config.ARGB_8888);

        for (int y = 0; y < afterHeight; y++) {
            for (int x = 0; x < afterWidth; x++) {
                // Each output pixel takes the source pixel at its coordinates divided by scale, so
                // with scale 3, output x values 0 to 2 all read source x 0, giving square blocks.
                afterPixels[y * afterWidth + x] = originalPixels[(y / scale) * originalWidth + x / scale];
            }
        }
        bmp.setPixels(afterPixels, 0, afterWidth, 0, 0, afterWidth, afterHeight);
        return bmp;
    }

    public static int getWidth(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getHeight(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int[][] deepCopy(int[][] arr) {
        // Every row is sized from row 0, so all rows must share its length; an empty outer array
        // fails here.
        int[][] dst = new int[arr.length][arr[0].length];
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[0].length; j++) {
                // Copying element by element gives a grid that shares no row arrays with the
                // input.
                dst[i][j] = arr[i][j];
            }
        }
        return dst;
    }
}
