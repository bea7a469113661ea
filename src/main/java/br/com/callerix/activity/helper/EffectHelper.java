/*
 * Runs circular reveal and hide animations centred on a view, and the hide animation closes its
 * activity when it ends. Below API 21 both do nothing: the view keeps its current visibility and
 * the activity is not finished.
 */
package br.com.callerix.activity.helper;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class EffectHelper {

    public static void circularRevealActivity(View view) {
        if (Build.VERSION.SDK_INT >= 21) {

            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            // The radius is the larger side, which always covers the half-diagonal from the
            // centre; for a 1080 by 1920 view that is 1920 against about 1101. A view not yet laid
            // out has zero size and reveals nothing.
            int finalRadius = Math.max(view.getWidth(), view.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
            anim.setDuration(600);

            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    public static void backRevealAnimation(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            int cx = view.getWidth()/2;
            int cy = view.getHeight()/2;
            int initialRadius = Math.max(view.getWidth(), view.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden and the activity finished only from this listener, so the
                    // activity closes only after the animator has run.
                    view.setVisibility(View.INVISIBLE);
                    activity.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.setDuration(400);

            anim.start();
        }
    }

    public interface Callback {
        void finish();
    }
}
