/*
 * Animates the sea by cycling three frames, each enlarged by scale + 1, in the order 0, 1, 2, 1
 * over a 2000 ms loop, so each frame shows for 500 ms. The clock starts at construction and
 * restarts inside getImage once a loop has run out.
 */
package net.garvalor.dotpictgames.inaba;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpictgames.R;

public class InabaOcean {

    public static final double REPEAT_TIME_MILLS = 2000.0d;

    private static final int ALGORITHM[] = {0, 1, 2, 1};

    private List<Bitmap> mUmiImages;

    private long mStartTimeMills;

    public InabaOcean(final Resources resources, final int scale) {
        mUmiImages = new ArrayList<>();
        final Bitmap image01 = BitmapFactory.decodeResource(resources, R.drawable.umi01);
        mUmiImages.add(InabaUtils.scaledBitmap(image01, scale + 1));
        final Bitmap image02 = BitmapFactory.decodeResource(resources, R.drawable.umi02);
        mUmiImages.add(InabaUtils.scaledBitmap(image02, scale + 1));
        final Bitmap image03 = BitmapFactory.decodeResource(resources, R.drawable.umi03);
        mUmiImages.add(InabaUtils.scaledBitmap(image03, scale + 1));

        mStartTimeMills = System.currentTimeMillis();
    }

    public Bitmap getImage() {
        final long nowTimeMills = System.currentTimeMillis();
        final long progressMills = nowTimeMills - mStartTimeMills;
        if (progressMills < REPEAT_TIME_MILLS) {
            // Index = floor(4 * elapsed / 2000); at 1200 ms that is floor(2.4) = 2, giving the
            // umi03 frame. Elapsed time below 2000 keeps the index within 0..3.
            return mUmiImages.get(ALGORITHM[(int) Math.floor(ALGORITHM.length * progressMills / REPEAT_TIME_MILLS)]);
        }

        // Past the loop, the clock restarts from now and the first frame is returned.
        mStartTimeMills = nowTimeMills;
        return mUmiImages.get(0);
    }
}
