// Stand-in for the support library's FragmentPagerAdapter; pages are platform fragments added to the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    /** The fragment shown at this position. */
    public abstract Fragment getItem(int position);

    /** Adds the page's fragment with the pager as its container; its view is attached once the fragment creates it. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        Fragment fragment = getItem(position);
        fm.platformManager().beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment; the support FragmentPagerAdapter only detaches it and later
        // reattaches the same fragment, found by tag.
        fm.platformManager().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
