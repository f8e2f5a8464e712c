// Stand-in for the support library's FragmentPagerAdapter (obfuscated name kept as the app calls it); pages are platform fragments added to the pager.
package android.support.v4.c;

import android.app.Fragment;
import android.support.v4.view.ak;
import android.view.View;
import android.view.ViewGroup;

public abstract class ax extends ak {
    private final am fm;

    public ax(am fm) {
        this.fm = fm;
    }

    /** The fragment shown at this position. */
    public abstract ae a(int position);

    /** Adds the page's fragment with the pager as its container; its view is attached once the fragment creates it. */
    @Override
    public Object a(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        ae fragment = a(position);
        fm.a().beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fm.a().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
