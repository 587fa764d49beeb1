/*
 * Builds the sky's three clouds at base heights of 5, 40 and 75 scale units, all starting at the
 * window's right edge, plus one cloud image enlarged by the scale. The clouds and the image are
 * exposed through getters; the clouds move only when incrementKumo is called on them.
 */
package net.garvalor.dotpictgames.inaba;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpictgames.R;

public class InabaSky {

    private static final int SORA_HEIGHT = 60;

    private List<InabaCloud> mGameClouds;

    private Bitmap mKumoImage;
    private int mScale;
    private int mScaledHeight;
    private int mWindowWidth;

    public InabaSky(final Resources resources, final int scale, final int windowWidth) {
        mScale = scale;
        mScaledHeight = mScale * SORA_HEIGHT;
        mWindowWidth = windowWidth;

        final Bitmap kumo = BitmapFactory.decodeResource(resources, R.drawable.cloud);
        mKumoImage = InabaUtils.scaledBitmap(kumo, mScale);

        mGameClouds = new ArrayList<>();
        // Each cloud gets the scaled image width so it travels fully past the left edge before
        // restarting.
        mGameClouds.add(new InabaCloud(mScale * 5, mScale, mWindowWidth, mKumoImage.getWidth()));
        mGameClouds.add(new InabaCloud(mScale * 40, mScale, mWindowWidth, mKumoImage.getWidth()));
        mGameClouds.add(new InabaCloud(mScale * 75, mScale, mWindowWidth, mKumoImage.getWidth()));
    }

    public List<InabaCloud> getKumos() {
        return mGameClouds;
    }

    public Bitmap getKumoImage() {
        return mKumoImage;
    }
}
