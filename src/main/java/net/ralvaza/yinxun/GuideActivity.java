/*
 * Shows a full-screen guide of six image pages with a dot indicator, a next button and a terms
 * check box. onCreate reads a stored terms flag and builds every page view up front in initPages,
 * which also adds one dot per page. It then wires the pager, check box, link and button to
 * listener classes that are given this activity. Back steps to the previous page and leaves only
 * from the first one. launchAudioList replaces this screen with the list screen.
 */
package net.ralvaza.yinxun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends Activity {
    private ViewPager viewPager;
    LinearLayout dotsContainer;
    ImageButton nextButton;

    LinearLayout termsContainer;
    private CheckBox termsCheckBox;
    private TextView termsLink;

    private List<View> guidePages;

    SharedPreferences preferences;
    /**
     * Read from the private "terms" preferences in onCreate; false when the key is absent.
     */
    boolean termsAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen with no title bar; requestWindowFeature must come before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        setContentView(R.layout.activity_guide);

        preferences = getSharedPreferences("terms", Context.MODE_PRIVATE);
        termsAccepted = preferences.getBoolean("Version" + String.valueOf(111), false);

        viewPager = findViewById(R.id.guide_viewpager);
        dotsContainer = findViewById(R.id.guide_dots);
        nextButton = findViewById(R.id.guide_btn);

        termsContainer = findViewById(R.id.terms_container);
        termsCheckBox = findViewById(R.id.terms_checkbox);
        termsLink = findViewById(R.id.terms_link);
        termsLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        termsLink.setOnClickListener(new TermsLinkListener(this));
        termsCheckBox.setOnCheckedChangeListener(new GuideCheckListener(this));

        initPages();
        viewPager.setAdapter(new GuidePagerAdapter(guidePages));
        viewPager.addOnPageChangeListener(new GuidePageListener(this));

        nextButton.setOnClickListener(new GuideClickListener(this));

        // Checked after its listener is attached, so GuideCheckListener sees the change when the
        // box starts out unchecked.
        termsCheckBox.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.clearOnPageChangeListeners();
    }

    /**
     * On page 3, back goes to page 2; on page 0 the default handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        }
        else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * CLEAR_TOP closes activities above an existing list screen in its task, and finish removes
     * this one, so back does not return to the guide.
     */
    final void launchAudioList() {
        Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Serves prebuilt views. instantiateItem adds a page's view to the container and returns that
     * same view as the key, which is why isViewFromObject compares identity. destroyItem only
     * removes the view, so pages are never rebuilt.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    /**
     * Six drawables give six pages, and the dot count comes from the same array, so dots and pages
     * stay equal.
     */
    private void initPages() {
        guidePages = new ArrayList<>();
        int[] guideImgIds = new int[] {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
                R.drawable.guide4, R.drawable.guide5, R.drawable.guide6};
        for (int i = 0; i < guideImgIds.length; i++) {
            guidePages.add(createPage(guideImgIds[i]));
        }

        addDots(guideImgIds.length);
    }

    private View createPage(int imgId) {
        View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_item, null);
        ImageView imgView = itemView.findViewById(R.id.guide_item_img);
        // Glide loads the drawable by resource id into the page's image view.
        Glide.with(this).load(Integer.valueOf(imgId)).into(imgView);
        return itemView;
    }

    /**
     * Requires a count of at least one, since it selects child 0 to match the first page.
     */
    private void addDots(int count) {
        for (int i = 0; i < count; i++) {
            dotsContainer.addView(createDot());
        }
        dotsContainer.getChildAt(0).setSelected(true);
    }

    private View createDot() {
        return (LayoutInflater.from(getApplicationContext())).inflate(R.layout.viewpager_dot_indicator, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
