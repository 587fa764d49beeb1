/*
 * Moves one cloud leftward at constant speed, from x equal to the window width until it is past
 * the left edge by its image width. Each pass lasts 10 to 19 seconds and sits 0 to 9 scale units
 * below its base height; both are picked again at random when a pass ends, and incrementKumo must
 * be called each frame to advance it.
 */
package net.garvalor.dotpictgames.inaba;

import java.util.Random;

public class InabaCloud {

    private static final int DELTA_RANDOM_FLOW_TIME_SECONDS = 5;
    private static final int RANDOM_START_Y_POSITION = 10;
    public static final double DEFAULT_FLOW_TIME_MILLS = 10000.0d;

    private boolean mShouldShowing;

    public int x;
    public int y;
    public int deltaY;
    public final int originalY;

    private long mDelayTimeMills;
    private long mStartTimeMills;
    private double mFlowTimeMills;
    private int mWidth;
    private int mScale;
    private int mImageWidth;

    public InabaCloud(final int height, final int scale, final int windowWidth, final int imageWidth) {
        x = windowWidth;
        originalY = height;
        // Random offset 0..9 times scale, so a cloud with base 40 and scale 4 sits at y 160 to
        // 196.
        deltaY = new Random().nextInt(RANDOM_START_Y_POSITION);
        y = originalY + deltaY * scale;

        mScale = scale;
        mWidth = windowWidth;
        mImageWidth = imageWidth;
        // delay なし
        mStartTimeMills = System.currentTimeMillis();

        // 変化
        mFlowTimeMills = DEFAULT_FLOW_TIME_MILLS + new Random().nextInt(10) * 1000.0d;
    }

    public boolean shouldShowing() {
        return mShouldShowing;
    }

    public void incrementKumo() {
        final long nowTimeMillis = System.currentTimeMillis();

        if (nowTimeMillis - mStartTimeMills < mFlowTimeMills) {
            // Linear in time: with width 1000, image 100, flow 10000 ms and 5000 ms elapsed, x =
            // 1000 - 1100*5000/10000 = 450.
            x = mWidth - (int) ((mWidth + mImageWidth) * (nowTimeMillis - mStartTimeMills) / mFlowTimeMills);
            y = originalY + deltaY * mScale;
        } else {
            // The new offset only reaches y on the next call, through the branch above.
            deltaY = new Random().nextInt(RANDOM_START_Y_POSITION);
            mFlowTimeMills = DEFAULT_FLOW_TIME_MILLS + new Random().nextInt(10) * 1000.0d;
            mStartTimeMills = nowTimeMillis;
            x = mWidth;
        }
    }
}
