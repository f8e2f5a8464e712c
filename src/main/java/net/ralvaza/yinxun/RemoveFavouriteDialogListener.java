/*
 * Both the dialog and which are ignored, so every button this listener is attached to runs the
 * removal. Its three steps run in order within the click callback.
 */
package net.ralvaza.yinxun;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Clears the ad link record, tells the user the favourite is gone, then refreshes the buttons so
 * they reflect the cleared state.
 */
class RemoveFavouriteDialogListener
    implements DialogInterface.OnClickListener
{
    final AudioActivity activity;

    RemoveFavouriteDialogListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeKeywordRecord();
        Toast.makeText(activity, "已从收藏夹删除", Toast.LENGTH_SHORT).show();
        activity.updateActionButtons();
    }
}
