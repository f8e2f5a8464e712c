// Stand-in for the support library's AlertDialog and its Builder (obfuscated names kept as the app calls them); hands on to android.app.AlertDialog.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class p {
    private p() {
    }

    /** Builder. */
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** Positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog; the caller shows it. */
        public AlertDialog b() {
            return create();
        }
    }
}
