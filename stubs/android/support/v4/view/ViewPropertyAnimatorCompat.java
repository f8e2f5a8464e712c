// Stand-in for the support library's ViewPropertyAnimatorCompat; hands on to View.animate().
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class ViewPropertyAnimatorCompat {
    private final View view;
    private final ViewPropertyAnimator animator;
    private ViewPropertyAnimatorListenerAdapter listener;

    ViewPropertyAnimatorCompat(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    public ViewPropertyAnimatorCompat translationY(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** Duration in ms. */
    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Hears onAnimationStart(view) and onAnimationEnd(view). */
    public ViewPropertyAnimatorCompat setListener(ViewPropertyAnimatorListenerAdapter listener) {
        // Held until start(); the support class passes the listener on at once, so there events
        // still arrive when a chain omits start(), which the platform animator runs anyway.
        this.listener = listener;
        return this;
    }

    /** Starts; a chain without a listener clears the one a previous chain left on the view. */
    public void start() {
        final ViewPropertyAnimatorListenerAdapter l = listener;
        animator.setListener(l == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                l.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                l.onAnimationEnd(view);
            }
        });
        animator.start();
    }
}
