/*
 * Helpers for saving bitmaps as PNG files, sharing them, building a bitmap from a colour grid,
 * converting dp to pixels and scaling bitmaps by nearest neighbour. share saves through
 * saveImageToExternalStorage, which returns a FileProvider content URI, and then sends that URI in
 * an ACTION_SEND intent. saveImage writes into a directory the caller gives and returns the File
 * instead. Both save paths hand the new file to the media scanner.
 */
package net.garvalor.dotpictgames.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.garvalor.dotpictgames.DotpictApplication;

public class Utils {
    public static Uri saveImageToExternalStorage(Context context, Bitmap finalBitmap, String fileName) {

        // Files go into a dotpict folder at the top of external storage. The mkdirs result is not
        // checked, so a folder that cannot be made shows up as the FileNotFoundException below.
        File myDir = new File(Environment.getExternalStorageDirectory(), "dotpict");
        myDir.mkdirs();
        // A fileName that is already used overwrites that PNG.
        File file = new File(myDir, fileName + ".png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            // Null means nothing was written; share turns it into false.
            return null;
        }

        try {
            out.close();
        } catch (IOException ignored) {
        }
        // pathを渡して置く必要があり
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
        // The authority must match the provider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "net.garvalor.dotpictgames.provider", file);
    }

    /**
     * dotpictフォルダ作ってくれないので必要あれば先に作っておいてくだはい
     */
    public static File saveImage(Context context, Bitmap finalBitmap, File dir) {

        // Names have one-second resolution, so two saves into the same dir within one second
        // overwrite each other.
        File file = new File(dir, getFileNameDateFormat() + ".png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            return null;
        }

        try {
            out.close();
        } catch (IOException ignored) {
        }
        // pathを渡して置く必要があり
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
        return file;
    }

    public static String getFileNameDateFormat() {
        // The pattern formats in the device's default time zone, and the "dotpict_" prefix is
        // added in front of it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "dotpict_" + simpleDateFormat.format(new Date());
    }

    public static boolean share(Context context, String shareText, Bitmap imageBitmap) {
        Uri uri = Utils.saveImageToExternalStorage(context, imageBitmap, Utils.getFileNameDateFormat());

        if (uri == null) return false;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
        return true;
    }


    /**
     * pixelData is indexed [x][y], so the first index is the column: width is pixelData.length
     * and height pixelData[0].length.
     */
    public static Bitmap pixelDataToBitmap(int[][] pixelData) {
        // The grid needs at least one column; an empty outer array throws
        // ArrayIndexOutOfBoundsException here. Example: new int[3][2] gives a bitmap 3 wide and 2
        // tall.
        int width = pixelData.length;
        int height = pixelData[0].length;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                paint.setColor(pixelData[x][y]);
                // Each grid entry becomes one pixel, because the default Paint's zero-width stroke
                // draws a single pixel.
                canvas.drawPoint(x, y, paint);
            }
        }

        return bitmap;
    }

    /**
     * Uses the application context's display metrics, so the result follows the app's density.
     * Example: 16 dp at density 2.0 gives 32.0.
     */
    public static float dpToPixels(int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                DotpictApplication.getContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * リサイズ後のBitmapを返します。
     *
     * @param bitmap
     * @param scale
     * @return ひとつもrecycleしてない
     */
    public static Bitmap resizeBitmapByNearestNeighbor(Bitmap bitmap, float scale) {
        // Output size rounds to the nearest pixel, so a 10x10 bitmap at scale 2.5 becomes 25x25.
        Bitmap bmpResult = Bitmap.createBitmap(Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);

        int[] argbArray = new int[bmpResult.getWidth() * bmpResult.getHeight()];

        for (int y = 0; y < bmpResult.getHeight(); y++) {
            for (int x = 0; x < bmpResult.getWidth(); x++) {
                // Each output pixel takes the source pixel its coordinate falls in, truncated. At
                // scale 2.5, x 0 to 2 read source column 0 and x 3 to 4 read column 1.
                int color = bitmap.getPixel((int) (x / scale), (int) (y / scale));
                argbArray[x + (bmpResult.getWidth()) * y] = color;
            }
        }
        // One setPixels call writes the whole row-major array, in place of one setPixel per pixel.
        bmpResult.setPixels(argbArray, 0, bmpResult.getWidth(), 0, 0, bmpResult.getWidth(), bmpResult.getHeight());
        return bmpResult;
    }
}
