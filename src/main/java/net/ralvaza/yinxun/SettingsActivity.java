/*
 * Shows the app's preferences screen: after the parent activity's shared views are set up, a
 * PreferenceFragment built from the preferences XML replaces the content container.
 */
package net.ralvaza.yinxun;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Called after setContentView, as in AudioListActivity, so the layout is in place first.
        super.initViews();
        getFragmentManager().beginTransaction().replace(R.id.setting_content, new SettingsFragment()).commit();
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

    /**
     * Loads its whole screen from the preferences XML resource.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
