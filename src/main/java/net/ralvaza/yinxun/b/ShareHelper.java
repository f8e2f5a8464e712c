/*
 * Builds a plain-text message from an audio item and opens the system chooser with it, using the
 * title as the subject. The server address comes from the application context stored by init if
 * that has run. Otherwise it comes from the calling activity.
 */
package net.ralvaza.yinxun.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.ralvaza.yinxun.a.AudioItem;

/**
 * Shares an audio item through the system share sheet: its title, description and its address on
 * the server (server address setting + "/audio/" + audioSha1 + ".mp3").
 */
public class ShareHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void share(AudioItem audio, Activity activity) {
        String server = ApiClient.serverAddress(appContext != null ? appContext : activity);
        StringBuilder text = new StringBuilder(audio.getTitle());
        if (!audio.getDescription().isEmpty()) {
            text.append('\n').append(audio.getDescription());
        }
        text.append('\n').append(server).append("/audio/").append(audio.getAudioSha1()).append(".mp3");

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, audio.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
