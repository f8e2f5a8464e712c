/*
 * Recorder page where recording runs while the button is held. A long press starts it through
 * HoldLongClickListener, and lifting the finger stops it through HoldTouchListener. The host
 * activity, cast to RecorderFragmentEventHandler on attach, decides whether a start succeeds and
 * is told of the stop with the tag "HoldMode". isRecording is the state both listeners read, and
 * the screen is kept on while it is true. updateSlideAnimation fades and shifts the controls as
 * the page scrolls away.
 */
package net.ralvaza.yinxun;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralvaza.yinxun.b.DensityUtils;

public class HoldRecorderFragment extends Fragment
{

    /**
     * Public so the listeners can read it; startRecording and stopRecording keep it in step with
     * the host's answer.
     */
    public boolean isRecording;
    private RecorderFragmentEventHandler eventHandler;
    private ImageButton recordButton;
    private TextView tipsText;
    private View rootView;

    public HoldRecorderFragment()
    {
        isRecording = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_recorder_hold_mode, container, false);
        tipsText = rootView.findViewById(R.id.tips);
        RelativeLayout buttonContainer = rootView.findViewById(R.id.recordBtnContainer);
        // The container is half the screen width tall, for example 540 px on a 1080 px wide
        // screen.
        buttonContainer.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
        recordButton = rootView.findViewById(R.id.recordHoldBtn);
        // The button is a square whose side is the container height minus 32 dp, converted to
        // pixels by DensityUtils.dpToPx.
        recordButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonContainer.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext()), buttonContainer.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext())));
        recordButton.setOnLongClickListener(new HoldLongClickListener(this));
        // This touch listener returns false, so the button still receives the events it needs to
        // detect the long press.
        recordButton.setOnTouchListener(new HoldTouchListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the activity.
            eventHandler = (RecorderFragmentEventHandler)getActivity();
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(getActivity().toString() + " must implement RecorderFragmentEventHandler");
        }
    }

    /**
     * Does nothing if already recording. The flag is set before asking the host; only a true
     * answer keeps it set, turns on keep-screen-on and switches the tip to release-to-stop.
     */
    public void startRecording()
    {
        if (!isRecording)
        {
            isRecording = true;
            // A start that fails leaves the page idle.
            if (!eventHandler.onRecordingStarted())
            {
                isRecording = false;
                return;
            }
            rootView.setKeepScreenOn(true);
            tipsText.setText(getString(R.string.tips_release_to_stop));
        }
    }

    /**
     * Does nothing when idle, so a release after a failed start sends no stop event to the host.
     */
    public void stopRecording()
    {
        if (isRecording)
        {
            isRecording = false;
            eventHandler.onRecordingStopped("HoldMode");
            rootView.setKeepScreenOn(false);
            tipsText.setText(getString(R.string.tips_hold_to_start));
        }
    }

    // Slides and fades the controls out while the pager scrolls away from this page
    public void updateSlideAnimation(int position, float positionOffset, int positionOffsetPixels)
    {
        // Fully transparent once a quarter of the page has scrolled. For example, positionOffset 0.1
        // gives alpha 0.6 and 0.25 gives 0.
        float fade = 4F * positionOffset;
        // Clamped so alpha never drops below 0 once more than a quarter of the page has scrolled.
        if (fade > 1.0F)
            fade = 1.0F;
        // Shifting by the scrolled pixels keeps the controls visually pinned while the page
        // slides away.
        recordButton.setTranslationX(positionOffsetPixels);
        recordButton.setAlpha(1.0F - fade);
        tipsText.setTranslationX(positionOffsetPixels);
        tipsText.setAlpha(1.0F - fade);
    }
}
