// Stand-in for the support library's FastOutSlowInInterpolator (obfuscated name kept as the app calls it); hands on to android.view.animation.PathInterpolator.
package android.support.v4.view.b;

import android.view.animation.PathInterpolator;

public class b extends PathInterpolator {
    public b() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
