// Stand-in for Realm's Realm under its obfuscated name n; the store's work is in Realm.
package io.realm;

import android.content.Context;

public class n extends Realm {
    n(Context context) {
        super(context);
    }

    public static n a(Context context) {
        return new n(context);
    }
}
