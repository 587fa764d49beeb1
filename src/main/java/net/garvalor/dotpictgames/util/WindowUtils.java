package net.garvalor.dotpictgames.util;

import android.app.Activity;

import net.garvalor.dotpictgames.inaba.InabaUtils;

/**
 * The default display's size in pixels, as InabaUtils reads it.
 */
public class WindowUtils {

    public static float getWidth(Activity activity) {
        return InabaUtils.getWidth(activity);
    }

    public static float getHeight(Activity activity) {
        return InabaUtils.getHeight(activity);
    }
}
