/*
 * Drives a single shark that crosses the window from right to left and counts each completed
 * crossing. reset builds a fixed list of levels; each gives a wait, a crossing time and how many
 * crossings it lasts. incrementSame, called once per frame, computes x from the time since the
 * crossing began. On arrival it counts the crossing and moves to the next level when due.
 */
package net.garvalor.dotpictgames.inaba;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InabaShark {

    /**
     * Two opening levels of two crossings each, then 10000 random single-crossing levels, then a
     * last level that never ends.
     */
    private List<SharkLevel> mSharkLevels;
    private int mLevel;

    public int x;

    private int mSharkWidth;
    private int mWindowWidth;
    private long mStartMills;
    private int mCurrentJumps;
    private int mSharkCount;

    public InabaShark(final int sharkScaledWidth, final int windowWidth) {
        mSharkWidth = sharkScaledWidth;
        mWindowWidth = windowWidth;
        reset();
    }

    public void reset() {
        x = mWindowWidth;

        mSharkCount = 0;
        mStartMills = System.currentTimeMillis();
        mLevel = 0;
        mCurrentJumps = 0;
        mSharkLevels = new ArrayList<SharkLevel>();
        mSharkLevels.add(new SharkLevel(2, 1000, 2000));
        mSharkLevels.add(new SharkLevel(2, 500, 2000));

        boolean isBusy = false;
        int rest = 0;
        // After a fast crossing the next draw gets +10 (10..39), so it cannot be fast, and rest is
        // not advanced. Each later draw raises rest, which forces a fast one at 5, so at most five
        // slow levels sit between fast ones.
        for (int i = 0; i < 10000; i++) {
            int probability = new Random().nextInt(30);
            if (isBusy) {
                probability += 10;
                isBusy = false;
            } else {
                rest++;
            }

            if (probability <= 9 || rest >= 5) {
                final int randomDelay = new Random().nextInt(100);
                // Fast crossing: 800 to 899 ms, with no wait.
                final int flyingMills = 800 + randomDelay;
                mSharkLevels.add(new SharkLevel(1, 0, flyingMills));
                // 次はスムーズに進めないようにしてみる
                isBusy = true;
                rest = 0;
            } else {
                // Slow crossings by draw: up to 12 gives 1200 ms, up to 15 gives 1500, up to 20
                // gives 2000, otherwise 3000. A boosted draw of 10..12 lands in the 1200 band.
                if (probability <= 12) {
                    mSharkLevels.add(new SharkLevel(1, 0, 1200));
                } else if (probability <= 15) {
                    mSharkLevels.add(new SharkLevel(1, 0, 1500));
                } else if (probability <= 20) {
                    mSharkLevels.add(new SharkLevel(1, 0, 2000));
                } else {
                    mSharkLevels.add(new SharkLevel(1, 0, 3000));
                }
            }
        }

        // A jump count of -1 fails the > 0 check in incrementSame, so this level repeats forever
        // and mLevel stays inside the list.
        mSharkLevels.add(new SharkLevel(-1, 0, 500));
    }

    public int getSharkCount() {
        return mSharkCount;
    }

    public void incrementSame() {
        final long nowMills = System.currentTimeMillis();
        final long delta = nowMills - mStartMills;
        final SharkLevel sharkLevel = mSharkLevels.get(mLevel);
        final SharkAlgorithm sharkAlgorithm = sharkLevel.getSharkAlgorithm();
        final float progress = sharkAlgorithm.getProgress(delta);
        if (progress < 1f) {
            // Goes from windowWidth at progress 0 to -sharkWidth at progress 1, so the shark
            // leaves fully on the left; during a level's wait it stays at the right edge.
            x = Math.round(mWindowWidth - (mWindowWidth + mSharkWidth) * progress);
        } else {
            mCurrentJumps++;
            mSharkCount++;

            if (sharkLevel.getNumberOfJumps() > 0
                    && sharkLevel.getNumberOfJumps() <= mCurrentJumps) {
                mLevel++;
                mCurrentJumps = 0;
            }
            // reset
            x = mWindowWidth;
            // The timer restarts so the next crossing, possibly under a new level, begins with
            // that level's own wait.
            mStartMills = System.currentTimeMillis();
        }
    }

    private static class SharkLevel {
        private SharkAlgorithm mAlgorithm;
        private int mNumberOfJumps;

        public SharkLevel(final int numberOfJumps, final int delayMills, final int maxMills) {
            mNumberOfJumps = numberOfJumps;
            mAlgorithm = new SharkAlgorithm(delayMills, maxMills);
        }

        public int getNumberOfJumps() {
            return mNumberOfJumps;
        }

        public SharkAlgorithm getSharkAlgorithm() {
            return mAlgorithm;
        }
    }

    private static class SharkAlgorithm {
        private final int mDelayMills;
        private final int mMaxMills;

        public SharkAlgorithm(final int delayMills, final int maxMills) {
            mDelayMills = delayMills;
            mMaxMills = maxMills;
        }

        public float getProgress(final long delta) {
            if (delta <= mDelayMills) {
                return 0f;
            }
            if (delta >= mDelayMills + mMaxMills) {
                return 1f;
            }
            // With wait 500 and time 2000, a delta of 1500 gives (1500 - 500) / 2000 = 0.5.
            return (delta - mDelayMills) * 1f / mMaxMills;
        }
    }
}
