// Stand-in for the support library's ViewPropertyAnimatorListenerAdapter; see ViewPropertyAnimatorCompat.
package android.support.v4.view;

import android.view.View;

public class ViewPropertyAnimatorListenerAdapter {
    public void onAnimationStart(View view) {
    }

    public void onAnimationEnd(View view) {
    }
}
