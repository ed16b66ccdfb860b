// Stand-in for Google Mobile Ads (no ad network here; see README): ad events, ignored by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
