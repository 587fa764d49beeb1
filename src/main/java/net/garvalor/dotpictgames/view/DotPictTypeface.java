/*
 * Loads the misaki_gothic.ttf asset once and gives each later caller the same cached Typeface. The
 * first call's context supplies the assets.
 */
package net.garvalor.dotpictgames.view;

import android.content.Context;
import android.graphics.Typeface;

public class DotPictTypeface {
    private static Typeface sMisakiGothicTypeface;

    public static Typeface getDotPictTypeface(Context context) {
        if (null == sMisakiGothicTypeface) {
            sMisakiGothicTypeface = Typeface.createFromAsset(context.getAssets(), "misaki_gothic.ttf");
        }
        return sMisakiGothicTypeface;
    }
}
