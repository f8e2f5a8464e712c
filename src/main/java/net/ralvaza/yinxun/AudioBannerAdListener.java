package net.ralvaza.yinxun;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Swaps between the live banner and a fallback image.
 */
class AudioBannerAdListener extends AbstractBannerADListener
{
    final AudioActivity activity;

    AudioBannerAdListener(AudioActivity audioactivity)
    {
        activity = audioactivity;
    }

    @Override
    public void onADReceiv()
    {
        // Visibility 8 is View.GONE. The live ad replaces the fallback.
        activity.defaultAdImage.setVisibility(8);
    }

    @Override
    public void onNoAD(int i)
    {
        // Visibility 0 is View.VISIBLE. For the signature below, 86,400,000 ms is one day, so the
        // value is the day number since the epoch in UTC.
        activity.defaultAdImage.setVisibility(0);
        // The signature changes once a day, so the fallback banner is refreshed daily
        com.bumptech.glide.m.c(activity.defaultAdImage.getContext()).a("http://ads.example/ad/banner_1.jpg")
            .a(new com.bumptech.glide.h.d("" + System.currentTimeMillis() / 86400000L))
            .d(R.drawable.default_ad_banner_1).f().a(activity.defaultAdImage);
    }
}
