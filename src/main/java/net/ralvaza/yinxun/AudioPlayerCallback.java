/*
 * Connects the download step of AudioPlayerService to playback. A download start or failure
 * becomes an event, and a finished download gets a fresh MediaPlayer that replaces the service's
 * current player only after it has prepared. currentAudio and mediaPlayer belong to the service
 * and are read and written here directly. On success, START is sent before LOAD_FINISH. When
 * playback ends, COMPLETE is reported and the player is not released here.
 */
package net.ralvaza.yinxun;

import android.media.MediaPlayer;

import java.io.File;

import net.ralvaza.yinxun.b.AudioDownloader;

/**
 * Receives the downloaded file for AudioPlayerService and plays it when it is still the current
 * item's. A file that cannot be played ends like a failed download: LOAD_FINISH, then STOP.
 */
class AudioPlayerCallback implements AudioDownloader.Callback, MediaPlayer.OnCompletionListener {
    final AudioPlayerService service;

    AudioPlayerCallback(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.LOAD_START);
    }

    @Override
    public void onSuccess(File file) {
        // A download that finishes after another item was chosen, or after reset, is dropped.
        if (service.currentAudio == null
                || !file.getName().equals(service.currentAudio.getAudioSha1() + ".mp3")) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(this);
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // play.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // The half-built player is released so that it does not keep its native resources.
            player.release();
            onFailure();
            return;
        }
        // The old player is released only once the new one has prepared. If prepare fails, the old
        // player is left as it was.
        if (service.mediaPlayer != null) {
            service.mediaPlayer.release();
        }
        service.mediaPlayer = player;
        player.start();
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.START);
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.LOAD_FINISH);
    }

    @Override
    public void onFailure() {
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.LOAD_FINISH);
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.STOP);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.dispatchEvent(AudioPlayerService.PlaybackEvent.COMPLETE);
    }
}
