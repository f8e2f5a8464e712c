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
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(R.layout.fragment_recorder_click_mode, viewgroup, false);
        tipsText = (TextView)rootView.findViewById(R.id.tips);
        RelativeLayout relativelayout = (RelativeLayout)rootView.findViewById(R.id.recordBtnContainer);
        // The container is a square-ish area half the screen width tall. For example, 1080 px wide
        // gives a height of 540.
        relativelayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
        recordButton = (ImageButton)rootView.findViewById(R.id.recordHoldBtn);
        // The button is square and 32 dp smaller than the container on each axis. At density 3
        // that is 540 - 96 = 444 px.
        recordButton.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(relativelayout.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext()), relativelayout.getLayoutParams().height - DensityUtils.dpToPx(32F, getContext())));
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
            return;
        }
        catch(ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder()).append(getActivity().toString()).append(" must implement RecorderFragmentEventHandler").toString());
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
            String s = getString(R.string.tips_click_to_stop);
            tipsText.setText(s);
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
            String s = getString(R.string.tips_click_to_start);
            tipsText.setText(s);
        }
    }

    // Slides and fades the controls in while the pager scrolls towards this page
    public void updateSlideAnimation(int i, float f, int j)
    {
        // offset runs from -1 to 0 as the scroll approaches this page. For example, i=0 and f=0.5
        // give -0.5.
        float offset = ((float)i + f) - 1.0F;
        // fade is negative here, so alpha = 1 + fade reaches 0 at f = 0.75 and 1 at f = 1.
        float fade = 4F * offset;
        if (fade > 1.0F)
            fade = 1.0F;
        // Skipped when f is 0 to avoid dividing by zero.
        if (f != 0.0F)
        {
            // j / f is the page width in pixels. For example, 540 / 0.5 = 1080, so offset -0.5
            // shifts the controls 540 px.
            float pixelsPerOffset = (float)j / f;
            recordButton.setTranslationX(offset * pixelsPerOffset);
            tipsText.setTranslationX(offset * pixelsPerOffset);
        }
        recordButton.setAlpha(1.0F + fade);
        tipsText.setAlpha(fade + 1.0F);
    }
}
