// Stand-in for the support library's AppCompatActivity (obfuscated name kept as the app calls it); hands on to android.app.Activity.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.c.am;

public class q extends Activity {
    /** The fragment manager (platform FragmentManager underneath). */
    public am j() {
        return new am(getFragmentManager());
    }
}
