// Stand-in for the support library's ViewCompat and ViewPropertyAnimatorCompat (obfuscated names kept as the app calls them); hands on to View.animate().
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

public class aw {

    /** Sets the view's translationY. */
    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    /** An animator for the view; configure it, then e() starts it. */
    public static Animation y(View view) {
        return new Animation(view);
    }

    public static class Animation {
        private final View view;
        private final android.view.ViewPropertyAnimator animator;
        private ck listener;

        Animation(View view) {
            this.view = view;
            this.animator = view.animate();
        }

        /** Target translationY. */
        public Animation d(float translationY) {
            animator.translationY(translationY);
            return this;
        }

        public Animation a(Interpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        /** Duration in ms. */
        public Animation a(long duration) {
            animator.setDuration(duration);
            return this;
        }

        /** Hears a(view) at start and b(view) at end. */
        public Animation a(ck listener) {
            this.listener = listener;
            return this;
        }

        /** Starts; a chain without a listener clears the one a previous chain left on the view. */
        public void e() {
            final ck l = listener;
            animator.setListener(l == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    l.a(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    l.b(view);
                }
            });
            animator.start();
        }
    }
}
