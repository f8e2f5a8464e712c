/*
 * Uses the number of dots as the number of pages, so dotsContainer must hold exactly one child per
 * page. The pager is looked up again on every tap rather than kept.
 */
package net.ralvaza.yinxun;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

/**
 * Steps to the next guide page. On the last page it stores the terms acceptance under the same
 * key GuideActivity reads and opens the list, or says that the terms must be accepted first.
 */
class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewPager viewPager = activity.findViewById(R.id.guide_viewpager);
        int current = viewPager.getCurrentItem();
        // With 3 dots, pages 0 and 1 move forward. Page 2 is the last one and goes on to the terms
        // check.
        if (current < activity.dotsContainer.getChildCount() - 1) {
            viewPager.setCurrentItem(current + 1);
        } else if (activity.termsAccepted) {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so the flag already reads true when the list opens.
            activity.preferences.edit().putBoolean("Version" + String.valueOf(111), true).apply();
            activity.launchAudioList();
        } else {
            Toast.makeText(activity, R.string.terms_not_accepted, Toast.LENGTH_SHORT).show();
        }
    }
}
