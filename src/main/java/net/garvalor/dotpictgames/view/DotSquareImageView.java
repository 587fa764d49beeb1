/*
 * An ImageView kept square by measuring both sides with the width spec. Its drawable is scaled
 * from the top-left by an image matrix and drawn without bitmap filtering. onLayout recomputes the
 * scale from the laid-out width, and setImageDrawable applies a scale at once as well.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形にするDotImageView！
 */
public class DotSquareImageView extends ImageView {
    public DotSquareImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DotSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setScaleType(ScaleType.MATRIX);
    }

    public DotSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so both sides are measured against the same
        // constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (null != getDrawable()) {
            Matrix matrix = getImageMatrix();
            // Scaling by width fills the square only for square drawables. A 16x8 drawable in a
            // 320-pixel view scales by 20 and covers the top 160 pixels.
            float scale = (float) getWidth() / (float) getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            setImageMatrix(matrix);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable clears the image: there is nothing to filter or scale.
        if (null == drawable) {
            super.setImageDrawable(null);
            return;
        }
        // ドットらしくみせるにはこれは必要
        drawable.setFilterBitmap(false);
        super.setImageDrawable(drawable);

        Matrix matrix = getImageMatrix();
        // getWidth is 0 before the first layout, which gives scale 0 until onLayout runs.
        float scale = (float) getWidth() / (float) drawable.getIntrinsicWidth();
        matrix.setScale(scale, scale, 0, 0);
        setImageMatrix(matrix);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setImageResource(int resId) {
        setImageDrawable(ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme()));
    }
}
