package net.ralvaza.yinxun;

/**
 * Host activities of both recorder fragments must implement this. onRecordingStopped receives
 * "ClickMode" or "HoldMode".
 */
public interface RecorderFragmentEventHandler
{

    public abstract void onRecordingStopped(String s);

    public abstract void onRecordingStarted();
}
