package net.garvalor.dotpictgames.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The default display's size in pixels.
 */
public class WindowUtils {

    public static float getWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static float getHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
