/*
 * Keeps GuideActivity's dots and terms row in step with the pager. Only page selection matters;
 * both scroll callbacks do nothing.
 */
package net.ralvaza.yinxun;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Selects the dot of the shown page and shows the terms row on the last page only.
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = activity.dotsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // With 4 dots and position 3, only dot 3 is selected, and the terms row shows because
            // 3 equals count minus 1.
            activity.dotsContainer.getChildAt(i).setSelected(i == position);
        }
        activity.termsContainer.setVisibility(position == count - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
