// Stand-in for the support library's ViewPropertyAnimatorListener base (obfuscated name kept as the app calls it); see aw.
package android.support.v4.view;

import android.view.View;

public class ck {
    /** The animation started. */
    public void a(View view) {
    }

    /** The animation ended. */
    public void b(View view) {
    }
}
