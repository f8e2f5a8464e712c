/*
 * Writes the checkbox state straight into GuideActivity.termsAccepted. GuideClickListener reads
 * that field on the last page before it lets the user continue.
 */
package net.ralvaza.yinxun;

import android.widget.CompoundButton;

/**
 * Keeps termsAccepted in step with the terms checkbox.
 */
class GuideCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GuideActivity activity;

    GuideCheckListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.termsAccepted = checked;
    }
}
