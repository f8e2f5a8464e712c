/*
 * Links AudioActivity to the player service by writing fields on the activity itself.
 * onServiceConnected stores the service and sets isServiceBound, so the activity must not touch
 * audioService before that. Playback starts here only when audio was already set; otherwise
 * starting it is left to the activity.
 */
package net.ralvaza.yinxun;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects AudioActivity to AudioPlayerService. Playback starts as soon as the service connects if
 * the activity already holds an audio.
 */
class AudioActivityServiceConnection implements ServiceConnection {
    final AudioActivity activity;

    AudioActivityServiceConnection(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast holds only for the local binder that AudioPlayerService returns in this same
        // process.
        AudioPlayerService.PlayerBinder binder = (AudioPlayerService.PlayerBinder) service;
        activity.audioService = binder.getService();
        activity.isServiceBound = true;
        if (activity.audio != null) {
            activity.audioService.play(activity.audio, activity.serviceCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // On an unexpected disconnect, progress updates stop and the callback is detached before
        // bound is cleared.
        activity.handler.removeCallbacks(activity.progressRunnable);
        // audioService is still set here, because onServiceConnected stored it and nothing in this
        // class clears it.
        activity.audioService.removeListener(activity.serviceCallback);
        activity.isServiceBound = false;
    }
}
