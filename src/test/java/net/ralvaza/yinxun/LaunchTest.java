/*
 * Covers the splash screen: which screen it opens after its delay on the first and later launches,
 * the launch counter it keeps, and how collectDeviceInfo builds its JSON from telephony and Wi-Fi
 * state. Each launchAndWait builds a fresh splash in the same application. Preferences written by
 * the first call therefore carry over to the second within one test.
 */
package net.ralvaza.yinxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Intent launchAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Nothing starts during setup. The next activity appears only after one second of looper
        // time has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensGuideAndLaterLaunchesOpenTheList() {
        // With no earlier launch the splash opens the guide, and with one launch recorded it opens
        // the list. After these two launches the stored count is 2.
        assertEquals(GuideActivity.class.getName(), launchAndWait().getComponent().getClassName());
        assertEquals(AudioListActivity.class.getName(), launchAndWait().getComponent().getClassName());
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("appRunCount", 0).getInt("Version111", 0));
    }

    @Test
    public void deviceInfoFallsBackToMacAndIsNullWhenAStepThrows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // Without the phone-state permission getDeviceId throws.
        shadowOf(phone).setReadPhoneStatePermission(false);
        // An exception during collection makes the whole result null, not a partial JSON.
        assertNull(SplashActivity.collectDeviceInfo(app));

        shadowOf(phone).setReadPhoneStatePermission(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // An empty device id falls back to the Wi-Fi MAC, which then fills both the "mac" and
        // "device_id" fields.
        shadowOf(phone).setDeviceId("");
        JSONObject info = new JSONObject(SplashActivity.collectDeviceInfo(app));
        assertEquals("02:00:00:aa:bb:cc", info.getString("mac"));
        assertEquals("02:00:00:aa:bb:cc", info.getString("device_id"));

        // A non-empty device id is used directly as device_id.
        shadowOf(phone).setDeviceId("358240051111110");
        info = new JSONObject(SplashActivity.collectDeviceInfo(app));
        assertEquals("358240051111110", info.getString("device_id"));
    }
}
