// Stand-in for Google Mobile Ads (no ad network here; see README): a banner that shows nothing.
// It fails to load (error 3, no fill) unless the system property ads.fill is true.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Boolean.getBoolean("ads.fill")) {
                listener.onAdFailedToLoad(3);
            }
        });
    }
}
