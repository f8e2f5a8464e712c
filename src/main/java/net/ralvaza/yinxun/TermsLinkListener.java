/*
 * Reads terms_url on every tap and opens it with ACTION_VIEW. If no app can show it, startActivity
 * throws ActivityNotFoundException.
 */
package net.ralvaza.yinxun;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the terms of use at the address kept in the string resources.
 */
class TermsLinkListener implements View.OnClickListener {
    final GuideActivity activity;

    TermsLinkListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
    }
}
