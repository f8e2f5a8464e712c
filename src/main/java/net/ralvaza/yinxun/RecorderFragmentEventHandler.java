package net.ralvaza.yinxun;

/**
 * Host activities of both recorder fragments must implement this. onRecordingStopped receives
 * "ClickMode" or "HoldMode"; onRecordingStarted answers whether recording started.
 */
public interface RecorderFragmentEventHandler
{

    void onRecordingStopped(String controllerType);

    boolean onRecordingStarted();
}
