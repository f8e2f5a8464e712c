/*
 * Forwards the recorder's saved callback to the activity, passing the sha1 string unchanged to
 * saveRecording.
 */
package net.ralvaza.yinxun;

import net.ralvaza.yinxun.mp3recorder.Mp3Recorder;

class RecorderResultListener
    implements Mp3Recorder.RecordCallback
{
    final RecorderActivity activity;

    RecorderResultListener(RecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRecordSaved(String sha1)
    {
        activity.saveRecording(sha1);
    }
}
