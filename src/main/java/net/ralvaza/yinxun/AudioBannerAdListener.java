package net.ralvaza.yinxun;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Swaps between the live banner and a fallback image.
 */
class AudioBannerAdListener extends AbstractBannerADListener
{
    final AudioActivity activity;

    AudioBannerAdListener(AudioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onADReceiv()
    {
        // The live ad replaces the fallback.
        activity.defaultAdImage.setVisibility(View.GONE);
    }

    @Override
    public void onNoAD(int i)
    {
        // For the signature below, 86,400,000 ms is one day, so the value is the day number since
        // the epoch in UTC.
        activity.defaultAdImage.setVisibility(View.VISIBLE);
        // The signature changes once a day, so the fallback banner is refreshed daily
        Glide.with(activity.defaultAdImage.getContext()).load("http://ads.example/ad/banner_1.jpg")
            .signature(new StringSignature("" + System.currentTimeMillis() / 86400000L))
            .placeholder(R.drawable.default_ad_banner_1).centerCrop().into(activity.defaultAdImage);
    }
}
