// Stand-in for the support library's PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    /** Whether the view belongs to the page object from instantiateItem. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Creates the page at position inside container and returns its page object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page at position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Page title; none by default. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
