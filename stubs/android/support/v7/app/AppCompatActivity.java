// Stand-in for the support library's AppCompatActivity; hands on to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    /** The fragment manager (platform FragmentManager underneath). */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper per call; AppCompatActivity returns one instance.
        return new FragmentManager(getFragmentManager());
    }
}
