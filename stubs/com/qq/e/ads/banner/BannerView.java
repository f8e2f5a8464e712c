// Stand-in for the GDT ads SDK's banner view: an empty view that always reports no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    /** Error code reported by onNoAD: no ad to show. */
    private static final int NO_AD = 501;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        // The size and both ids are dropped; the SDK's view uses them to fetch its ad.
        super(activity);
    }

    /** Refresh interval in seconds; with no ads to rotate there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Posts onNoAD(NO_AD) to the main looper. */
    public void loadAD() {
        AbstractBannerADListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onNoAD(NO_AD));
        }
    }
}
