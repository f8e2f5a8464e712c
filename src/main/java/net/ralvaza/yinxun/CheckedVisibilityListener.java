/*
 * Shows the activity's ad link input while the checkbox is checked and hides it otherwise; GONE
 * also removes it from layout, so it takes no space.
 */
package net.ralvaza.yinxun;

import android.view.View;
import android.widget.CompoundButton;

class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final AudioActivity activity;

    CheckedVisibilityListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            activity.adLinkInput.setVisibility(View.VISIBLE);
        } else {
            activity.adLinkInput.setVisibility(View.GONE);
        }
    }
}
