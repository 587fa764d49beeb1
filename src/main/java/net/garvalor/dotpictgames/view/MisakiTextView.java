/*
 * A TextView that sets the dot typeface from DotPictTypeface when created, so all instances share
 * one loaded Typeface.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MisakiTextView extends TextView {
    public MisakiTextView(Context context) {
        // Delegates, so the typeface is set in the two-argument constructor.
        this(context, null);
    }

    public MisakiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(DotPictTypeface.getDotPictTypeface(context));
    }

    public MisakiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(DotPictTypeface.getDotPictTypeface(context));
    }
}
