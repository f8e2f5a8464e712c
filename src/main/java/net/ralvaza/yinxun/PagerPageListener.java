/*
 * Reacts to the recorder pager's page changes by highlighting the tip label of the selected mode
 * and marking the matching indicator dot; scroll callbacks are ignored.
 */
package net.ralvaza.yinxun;

import android.support.v4.view.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener
{
    final RecorderActivity activity;

    PagerPageListener(RecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Page 0 highlights the hold tip and page 1 the click tip; any other position leaves both
        // colors unchanged.
        if (position == 0)
        {
            activity.tipsHold.setTextColor(activity.getResources().getColor(R.color.tips_selected));
            activity.tipsClick.setTextColor(activity.getResources().getColor(R.color.tips_unselected));
        } else
        if (position == 1)
        {
            activity.tipsHold.setTextColor(activity.getResources().getColor(R.color.tips_unselected));
            activity.tipsClick.setTextColor(activity.getResources().getColor(R.color.tips_selected));
        }
        // Only the dot whose index equals the position is selected; if the position is beyond the
        // last dot, none is.
        for (int i = 0; i < activity.dotsContainer.getChildCount(); i++)
            if (i == position)
                activity.dotsContainer.getChildAt(i).setSelected(true);
            else
                activity.dotsContainer.getChildAt(i).setSelected(false);

    }
}
