// Stand-in for the Appnext SDK (no ad network here; see README): there is no full-screen ad to
// show, so showAd() reports it closed at once, on the main thread, or an error when the system
// property appnext.feed is not set (no network).
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
    private OnAdClosed onAdClosed;
    private OnAdError onAdError = error -> {
    };

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void showAd() {
        Handler main = new Handler(Looper.getMainLooper());
        if (System.getProperty("appnext.feed") == null) {
            main.post(() -> onAdError.adError("No Ads"));
        } else {
            main.post(onAdClosed::onAdClosed);
        }
    }
}
