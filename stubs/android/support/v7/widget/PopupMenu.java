// Stand-in for the support library's PopupMenu (obfuscated member names kept as the app calls them); hands on to android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /** Inflates a menu resource into the menu. */
    public void b(int menuRes) {
        inflate(menuRes);
    }

    /** Shows the menu. */
    public void e() {
        show();
    }
}
