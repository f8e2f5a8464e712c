package net.ralvaza.yinxun;

import android.support.v4.view.ViewPager;

/**
 * Keeps the mode labels and page dots in step with the selected pager page. Page 0 highlights
 * tipsHold and page 1 highlights tipsClick.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener
{
    final RecorderActivity activity;

    PagerPageListener(RecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // Any other index leaves both label colours as they were. The dots below are still
        // updated.
        if (i == 0)
        {
            activity.tipsHold.setTextColor(activity.getResources().getColor(R.color.tips_selected));
            activity.tipsClick.setTextColor(activity.getResources().getColor(R.color.tips_unselected));
        } else
        if (i == 1)
        {
            activity.tipsHold.setTextColor(activity.getResources().getColor(R.color.tips_unselected));
            activity.tipsClick.setTextColor(activity.getResources().getColor(R.color.tips_selected));
        }
        // Exactly one dot, the one whose index equals the page, ends up selected. If the page has
        // no dot, none is selected.
        for (int j = 0; j < activity.dotsContainer.getChildCount(); j++)
            if (j == i)
                activity.dotsContainer.getChildAt(j).setSelected(true);
            else
                activity.dotsContainer.getChildAt(j).setSelected(false);

    }
}
