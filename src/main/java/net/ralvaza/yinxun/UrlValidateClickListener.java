/*
 * Positive-button handler of the edit dialog. When the ad link box is checked, it validates the
 * typed link and keeps the dialog open with a toast if it is invalid. Otherwise, or once the link
 * is valid, it saves the edits, switches the activity to view mode, redraws the info and action
 * buttons, shows a confirming toast and dismisses the dialog.
 */
package net.ralvaza.yinxun;

import android.view.View;
import android.widget.Toast;

class UrlValidateClickListener implements View.OnClickListener {

    final DialogShowListener dialogListener;

    UrlValidateClickListener(DialogShowListener listener) {
        dialogListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (dialogListener.activity.adLinkCheckBox.isChecked()) {
            String adLink = dialogListener.activity.adLinkInput.getText().toString();
            // Inputs shorter than six characters are rejected before substring(0, 5), which needs
            // at least five.
            if (adLink.length() < 6) {
                Toast.makeText(dialogListener.activity.getApplicationContext(), "网址格式不正确,请重新输入(网址必须以\"http\"开头)", Toast.LENGTH_LONG).show();
                return;
            }
            String protocol = adLink.substring(0, 5);
            String link = adLink.substring(5);

            protocol = protocol.toLowerCase();
            adLink = protocol + link;

            if (!adLink.startsWith("http")) {
                Toast.makeText(dialogListener.activity.getApplicationContext(), "网址格式不正确,请重新输入(网址必须以\"http\"开头)", Toast.LENGTH_LONG).show();
                return;
            }
        }
        dialogListener.activity.persistEdits();
        dialogListener.activity.displayMode = AudioActivity.MODE_VIEW;
        dialogListener.activity.updateInfo();
        dialogListener.activity.updateActionButtons();
        Toast.makeText(dialogListener.activity.getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        dialogListener.activity.editDialog.dismiss();
    }
}
