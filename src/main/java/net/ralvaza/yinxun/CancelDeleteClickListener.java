/*
 * Handles the delete dialog's negative button. It keeps the holder, but onClick does nothing, so
 * cancelling leaves the stored audio untouched.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

class CancelDeleteClickListener implements DialogInterface.OnClickListener {
    final UserAudioAdapter.UserAudioHolder holder;

    CancelDeleteClickListener(UserAudioAdapter.UserAudioHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
