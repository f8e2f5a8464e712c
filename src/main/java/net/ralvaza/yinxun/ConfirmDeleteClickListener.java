/*
 * On the delete dialog's positive button, finds the Hint whose "link" equals the bound audio's
 * link and removes it inside a Realm transaction. It then reports the holder's stored position to
 * its delete listener. If no Hint matches, nothing is changed and nothing is reported.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;

import net.ralvaza.yinxun.a.Hint;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final UserAudioAdapter.UserAudioHolder holder;

    ConfirmDeleteClickListener(UserAudioAdapter.UserAudioHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Hint hint = holder.realm.where(Hint.class).equalTo("link", holder.audio.getLink()).findFirst();
        if (hint != null) {
            holder.realm.beginTransaction();
            hint.removeFromRealm();
            holder.realm.commitTransaction();
            // The adapter is told only after the commit has run.
            if (holder.deleteListener != null) {
                holder.deleteListener.onItemDelete(holder.position);
            }
        }
    }
}
