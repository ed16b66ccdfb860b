// Stand-in for the Appnext SDK (no ad network here; see README): there is no full-screen ad to
// show, so showAd() reports it closed at once, on the main thread.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(onAdClosed::onAdClosed);
    }
}
