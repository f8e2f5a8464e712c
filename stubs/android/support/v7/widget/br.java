// Stand-in for the support library's LinearLayoutManager under its obfuscated name; LinearLayoutManager does the work.
package android.support.v7.widget;

import android.content.Context;

public class br extends LinearLayoutManager {
    public br(Context context) {
        super(context);
    }
}
