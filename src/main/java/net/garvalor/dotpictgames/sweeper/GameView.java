/*
 * Renders a square grid puzzle in which a character pushes cargo onto goals, with each cell stored
 * as bit flags, and turns swipes into moves. onTouchEvent calls step, which tests the move with
 * isStepToDirection, bumps the count, hands the grid and position to the HistoryManager stack,
 * lets pushStepToPoint move the character and any cargo and test for completion, then starts a 300
 * ms animator whose every frame invalidates the view. draw paints floor, cargo and character in
 * that order, shifting moving pieces by their animators' current values. back pops that stack to
 * undo one move. Touches are ignored until initResources runs, and drawing after it also needs
 * setStage to have been called.
 */
package net.garvalor.dotpictgames.sweeper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public class GameView extends RelativeLayout {

    /**
     * Cell values combine these bits by addition, so a goal holding cargo is 8 + 32 = 40 and a
     * hole filled by cargo is 16 + 4 = 20.
     */
    private static final int WALL = 0x2;
    private static final int GOAL = 0x8;
    private static final int HOLE = 0x10;
    private static final int STEP = 0x4;
    private static final int CARGO = 0x20;
    private static final int NONE = 0x1;
    /**
     * The one-letter names hold the same values as NONE, WALL, STEP, GOAL, HOLE and CARGO and are
     * the ones used when cell values are added or compared exactly.
     */
    private static final int N = 0x1;
    private static final int W = 0x2;
    private static final int S = 0x4;
    private static final int G = 0x8;
    private static final int H = 0x10;
    private static final int C = 0x20;
    /**
     * Distances are raw pixels and velocities pixels per second, because onTouchEvent computes
     * velocity over 1000 ms.
     */
    private static final int SWIPE_MIN_DISTANCE = 72;
    private static final int SWIPE_THRESHOLD_VELOCITY = 60;
    /**
     * Speed a flick must exceed along its dominant axis once a touch has already stepped or while
     * the character is still animating.
     */
    private static final int HOOK_VELOCITY_VALUE = 750;
    private Paint mWallPaint, mCargoPaint, mCharacterPaint, mStepPaint, mGoalPaint;

    /**
     * Direction step repeats when a character animation ends with the finger still down; a flick
     * during the animation overwrites it.
     */
    private Direction mNextStepDirection = Direction.BOTTOM;
    /**
     * Only cargo drawn at this cell gets the cargo animators' offsets; it starts at (0, 0) with
     * null animators, which give an offset of 0.
     */
    private Point mPushingCargoPoint = new Point();
    private VelocityTracker mSwipeVelocityTracker;
    private CharacterValueAnimator mCharactorHorizontalAnimator, mCharactorVerticalAnimator;
    private CargoValueAnimator mCargoHorizontalAnimator, mCargoVerticalAnimator;
    /**
     * Set and cleared by the animator listeners; mCharacterAnimating makes flicks queue a
     * direction instead of stepping at once.
     */
    private boolean mCharacterAnimating, mCargoAnimating;
    private MotionEvent mDownEvent;
    private MapChip mMapChip;
    private int mNumberOfSquares;
    private int mOffset;
    private int mScoreCount;
    private int mSquareWidthHeight;
    /**
     * Indexed [y][x] and treated as mNumberOfSquares by mNumberOfSquares; pushStepToPoint edits it
     * in place.
     */
    private int[][] mStage;
    private boolean mOnTouching;
    private Point mCharacterPoint;
    private SweeperCharacter mCharacter;
    private boolean mOperationLocking;
    /**
     * False at the start of each touch, so the first step needs a long enough drag; step sets it,
     * after which only flick velocity is checked.
     */
    private boolean mFirstStepping;
    private boolean mInitResources;
    private Stage mStageObject;
    /**
     * Starts as a no-op so reset and step can notify before setGameListener is called.
     */
    private GameListener mGameListener = new GameListener() {
        @Override
        public void updateCount(Point playerPoint, int scoreCount) {
        }

        @Override
        public void clear(int scoreCount) {
        }
    };
    public interface GameListener {
        void updateCount(Point currentPoint, int scoreCount);

        void clear(int scoreCount);
    }

    public GameView(Context context) {
        super(context);
    }

    /**
     * Only this constructor runs init, so only views built with an attribute set get their paints
     * here.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setGameListener(GameListener gameListener) {
        mGameListener = gameListener;
    }

    private void init() {
        initPaints();
    }

    private void initPaints() {
        mWallPaint = new Paint();
        mWallPaint.setAntiAlias(false);
        mCargoPaint = new Paint();
        mCargoPaint.setAntiAlias(false);
        mCharacterPaint = new Paint();
        mCharacterPaint.setAntiAlias(false);
        mStepPaint = new Paint();
        mStepPaint.setAntiAlias(false);
        mGoalPaint = new Paint();
        mGoalPaint.setAntiAlias(false);
    }

    /**
     * Sets the flag that both draw and onTouchEvent check before doing anything.
     */
    public void initResources(MapChip mapChip, SweeperCharacter character) {
        mMapChip = mapChip;
        mCharacter = character;
        mInitResources = true;
    }

    public void setStage(Stage stage) {
        mStageObject = stage;
        reset();
    }

    /**
     * Reloads grid, size and player position from the Stage passed to setStage, so that must have
     * been called first. It also empties the shared history and zeroes the count together, keeping
     * them in step.
     */
    public void reset() {
        mStage = mStageObject.getStage();
        mNumberOfSquares = mStageObject.getSquares();
        mCharacterPoint = mStageObject.getPlayerPoint();
        mOperationLocking = false;
        if (mCharacter != null) {
            mCharacter.changeDirection(Direction.BOTTOM);
        }
        mScoreCount = 0;
        mGameListener.updateCount(mCharacterPoint, mScoreCount);
        HistoryManager.getInstance().reset();
        invalidate();
    }

    /**
     * Locking also clears mOnTouching, so an ending character animation will not chain into
     * another step.
     */
    public void clear() {
        mCharacter.clear();
        lockOperation();
    }

    public void lockOperation() {
        mOnTouching = false;
        mOperationLocking = true;
    }

    public void unlockOperation() {
        mOperationLocking = false;
    }

    /**
     * Each successful step both increments the count and pushes once, so popping decrements it; an
     * empty stack returns null and leaves everything unchanged.
     */
    public void back() {
        StageMap previousHistory = HistoryManager.getInstance().pop();
        if (previousHistory != null) {
            mScoreCount--;
            mCharacterPoint = previousHistory.playerPoint;
            mGameListener.updateCount(mCharacterPoint, mScoreCount);
            mStage = previousHistory.map;
            invalidate();
        }
    }

    /**
     * Scans column by column, so it returns the cargo in the leftmost column, topmost within it,
     * or null if the grid has none.
     */
    public Point getFirstCargo() {
        for (int x = 0; x < mNumberOfSquares; x++) {
            for (int y = 0; y < mNumberOfSquares; y++) {
                if ((mStage[y][x] & CARGO) > 0) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no stage loaded the size from super.onMeasure is kept, which also avoids dividing
        // by zero.
        if (mNumberOfSquares > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width < height) {
                // For a portrait area of 800 by 1200 with 10 squares: offset 800 / 10 / 8 = 10,
                // square (800 - 20) / 10 = 78, and the view measures 78 * 10 + 20 = 800 on each
                // side.
                mOffset = width / mNumberOfSquares / 8;
                mSquareWidthHeight = (width - mOffset * 2) / mNumberOfSquares;
            } else {
                // The landscape branch divides by 4 instead of 8, giving a wider margin; the view
                // is always made square.
                mOffset = height / mNumberOfSquares / 4;
                mSquareWidthHeight = (height - mOffset * 2) / mNumberOfSquares;
            }
            setMeasuredDimension(mSquareWidthHeight * mNumberOfSquares + mOffset * 2, mSquareWidthHeight * mNumberOfSquares + mOffset * 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture, so a locked view keeps receiving its events.
        if (mOperationLocking || !mInitResources) {
            return true;
        }
        final int pointerId = event.getPointerId(event.getActionIndex());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstStepping = false;
                mOnTouching = true;
                if (mSwipeVelocityTracker == null) {
                    mSwipeVelocityTracker = VelocityTracker.obtain();
                } else {
                    mSwipeVelocityTracker.clear();
                }
                mSwipeVelocityTracker.addMovement(event);
                // The framework reuses MotionEvent objects, so a copy is kept to measure drag
                // distance from the down point during later moves.
                mDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
                mFirstStepping = false;
                mOnTouching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwipeVelocityTracker == null) {
                    break;
                }
                mSwipeVelocityTracker.addMovement(event);
                // Velocity for the pointer that caused this event is read in pixels per second.
                mSwipeVelocityTracker.computeCurrentVelocity(1000);
                final float vx = VelocityTrackerCompat.getXVelocity(mSwipeVelocityTracker, pointerId);
                final float vy = VelocityTrackerCompat.getYVelocity(mSwipeVelocityTracker, pointerId);
                // Here the larger velocity component picks the axis; for vx 200 and vy 900, the
                // vertical branch runs and 900 > 750 gives BOTTOM.
                if (mFirstStepping || mCharacterAnimating) {
                    if (Math.abs(vx) < Math.abs(vy)) {
                        if (HOOK_VELOCITY_VALUE < vy) {
                            if (mCharacterAnimating) {
                                // The move waits for the running animation;
                                // CharacterValueAnimator's end listener steps in this direction if
                                // the finger is still down.
                                mNextStepDirection = Direction.BOTTOM;
                                break;
                            } else {
                                step(Direction.BOTTOM);
                                break;
                            }
                        } else if (vy < -HOOK_VELOCITY_VALUE) {
                            if (mCharacterAnimating) {
                                mNextStepDirection = Direction.TOP;
                                break;
                            } else {
                                step(Direction.TOP);
                                break;
                            }
                        }
                    } else {
                        if (HOOK_VELOCITY_VALUE < vx) {
                            if (mCharacterAnimating) {
                                mNextStepDirection = Direction.RIGHT;
                                break;
                            } else {
                                step(Direction.RIGHT);
                                break;
                            }
                        } else if (vx < -HOOK_VELOCITY_VALUE) {
                            if (mCharacterAnimating) {
                                mNextStepDirection = Direction.LEFT;
                                break;
                            } else {
                                step(Direction.LEFT);
                                break;
                            }
                        }
                    }
                } else {
                    // Before the first step, the drag must exceed 72 px from the down point and 60
                    // px/s on that axis; left, right, up and down are tested in that order, so a
                    // drag of 100 px left and 100 px down steps left.
                    if (mDownEvent.getX() - event.getX() > SWIPE_MIN_DISTANCE && Math.abs(vx) > SWIPE_THRESHOLD_VELOCITY) {
                        step(Direction.LEFT);
                    } else if (event.getX() - mDownEvent.getX() > SWIPE_MIN_DISTANCE && Math.abs(vx) > SWIPE_THRESHOLD_VELOCITY) {
                        step(Direction.RIGHT);
                    } else if (mDownEvent.getY() - event.getY() > SWIPE_MIN_DISTANCE && Math.abs(vy) > SWIPE_THRESHOLD_VELOCITY) {
                        step(Direction.TOP);
                    } else if (event.getY() - mDownEvent.getY() > SWIPE_MIN_DISTANCE && Math.abs(vy) > SWIPE_THRESHOLD_VELOCITY) {
                        step(Direction.BOTTOM);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mOnTouching = false;
                if (mSwipeVelocityTracker == null) {
                    break;
                }
                // Only a cancel releases the tracker; an up keeps it for the next down, which
                // clears it.
                mSwipeVelocityTracker.recycle();
                mSwipeVelocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * mFirstStepping and mNextStepDirection are set even when the move is refused, so holding a
     * drag against a wall switches to flick detection.
     */
    private void step(Direction direction) {
        mFirstStepping = true;
        mNextStepDirection = direction;
        switch (direction) {
            case TOP:
                if (isStepToDirection(Direction.TOP)) {
                    mScoreCount++;
                    // The grid and position are handed over before pushStepToPoint changes them.
                    HistoryManager.getInstance().push(mStage, mCharacterPoint);
                    pushStepToPoint(new Point(mCharacterPoint.x, mCharacterPoint.y - 1), Direction.TOP);
                    // The character's point changes at once, so the offset starts one square back
                    // toward the old cell and eases to 0: with squares of 60 moving from row 3 to
                    // row 2, top goes from 2 * 60 + 60 = 180 to 120.
                    mCharactorVerticalAnimator = new CharacterValueAnimator(mSquareWidthHeight, 0);
                    mCharactorVerticalAnimator.start();
                    mGameListener.updateCount(mCharacterPoint, mScoreCount);
                }
                break;
            case LEFT:
                if (isStepToDirection(Direction.LEFT)) {
                    mScoreCount++;
                    HistoryManager.getInstance().push(mStage, mCharacterPoint);
                    pushStepToPoint(new Point(mCharacterPoint.x - 1, mCharacterPoint.y), Direction.LEFT);
                    mCharactorHorizontalAnimator = new CharacterValueAnimator(mSquareWidthHeight, 0);
                    mCharactorHorizontalAnimator.start();
                    mGameListener.updateCount(mCharacterPoint, mScoreCount);
                }
                break;
            case BOTTOM:
                if (isStepToDirection(Direction.BOTTOM)) {
                    mScoreCount++;
                    HistoryManager.getInstance().push(mStage, mCharacterPoint);
                    pushStepToPoint(new Point(mCharacterPoint.x, mCharacterPoint.y + 1), Direction.BOTTOM);
                    // Moving down or right starts the offset at minus one square because the old
                    // cell lies above or to the left.
                    mCharactorVerticalAnimator = new CharacterValueAnimator(-mSquareWidthHeight, 0);
                    mCharactorVerticalAnimator.start();
                    mGameListener.updateCount(mCharacterPoint, mScoreCount);
                }
                break;
            case RIGHT:
                if (isStepToDirection(Direction.RIGHT)) {
                    mScoreCount++;
                    HistoryManager.getInstance().push(mStage, mCharacterPoint);
                    pushStepToPoint(new Point(mCharacterPoint.x + 1, mCharacterPoint.y), Direction.RIGHT);
                    mCharactorHorizontalAnimator = new CharacterValueAnimator(-mSquareWidthHeight, 0);
                    mCharactorHorizontalAnimator.start();
                    mGameListener.updateCount(mCharacterPoint, mScoreCount);
                }
                break;
        }
    }

    /**
     * キャラクターを移動し、荷物があれば押し出す.
     */
    private void pushStepToPoint(Point point, Direction direction) {
        // A new Point is assigned rather than the old one edited, so the position handed to
        // HistoryManager in step stays unchanged.
        mCharacterPoint = point;
        if ((mStage[point.y][point.x] & CARGO) > 0) {
            // Subtracting is safe because the CARGO bit was just found set.
            mStage[point.y][point.x] -= CARGO;
            switch (direction) {
                case TOP:
                    // Only a bare hole value of exactly 16 swallows the cargo; isPushToCargo has
                    // already ruled out a target with CARGO.
                    if (mStage[point.y - 1][point.x] == HOLE) {
                        // The hole becomes 16 + 4 = 20, whose STEP bit lets the character and
                        // later cargo enter it, and the cargo disappears.
                        mStage[point.y - 1][point.x] += S;
                    } else {
                        // isPushToCargo guaranteed the target lacks the CARGO bit, so adding it is
                        // the same as setting it.
                        mStage[point.y - 1][point.x] += CARGO;
                        mPushingCargoPoint = new Point(point.x, point.y - 1);
                        mCargoVerticalAnimator = new CargoValueAnimator(mSquareWidthHeight, 0);
                        mCargoVerticalAnimator.start();
                    }
                    break;
                case LEFT:
                    if (mStage[point.y][point.x - 1] == HOLE) {
                        mStage[point.y][point.x - 1] += S;
                    } else {
                        mStage[point.y][point.x - 1] += CARGO;
                        mPushingCargoPoint = new Point(point.x - 1, point.y);
                        mCargoHorizontalAnimator = new CargoValueAnimator(mSquareWidthHeight, 0);
                        mCargoHorizontalAnimator.start();
                    }
                    break;
                case BOTTOM:
                    if (mStage[point.y + 1][point.x] == HOLE) {
                        mStage[point.y + 1][point.x] += S;
                    } else {
                        mStage[point.y + 1][point.x] += CARGO;
                        mPushingCargoPoint = new Point(point.x, point.y + 1);
                        mCargoVerticalAnimator = new CargoValueAnimator(-mSquareWidthHeight, 0);
                        mCargoVerticalAnimator.start();
                    }
                    break;
                case RIGHT:
                    if (mStage[point.y][point.x + 1] == HOLE) {
                        mStage[point.y][point.x + 1] += S;
                    } else {
                        mStage[point.y][point.x + 1] += CARGO;
                        mPushingCargoPoint = new Point(point.x + 1, point.y);
                        mCargoHorizontalAnimator = new CargoValueAnimator(-mSquareWidthHeight, 0);
                        mCargoHorizontalAnimator.start();
                    }
                    break;
            }
        }
        mCharacter.changeDirection(direction);
        // Checked after every move, so the listener hears the count that includes the finishing
        // step.
        if (isFinish()) {
            mGameListener.clear(mScoreCount);
        }
    }

    /**
     * Every GOAL cell must be exactly 8 + 32 = 40; a goal holding anything else returns false, and
     * a grid with no goals counts as finished.
     */
    private boolean isFinish() {
        for (int x = 0; x < mNumberOfSquares; x++) {
            for (int y = 0; y < mNumberOfSquares; y++) {
                if ((mStage[y][x] & GOAL) > 0) {
                    if (mStage[y][x] != (G + C)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the layout's background and children first, so the board lands on top
        // of them.
        super.draw(canvas);
        if (!mInitResources) {
            return;
        }
        // The order layers cargo over the floor and the character over both.
        drawStage(canvas);
        drawCargo(canvas);
        drawCharacter(canvas);
    }

    private void drawStage(Canvas canvas) {
        for (int x = 0; x < mNumberOfSquares; x++) {
            for (int y = 0; y < mNumberOfSquares; y++) {
                final int left = mSquareWidthHeight * x + mOffset;
                final int top = mSquareWidthHeight * y + mOffset;
                Rect rect = new Rect(left, top, left + mSquareWidthHeight, top + mSquareWidthHeight);
                // The first matching bit wins: wall, then goal, then step, then hole, so a filled
                // hole (20) takes the step branch and a cell with none of these bits draws
                // nothing.
                if ((mStage[y][x] & WALL) > 0) {
                    // 壁だった場合
                    canvas.drawBitmap(mMapChip.wall, null, rect, mWallPaint);
                } else if ((mStage[y][x] & GOAL) > 0) {
                    // ゴールだった場合
                    canvas.drawBitmap(mMapChip.step, null, rect, mStepPaint);
                    canvas.drawBitmap(mMapChip.goal, null, rect, mGoalPaint);
                } else if ((mStage[y][x] & STEP) > 0) {
                    canvas.drawBitmap(mMapChip.step, null, rect, mStepPaint);
                } else if ((mStage[y][x] & HOLE) > 0) {
                    canvas.drawBitmap(mMapChip.step, null, rect, mStepPaint);
                    canvas.drawBitmap(mMapChip.hole, null, rect, mStepPaint);
                }
                // Adds the filled-hole image over a cell with both HOLE and STEP, such as 20.
                if ((mStage[y][x] & HOLE) > 0 && (mStage[y][x] & S) > 0) {
                    canvas.drawBitmap(mMapChip.holein, null, rect, mStepPaint);
                }
            }
        }
    }

    private void drawCargo(Canvas canvas) {
        for (int x = 0; x < mNumberOfSquares; x++) {
            for (int y = 0; y < mNumberOfSquares; y++) {
                if ((mStage[y][x] & CARGO) > 0) {
                    // 荷物がある場合
                    int left = mSquareWidthHeight * x + mOffset;
                    int top = mSquareWidthHeight * y + mOffset;
                    // After its animation ends the animator's value is 0, so the last pushed cargo
                    // stays in place without resetting this point.
                    if (mPushingCargoPoint.x == x && mPushingCargoPoint.y == y) {
                        left += valueWithAnimator(mCargoHorizontalAnimator);
                        top += valueWithAnimator(mCargoVerticalAnimator);
                    }
                    final Rect rect = new Rect(left, top, left + mSquareWidthHeight, top + mSquareWidthHeight);
                    // Cargo resting on a goal uses its own image.
                    if ((mStage[y][x] & GOAL) > 0) {
                        canvas.drawBitmap(mMapChip.goalon, null, rect, mCargoPaint);
                    } else {
                        canvas.drawBitmap(mMapChip.cargo, null, rect, mCargoPaint);
                    }
                }
            }
        }
    }

    private void drawCharacter(Canvas canvas) {
        // Both offsets are always added; an animator from an earlier move in the other axis has
        // finished at 0 and adds nothing.
        final int left = mSquareWidthHeight * mCharacterPoint.x + valueWithAnimator(mCharactorHorizontalAnimator) + mOffset;
        final int top = mSquareWidthHeight * mCharacterPoint.y + valueWithAnimator(mCharactorVerticalAnimator) + mOffset;
        Rect rect = new Rect(left, top, left + mSquareWidthHeight, top + mSquareWidthHeight);
        Bitmap character;
        // The frame fraction comes from the animator matching the facing axis, or 0 when that axis
        // has never animated.
        if (mCharactorHorizontalAnimator != null
                && (mCharacter.currentDirection == Direction.LEFT || mCharacter.currentDirection == Direction.RIGHT)) {
            character = mCharacter.getCurrentImage(mCharacterPoint, mCharactorHorizontalAnimator.valuePercentage(), mCharacterAnimating, mCargoAnimating);
        } else if (mCharactorVerticalAnimator != null
                && (mCharacter.currentDirection == Direction.TOP || mCharacter.currentDirection == Direction.BOTTOM)) {
            character = mCharacter.getCurrentImage(mCharacterPoint, mCharactorVerticalAnimator.valuePercentage(), mCharacterAnimating, mCargoAnimating);
        } else {
            character = mCharacter.getCurrentImage(mCharacterPoint, 0f, mCharacterAnimating, mCargoAnimating);
        }
        canvas.drawBitmap(character, null, rect, mCharacterPaint);
    }

    /**
     * A null animator means no move has run on that axis yet, so no offset.
     */
    private int valueWithAnimator(BaseValueAnimator animator) {
        return animator == null ? 0 : (int) animator.getAnimatedValue();
    }

    /**
     * A target cell without cargo is enterable if it has the GOAL or STEP bit, as a filled hole has.
     * Cargo may be pushed only if a cell two ahead exists and isPushToCargo accepts it. Cargo next
     * to the edge blocks by falling through to the bit test, which fails for any cell with CARGO.
     */
    private boolean isStepToDirection(Direction direction) {
        switch (direction) {
            case TOP:
                if (mCharacterPoint.y > 0) {
                    int stage = mStage[mCharacterPoint.y - 1][mCharacterPoint.x];
                    // The second test guarantees the row two above exists; if it does not, the
                    // cargo cell falls through and fails the bit test.
                    if ((stage & CARGO) > 0 && 1 < mCharacterPoint.y) {
                        return isPushToCargo(mStage[mCharacterPoint.y - 2][mCharacterPoint.x]);
                    } else {
                        return ((stage & GOAL) > 0 || (stage & STEP) > 0) && (stage & CARGO) == 0;
                    }
                } else {
                    return false;
                }
            case LEFT:
                if (mCharacterPoint.x > 0) {
                    int stage = mStage[mCharacterPoint.y][mCharacterPoint.x - 1];
                    if ((stage & CARGO) > 0 && 1 < mCharacterPoint.x) {
                        return isPushToCargo(mStage[mCharacterPoint.y][mCharacterPoint.x - 2]);
                    } else {
                        return ((stage & GOAL) > 0 || (stage & STEP) > 0) && (stage & CARGO) == 0;
                    }
                } else {
                    return false;
                }
            case RIGHT:
                if (mCharacterPoint.x < mNumberOfSquares - 1) {
                    int stage = mStage[mCharacterPoint.y][mCharacterPoint.x + 1];
                    // x < n - 2 means x + 2 is at most n - 1, so the cell beyond the cargo is
                    // inside the grid.
                    if ((stage & CARGO) > 0 && mCharacterPoint.x < mNumberOfSquares - 2) {
                        return isPushToCargo(mStage[mCharacterPoint.y][mCharacterPoint.x + 2]);
                    } else {
                        return ((stage & GOAL) > 0 || (stage & STEP) > 0) && (stage & CARGO) == 0;
                    }
                } else {
                    return false;
                }
            case BOTTOM:
                if (mCharacterPoint.y < mNumberOfSquares - 1) {
                    int stage = mStage[mCharacterPoint.y + 1][mCharacterPoint.x];
                    if ((stage & CARGO) > 0 && mCharacterPoint.y < mNumberOfSquares - 2) {
                        return isPushToCargo(mStage[mCharacterPoint.y + 2][mCharacterPoint.x]);
                    } else {
                        return ((stage & GOAL) > 0 || (stage & STEP) > 0) && (stage & CARGO) == 0;
                    }
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * A target is accepted if it has GOAL or STEP and no CARGO, or is a bare hole of 16; a filled
     * hole (20) passes by its STEP bit, so cargo rolls across it and becomes 52 rather than
     * falling in.
     */
    private boolean isPushToCargo(int stage) {
        return ((stage & GOAL) > 0 || (stage & STEP) > 0 || stage == HOLE) && ((stage & CARGO) == 0);
    }

    /**
     * Exact comparisons, so only 4, 8 and 20 qualify; a goal holding cargo (40) or a step with
     * cargo (36) returns false.
     */
    public boolean isStep(int stage) {
        return stage == S ||stage == G || stage == (H + S);
    }

    /**
     * An int animator of 300 ms whose every frame invalidates the view, which makes draw read the
     * new offset.
     */
    private class BaseValueAnimator extends ValueAnimator {
        public BaseValueAnimator(int... values) {
            setIntValues(values);
            setDuration(300);
            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
        }

        public float valuePercentage() {
            if (mSquareWidthHeight == 0) {
                return 0;
            }
            // For a value of 60 with squares of 60 this gives (60 - 2) * 4 / 60 = 3.87, and at the
            // end value 0 it gives -8 / 60 = -0.13.
            return ((Math.abs((int) getAnimatedValue()) - (1 * 2)) * 4 * 1.0f) / mSquareWidthHeight;
        }
    }

    private class CharacterValueAnimator extends BaseValueAnimator {

        public CharacterValueAnimator(int... values) {
            super(values);
            setDuration(300);
            addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mCharacterAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCharacterAnimating = false;
                    // Holding the finger down after a move chains another step in
                    // mNextStepDirection, which is the last direction stepped unless a flick
                    // changed it.
                    if (mOnTouching) {
                        step(mNextStepDirection);
                    }
                }
            });
        }
    }

    /**
     * Its flag is only passed to the character's image choice; it does not block input.
     */
    private class CargoValueAnimator extends BaseValueAnimator {

        public CargoValueAnimator(int... values) {
            super(values);
            setDuration(300);
            addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCargoAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCargoAnimating = false;
                }
            });
        }
    }
}
