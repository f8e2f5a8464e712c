/*
 * Holds one MediaPlayer and the current audio item for clients that bind to it, and reports
 * playback changes to registered listeners. Clients get the instance through PlayerBinder, then
 * call play, pause, seekTo or reset. play either resumes the loaded item or copies the new one and
 * starts a download that reports to AudioPlayerCallback. Listeners are held through weak
 * references in a copy-on-write list, and dispatchEvent prunes the ones that have been collected.
 * onDestroy releases the player and drops every listener.
 */
package net.ralvaza.yinxun;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ralvaza.yinxun.a.AudioItem;
import net.ralvaza.yinxun.b.AudioDownloader;

public class AudioPlayerService extends Service {

    public static final String EXTRA_AUDIO_SHA1 = "net.ralvaza.yinxun.message.audioSha1";

    MediaPlayer mediaPlayer;
    AudioItem currentAudio;

    private final IBinder binder = new PlayerBinder();
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while
     * dispatchEvent iterates. Because the references are weak, callers must keep their own strong
     * reference.
     */
    protected final List<WeakReference<PlaybackListener>> listeners = new CopyOnWriteArrayList<>();

    public interface PlaybackListener {
        void onStart();
        void onPause();
        void onStop();
        void onComplete();

        void onLoadStart();
        void onLoadFinish();
    }

    enum PlaybackEvent {START, PAUSE, STOP, COMPLETE, LOAD_START, LOAD_FINISH}

    /**
     * Returned from onBind; getService gives in-process clients this service instance directly.
     */
    public class PlayerBinder extends Binder {
        AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // 清除监听器
        clearListeners();
    }

    /**
     * Never returns null: when no item is current, each call returns a new empty AudioItem.
     */
    public AudioItem getCurrentAudio() {
        return currentAudio != null ? currentAudio : new AudioItem();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns -1 when no player exists.
     */
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Registers a listener at most once, compared by identity; a listener that is already present
     * is left alone.
     */
    public void addListener(PlaybackListener listener) {
        for (WeakReference<PlaybackListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(PlaybackListener listener) {

        WeakReference<PlaybackListener> listenerRef = null;
        for (WeakReference<PlaybackListener> ref : listeners) {
            if (listener == ref.get()) {
                listenerRef = ref;
                break;
            }
        }
        if (listenerRef != null) {
            listeners.remove(listenerRef);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Calls the matching method on each live listener. References whose listener was collected are
     * gathered during the loop and removed afterwards in one removeAll call.
     */
    protected void dispatchEvent(PlaybackEvent event) {
        List<WeakReference<PlaybackListener>> invalids = null;
        for (WeakReference<PlaybackListener> ref : listeners) {
            PlaybackListener listener = ref.get();
            if (listener ==  null) {
                if (invalids == null) {
                    invalids = new ArrayList<>(listeners.size());
                }
                invalids.add(ref);
                continue;
            }
            if (event == PlaybackEvent.START) {
                listener.onStart();
            }
            else if (event == PlaybackEvent.STOP) {
                listener.onStop();
            }
            else if (event == PlaybackEvent.PAUSE) {
                listener.onPause();
            }
            else if (event == PlaybackEvent.COMPLETE) {
                listener.onComplete();
            }
            else if (event == PlaybackEvent.LOAD_START) {
                listener.onLoadStart();
            }
            else if (event == PlaybackEvent.LOAD_FINISH) {
                listener.onLoadFinish();
            }
        }

        // Remove listeners that have been garbage collected
        if (invalids != null) {
            listeners.removeAll(invalids);
        }
    }

    /**
     * Always registers listener first. If the same link is loaded and a player exists, the player
     * is started and START is dispatched. Otherwise a copy of audio becomes current, any old
     * player is released, and a download keyed by the item's audio hash goes into the app's
     * external music folder. mediaPlayer is null at that point, so isPlaying, pause and seekTo do
     * nothing until a player is set again.
     */
    public void play(AudioItem audio, PlaybackListener listener) {
        addListener(listener);
        if (currentAudio != null && currentAudio.getLink().equals(audio.getLink()) && mediaPlayer != null) {
            mediaPlayer.start();
            dispatchEvent(PlaybackEvent.START);
        }
        else {
            currentAudio = AudioItem.copy(audio);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            String audioSha1 = currentAudio.getAudioSha1();
            new AudioDownloader().download(audioSha1, getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString(),
                    "http://audio-storage.example", new AudioPlayerCallback(this));
        }
    }

    /**
     * Pauses and dispatches PAUSE only while playing, so a second call sends no event.
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            dispatchEvent(PlaybackEvent.PAUSE);
        }
    }

    /**
     * Forgets the current item and releases the player without dispatching any event, so listeners
     * are not told.
     */
    public void reset() {
        currentAudio = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }
}
