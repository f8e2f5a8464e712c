/*
 * Checks the guide pager. Each button click moves one of six pages forward and selects the
 * matching dot, and the terms area appears only on the last page. Leaving for the audio list
 * requires the terms checkbox, after which acceptance is stored in the "terms" preferences under
 * "Version111". The second test checks that the terms link opens the terms URL with a view intent.
 */
package net.ralvaza.yinxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void buttonWalksThePagesAndLeavesOnlyWithTheTermsAccepted() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        LinearLayout dots = guide.findViewById(R.id.guide_dots);
        View next = guide.findViewById(R.id.guide_btn);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());
        assertEquals(View.GONE, guide.findViewById(R.id.terms_container).getVisibility());

        // Five clicks go from index 1 to the last index, 5. Each click moves the selection from
        // the previous dot to the current one.
        for (int page = 1; page < 6; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(dots.getChildAt(page).isSelected());
            assertFalse(dots.getChildAt(page - 1).isSelected());
        }
        assertEquals(View.VISIBLE, guide.findViewById(R.id.terms_container).getVisibility());

        ((CheckBox) guide.findViewById(R.id.terms_checkbox)).setChecked(false);
        next.performClick();
        // A refused leave starts nothing and keeps the activity open. Only a toast explains why.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals(guide.getString(R.string.terms_not_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());

        ((CheckBox) guide.findViewById(R.id.terms_checkbox)).setChecked(true);
        next.performClick();
        Intent list = shadowOf(guide).getNextStartedActivity();
        assertEquals(AudioListActivity.class.getName(), list.getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE. The key name "Version111" is the same one LaunchTest reads from
        // the "appRunCount" file.
        assertTrue(guide.getSharedPreferences("terms", 0).getBoolean("Version111", false));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void termsLinkOpensTheTerms() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.terms_link).performClick();
        Intent view = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(guide.getString(R.string.terms_url), view.getDataString());
    }
}
