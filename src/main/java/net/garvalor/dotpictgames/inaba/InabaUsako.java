/*
 * Tracks the usako's vertical offset and sprite frame as a time-driven state machine. In STAND it
 * hops in a 500 ms loop. jump() starts a 1000 ms arc that returns to STAND with the landing frame,
 * and dead() starts a 1400 ms fall from the current height that ends in DEAD_END, where update
 * does nothing. update must run each frame; positions come from lookup tables indexed by elapsed
 * time, and outside the fall each value is lowered by 1.
 */
package net.garvalor.dotpictgames.inaba;

public class InabaUsako {

    public static final int USAKO_IMAGE_STANDING = 0;
    public static final int USAKO_IMAGE_RISING = 1;
    public static final int USAKO_IMAGE_FALLING = 2;
    public static final int USAKO_IMAGE_LANDING = 3;
    public static final int USAKO_IMAGE_DEAD = 4;
    private static final double JUMP_TIME_MILLS = 1000.0d;
    private static final double SMALL_JUMP_TIME_MILLS = 500.0d;
    private static final double DEAD_TIME_MILLS = 1400.0d;

    public enum UsakoState {
        STAND, JUMPING, DEAD, DEAD_END
    }

    /**
     * Offsets over 21 steps, peaking at 55; an index under 12 shows the rising frame.
     */
    private static final int[] JUMP_ALGORITHM = {0, 10, 19, 27, 34, 40, 45, 49, 52, 54, 55, 55, 54, 52, 49, 45, 40, 34, 27, 19, 10, 0};
    private static final int[] SMALL_JUMP_ALGORITHM = {0, 1, 2, 3, 3, 4, 5, 5, 5, 5, 6, 6, 5, 5, 5, 5, 4, 3, 3, 2, 1, 0};
    /**
     * Offsets from the height at death, rising a little and then dropping; the last entries repeat
     * -150.
     */
    private static final int[] DEAD_ALGORITHM = {0, 0, 0, 2, 4, 5, 5, 6, 5, 5, 4, 2, -1, -5, -10, -16, -23, -31, -40, -50, -61, -72, -83, -96, -110, -125, -150, -150, -150, -150, -150};

    private UsakoState mState;
    private long mJumpStartTimeMills;
    private int mImageState;
    private long mStartTimeMills;

    public int y;
    private long mDeadStartTimeMills;
    private int deadY;

    public InabaUsako() {
        reset();
    }

    public void reset() {
        mState = UsakoState.STAND;
        y = 0;
        mImageState = USAKO_IMAGE_STANDING;
        mStartTimeMills = System.currentTimeMillis();
    }

    public UsakoState getState() {
        return mState;
    }

    public int getImageState() {
        return mImageState;
    }

    public void jump() {
        mState = UsakoState.JUMPING;
        y = 0;
        mJumpStartTimeMills = System.currentTimeMillis();
    }

    public void dead() {
        mState = UsakoState.DEAD;
        mImageState = USAKO_IMAGE_DEAD;

        mDeadStartTimeMills = System.currentTimeMillis();
        // Captures the height at death so the fall starts from wherever the usako was.
        deadY = y;
    }

    public void update() {
        final long nowTimeMills = System.currentTimeMillis();

        if (mState == UsakoState.DEAD) {
            final long progressMills = nowTimeMills - mDeadStartTimeMills;

            if (progressMills < DEAD_TIME_MILLS) {
                // Index = floor(30 * elapsed / 1400); at 700 ms it is 15, so y = deadY - 16. The
                // image stays on the dead frame, as this branch never changes it.
                y = deadY + DEAD_ALGORITHM[(int) Math.floor((DEAD_ALGORITHM.length - 1) * progressMills / DEAD_TIME_MILLS)];
            } else {
                y = -200;
                // DEAD_END makes later update calls return at once, leaving y at -200.
                mState = UsakoState.DEAD_END;
            }
        } else if (mState == UsakoState.JUMPING) {
            final long progressMills = nowTimeMills - mJumpStartTimeMills;
            if (progressMills < JUMP_TIME_MILLS) {
                // At 500 ms the index is floor(21 * 0.5) = 10, below 12, so the frame is rising
                // and y = 55 - 1 = 54.
                mImageState = (int) Math.floor((JUMP_ALGORITHM.length - 1) * progressMills / JUMP_TIME_MILLS) < 12 ? USAKO_IMAGE_RISING : USAKO_IMAGE_FALLING;
                y = JUMP_ALGORITHM[(int) Math.floor((JUMP_ALGORITHM.length - 1) * progressMills / JUMP_TIME_MILLS)] - 1;
            } else {
                // reset
                mState = UsakoState.STAND;
                y = -1;
                // Restarting the idle timer makes the hop loop begin again at its first entry; the
                // landing frame lasts until the next update in STAND replaces it.
                mStartTimeMills = System.currentTimeMillis();

                mImageState = USAKO_IMAGE_LANDING;
            }
        } else {
            if (mState == UsakoState.DEAD_END) {
                return;
            }

            final long progressMills = nowTimeMills - mStartTimeMills;
            // Fraction of the current 500 ms hop: 250 ms gives 0.5 and index 10, so y = 6 - 1 = 5
            // with the rising frame.
            final double progressMillsLoop = (progressMills % SMALL_JUMP_TIME_MILLS) / SMALL_JUMP_TIME_MILLS;

            mImageState = (int) Math.floor((SMALL_JUMP_ALGORITHM.length - 1) * progressMillsLoop) < 12 ? USAKO_IMAGE_RISING : USAKO_IMAGE_FALLING;
            y = SMALL_JUMP_ALGORITHM[(int) Math.floor((SMALL_JUMP_ALGORITHM.length - 1) * progressMillsLoop)] - 1;
        }
    }
}
