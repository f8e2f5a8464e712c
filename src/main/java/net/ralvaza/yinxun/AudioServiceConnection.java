/*
 * Links the list activity to the bound AudioPlayerService. On connect it hands the activity the
 * service, marks it bound and registers the activity's playback listener. On disconnect it
 * unregisters that listener and clears the bound flag.
 */
package net.ralvaza.yinxun;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AudioServiceConnection implements ServiceConnection {

    final AudioListActivity activity;

    AudioServiceConnection(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AudioPlayerService.PlayerBinder binder =
                (AudioPlayerService.PlayerBinder) service;
        activity.playerService = binder.getService();
        activity.bound = true;
        activity.playerService.addListener(activity.playerListener);
        // The listener reports only later changes, so the button icon is set here to match the
        // state the service is already in.
        if (activity.playerService.isPlaying()) {
            activity.playControlButton.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            activity.playControlButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playerService.removeListener(activity.playerListener);
        activity.bound = false;
    }
}
