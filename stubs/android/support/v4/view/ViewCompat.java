// Stand-in for the support library's ViewCompat; hands on to the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    /** An animator for the view; configure it, then start() it. */
    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view);
    }
}
