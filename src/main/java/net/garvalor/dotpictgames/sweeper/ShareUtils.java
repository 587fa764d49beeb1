/*
 * Writes a bitmap to a PNG file in a folder on external storage, asks the media scanner to index
 * it, and sends it with a text through an ACTION_SEND intent. share names the file by the current
 * time and calls saveImage. It stops with false when saveImage returns null, and only otherwise
 * builds the intent from the file URI.
 */
package net.garvalor.dotpictgames.sweeper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareUtils {

  private static Uri saveImage(Context context, Bitmap bitmap, String fname) {
    File dir = new File(Environment.getExternalStorageDirectory(), "sweeper_of_suika");
    // The result is ignored, so a folder that already exists is fine.
    dir.mkdirs();

    FileOutputStream fos;
    File file = new File(dir, fname + ".png");
    try {
      fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    } catch (FileNotFoundException e) {
      return null;
    }

    if (fos != null) {
      try {
        fos.close();
      } catch (IOException e) {
      }
    }

    MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
    return Uri.parse("file://" + file.getPath());
  }

  private static String getFileNameDateFormat() {
    // The timestamp has second resolution, so two shares in the same second write to the same file
    // name.
    return "sweeper_of_suika_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
  }

  public static boolean share(Context context, String achievement, Bitmap bitmap) {
    Uri uri = saveImage(context, bitmap, getFileNameDateFormat());
    if (uri == null) {
      return false;
    }

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("image/png");
    intent.putExtra(Intent.EXTRA_TEXT, achievement);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    context.startActivity(intent);

    return true;
  }
}
