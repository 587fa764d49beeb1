/*
 * Fades a view in or out with an alpha animation, picking the direction from its current
 * visibility. A visible view fades to transparent and is then set GONE; any other view is made
 * VISIBLE and fades in. The one-argument form uses a 100 ms duration.
 */
package net.garvalor.dotpictgames.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import net.garvalor.dotpictgames.callback.SimpleAnimationListener;

/**
 * Animation関係のUtils
 */

public class AnimationUtils {

    public static void toggleAppearance(final View view) {
        toggleAppearance(view, 100);
    }

    public static void toggleAppearance(final View view, int durationMillis) {
        // Only VISIBLE counts as shown, so a view that is INVISIBLE fades in just as a GONE one
        // does.
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(durationMillis);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only when the fade ends; setting it before would hide the view
                    // before the fade could be seen.
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);
        } else {
            view.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(durationMillis);
            view.startAnimation(animation);
        }
    }

}
