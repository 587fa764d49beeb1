/*
 * An ImageView that turns off bitmap filtering on each non-null drawable it is given, so pixel art
 * scales with hard edges. setImageResource loads the drawable with the current theme and passes it
 * through setImageDrawable, so resources get the same treatment.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DotImageView extends ImageView {
    public DotImageView(Context context) {
        super(context);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ドットらしくみせるにはこれは必要
        if (null != drawable) {
            drawable.setFilterBitmap(false);
        }
        super.setImageDrawable(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setImageResource(int resId) {
        setImageDrawable(ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme()));
    }
}
