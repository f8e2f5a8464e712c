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

/**
 * Recording page where one tap starts and the next tap stops.
 */
public class ClickRecorderFragment extends Fragment
{

    /**
     * Read by ClickModeButtonListener to decide whether a tap starts or stops.
     */
    public boolean isRecording;
    private RecorderFragmentEventHandler eventHandler;
    private ImageButton recordButton;
    private TextView tipsText;
    private View rootView;

    public ClickRecorderFragment()
    {
        isRecording = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_recorder_click_mode, container, false);
        tipsText = rootView.findViewById(R.id.tips);
        RelativeLayout buttonContainer = rootView.findViewById(R.id.recordBtnContainer);
        // The container is a square-ish area half the screen width tall. For example, 1080 px wide
        // gives a height of 540.
        buttonContainer.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
        recordButton = rootView.findViewById(R.id.recordHoldBtn);
        // The button is square and 32 dp smaller than the container on each axis. At density 3
        // that is 540 - 96 = 444 px.
        recordButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonContainer.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext()), buttonContainer.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext())));
        recordButton.setOnClickListener(new ClickModeButtonListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity must implement RecorderFragmentEventHandler. Otherwise attaching
            // fails with a ClassCastException that names the host.
            eventHandler = (RecorderFragmentEventHandler)getActivity();
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(getActivity().toString() + " must implement RecorderFragmentEventHandler");
        }
    }

    public void startRecording()
    {
        // The guard makes repeat calls harmless. The flag is set before the callback, so a
        // re-entrant call made during the callback is ignored.
        if (!isRecording)
        {
            isRecording = true;
            // A start that fails leaves the page idle.
            if (!eventHandler.onRecordingStarted())
            {
                isRecording = false;
                return;
            }
            // Keeps the screen on only while recording is running.
            rootView.setKeepScreenOn(true);
            tipsText.setText(getString(R.string.tips_click_to_stop));
        }
    }

    public void stopRecording()
    {
        if (isRecording)
        {
            isRecording = false;
            // The "ClickMode" tag tells the host which page produced the recording.
            eventHandler.onRecordingStopped("ClickMode");
            rootView.setKeepScreenOn(false);
            tipsText.setText(getString(R.string.tips_click_to_start));
        }
    }

    // Slides and fades the controls in while the pager scrolls towards this page
    public void updateSlideAnimation(int position, float positionOffset, int positionOffsetPixels)
    {
        // offset runs from -1 to 0 as the scroll approaches this page. For example, position 0 and
        // positionOffset 0.5 give -0.5.
        float offset = (position + positionOffset) - 1.0F;
        // fade is negative here, so alpha = 1 + fade reaches 0 at positionOffset 0.75 and 1 at
        // positionOffset 1.
        float fade = 4F * offset;
        if (fade > 1.0F)
            fade = 1.0F;
        // Skipped when positionOffset is 0 to avoid dividing by zero.
        if (positionOffset != 0.0F)
        {
            // positionOffsetPixels / positionOffset is the page width in pixels. For example,
            // 540 / 0.5 = 1080, so offset -0.5 shifts the controls 540 px.
            float pixelsPerOffset = positionOffsetPixels / positionOffset;
            recordButton.setTranslationX(offset * pixelsPerOffset);
            tipsText.setTranslationX(offset * pixelsPerOffset);
        }
        recordButton.setAlpha(1.0F + fade);
        tipsText.setAlpha(fade + 1.0F);
    }
}
