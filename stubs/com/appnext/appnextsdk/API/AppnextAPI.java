// Stand-in for the Appnext SDK (no ad network here; see README). loadAds reads the ads, off the
// main thread, from the URL that the system property appnext.feed names: one ad a line, title,
// icon URL and store rating, tab-separated.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AppnextAPI {
    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private AppnextAdListener listener;

    /**
     * This stub ignores the context and placement ID, and loadAds ignores its request; the real
     * Appnext SDK fetches ads from its network for the placement.
     */
    public AppnextAPI(Context context, String placementId) {
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                ArrayList<AppnextAd> ads = readFeed();
                main.post(() -> listener.onAdsLoaded(ads));
            } catch (IOException e) {
                main.post(() -> listener.onError(e.getMessage()));
            }
        }).start();
    }

    public void adClicked(AppnextAd ad) {
        Log.d("Appnext", "adClicked: " + ad.getAdTitle());
    }

    private static ArrayList<AppnextAd> readFeed() throws IOException {
        String feed = System.getProperty("appnext.feed");
        if (feed == null) {
            throw new IOException("no feed: appnext.feed is not set");
        }
        ArrayList<AppnextAd> ads = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new URL(feed).openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] field = line.split("\t", 3);
                if (field.length == 3) {
                    ads.add(new AppnextAd(field[0], field[1], field[2]));
                }
            }
        }
        if (ads.isEmpty()) {
            throw new IOException("no ad in " + feed);
        }
        return ads;
    }
}
