/*
 * Base for views that paint a fixed grid of coloured squares supplied by subclasses through
 * getDots and getPixels. updateDots reads both and throws on an empty grid or a pixel count that
 * is not positive. draw sizes each square so that getPixels squares span the shorter side, and
 * centres the grid in the view.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * 縦横比が１の前提
 */

public abstract class ManualDotImageView extends View {


    @ColorInt
    protected static final int P = 0xFFF06292;
    @ColorInt
    protected static final int W = 0xFFFFFFFF;
    @ColorInt
    protected static final int B = 0xFF5EBCF3;

    private int[][] dots;
    private int pixels;
    private final Paint paint;

    public ManualDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs during construction, so a subclass's getDots and getPixels are called before
        // that subclass's own constructor body runs.
        updateDots();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Call it again after the subclass's data changes; it does not invalidate, so a redraw must be
     * requested separately.
     */
    public void updateDots() {
        dots = getDots();
        pixels = getPixels();

        if (dots.length <= 0 || dots[0].length <= 0) {
            throw new RuntimeException("dots length must be < 0");
        }

        if (pixels <= 0) {
            throw new RuntimeException("pixels must be < 0");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        if (w == 0 || h == 0) return;

        float base = w >= h ? h : w;

        // Example: a 200x100 view with pixels 10 gives 10-pixel squares, so an 8x8 grid starts at
        // top 10, left 60.
        float unitSize = base * 1f / pixels;

        float startTop = h / 2f - dots.length / 2f * unitSize;
        float startLeft = w / 2f - dots[0].length / 2f * unitSize;

        for (int i = 0; i < dots.length; i++) {
            for (int j = 0; j < dots[i].length; j++) {
                if (0 != dots[i][j]) {
                    paint.setColor(dots[i][j]);
                    float left = startLeft + j * unitSize;
                    float top = startTop + i * unitSize;
                    canvas.drawRect(left, top, left + unitSize, top + unitSize, paint);

                }
            }
        }

    }

    public abstract int[][] getDots();

    public abstract int getPixels();
}
