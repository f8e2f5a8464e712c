// Stand-in for the support library's FragmentManager (obfuscated name kept as the app calls it); wraps android.app.FragmentManager.
package android.support.v4.c;

import android.app.FragmentManager;

public class am {
    private final FragmentManager manager;

    public am(FragmentManager manager) {
        this.manager = manager;
    }

    /** The platform fragment manager this wraps. */
    public FragmentManager a() {
        return manager;
    }
}
