// Stand-in for the support library's PagerAdapter (obfuscated name kept as the app calls it).
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ak {
    /** Page count. */
    public abstract int b();

    /** Whether the view belongs to the page object from a(ViewGroup, int). */
    public abstract boolean a(View view, Object object);

    /** Creates the page at position inside container and returns its page object. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page at position. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Page title; none by default. */
    public CharSequence c(int position) {
        return null;
    }
}
