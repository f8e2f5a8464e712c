// Stand-in for the support library's FragmentManager; wraps android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The platform fragment manager this wraps. */
    android.app.FragmentManager platformManager() {
        return manager;
    }
}
