// Stand-in for the support library's AlertDialog; its Builder hands on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public final class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
