// Stand-in for Google Mobile Ads (no ad network here; see README): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addTestDevice(String deviceHash) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
