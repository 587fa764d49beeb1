/*
 * An ImageView whose height follows its width, so the drawable keeps its aspect ratio. The
 * drawable is scaled from the top-left corner by an image matrix and drawn without bitmap
 * filtering. onMeasure sets the height, onLayout recomputes the scale from the laid-out width, and
 * setImageDrawable applies a scale at once as well.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 横幅に基づいて縦幅を決定します
 */
public class DotAutoHeightScaleImageView extends ImageView {
    public DotAutoHeightScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DotAutoHeightScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setScaleType(ScaleType.MATRIX);
    }

    public DotAutoHeightScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != getDrawable()) {
            float h = 1.0f;
            h *= getDrawable().getIntrinsicHeight();
            h /= getDrawable().getIntrinsicWidth();
            // Example: a 16x32 drawable in a spec 300 pixels wide measures 300x600. The width is
            // taken from the spec size whatever its mode.
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), (int) (h * View.MeasureSpec.getSize(widthMeasureSpec)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (null != getDrawable()) {
            Matrix matrix = getImageMatrix();
            // Scale comes from the width alone; with the height from onMeasure, the drawable fills
            // the view exactly.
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
        // Before the first layout getWidth is 0, so this scale is 0 until onLayout recomputes it.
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
