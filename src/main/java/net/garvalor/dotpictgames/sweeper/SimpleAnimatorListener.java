package net.garvalor.dotpictgames.sweeper;

import android.animation.Animator;

/**
 * An AnimatorListener with empty bodies, so a subclass overrides only what it needs.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
