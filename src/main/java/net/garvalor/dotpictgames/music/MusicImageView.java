/*
 * Draws a 10-by-10 dot picture of a round disc filled with the current color and outlined with W,
 * with transparent corners. getDots builds the grid from the color field, and getPixels reports
 * the matching size. setColor stores a new color and then calls updateDots. The four constants are
 * fully opaque preset colors.
 */
package net.garvalor.dotpictgames.music;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import net.garvalor.dotpictgames.view.ManualDotImageView;

public class MusicImageView extends ManualDotImageView {

    @ColorInt
    public static final int RED = 0xFFFF4E77;
    @ColorInt
    public static final int YELLOW = 0xFFFFDA2D;
    @ColorInt
    public static final int GREEN = 0xFFAAEA38;
    @ColorInt
    public static final int BLUE = 0xFF38A7EA;

    @ColorInt
    private int color;

    public MusicImageView(Context context) {
        this(context, null);
    }

    public MusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPixels() {
        // This must match the 10 rows and 10 columns that getDots returns.
        return 10;
    }

    @Override
    public int[][] getDots() {
        // 色の定義
        int c = color;
        // In ARGB, 0 is fully transparent, so the corners show nothing; until setColor is called,
        // color is also 0 and the fill is transparent.
        int t = 0;
        int b = W;

        return new int[][]{
                {t, t, t, b, b, b, b, t, t, t},
                {t, t, b, c, c, c, c, b, t, t},
                {t, b, c, c, c, c, c, c, b, t},
                {b, c, c, c, c, c, c, c, c, b},
                {b, c, c, c, c, c, c, c, c, b},
                {b, c, c, c, c, c, c, c, c, b},
                {b, c, c, c, c, c, c, c, c, b},
                {t, b, c, c, c, c, c, c, b, t},
                {t, t, b, c, c, c, c, b, t, t},
                {t, t, t, b, b, b, b, t, t, t},
        };
    }

    /**
     * Stores the color that getDots reads, then calls updateDots.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        updateDots();
    }

    @ColorInt
    public int getColor() {
        return color;
    }

}
