/*
 * Shows a full-screen splash and posts SplashLaunchRunnable to run after 1000 ms. Meanwhile it
 * sets up the API client, the analytics options and the sharing helper with the application
 * context. launchAudioList and launchGuide each start their screen and finish the splash, so back
 * does not return to it. collectDeviceInfo is a static helper that builds a JSON string of device
 * identifiers.
 */
package net.ralvaza.yinxun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONObject;

import net.ralvaza.yinxun.b.ApiClient;
import net.ralvaza.yinxun.b.ShareHelper;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Posted before the setup below, which runs at once; the runnable fires one second later
        // on the main thread.
        new Handler().postDelayed(new SplashLaunchRunnable(this), 1000);

        ApiClient.init(getApplicationContext());

        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(false);

        ShareHelper.init(getApplicationContext());
    }

    final void launchAudioList() {
        Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
        startActivity(intent);
        finish();
    }

    final void launchGuide() {
        Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Puts the Wi-Fi MAC under "mac" and an id under "device_id". The id is the telephony device
     * id, else the MAC, else the Android ID, skipping any earlier value that is empty or null.
     * Returns null if any step throws, for example on a missing permission.
     */
    public static String collectDeviceInfo(Context ctx) {
        String jsonInfo = null;
        try {
            JSONObject deviceInfo = new JSONObject();

            String deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            String macAddress = wm.getConnectionInfo().getMacAddress();
            deviceInfo.put("mac", macAddress);
            // 写入硬件id，取不到硬件id则依次用MAC地址、android id替代
            deviceInfo.put("device_id",
                    !TextUtils.isEmpty(deviceId) ? deviceId :
                            !TextUtils.isEmpty(macAddress) ? macAddress :
                                    Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonInfo = deviceInfo.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonInfo;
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
