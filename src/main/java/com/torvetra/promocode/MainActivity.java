/*
 * The app's main menu. Each of four buttons stores a page name in goPageID and calls checkAds. On
 * odd-numbered clicks checkAds shows an interstitial whose close callback then opens the page, and
 * on even clicks it opens the page at once through setPage, which finds the activity class by
 * reflection. A banner AdView loads at startup, and if it fails bannerGen swaps in an Appnext
 * native ad. onCreate must build both interstitials before initialBtn wires the buttons that use
 * them.
 */
package com.torvetra.promocode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * The primary interstitial. It is reloaded after each close so the next odd click can show it
     * again.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so the count lives as long as the class does and is not reset when this activity is
     * recreated; its parity decides whether a click shows an ad.
     */
    private static int clickCount=0;
    /**
     * The class-name suffix of the target page. Button handlers write it and setPage reads it,
     * possibly later from an ad's close callback, so it must be set before checkAds runs.
     */
    private String goPageID;
    private AdView madview;
    private AppnextAPI APIAppNext;
    private int INFLATE_ID;
    /**
     * The first ad of the last Appnext load; the icon and install click handlers report clicks on
     * this object.
     */
    private AppnextAd ad;
    private Interstitial interstitial_Ad;

    /**
     * Starts the banner load and wires the buttons. It looks up views, so it must run after
     * setContentView.
     */
    private void initialBtn(){
        madview = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("Business")
                .build();
        madview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                madview.setVisibility(View.INVISIBLE);
                bannerGen();
                super.onAdFailedToLoad(i);
            }
        });
        madview.loadAd(adRequest);

        Button button1 = (Button)findViewById(R.id.button1);
        Button button2 = (Button)findViewById(R.id.button2);
        Button button3 = (Button)findViewById(R.id.button3);
        Button button4 = (Button)findViewById(R.id.button4);
        // The four handlers differ only in the page suffix they store before calling checkAds.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageID = "intent_01";
                checkAds();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageID = "intent_02";
                checkAds();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageID = "intent_03";
                checkAds();
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageID = "intent_04";
                checkAds();
            }
        });
    }

    /**
     * Fallback banner. When the Appnext load succeeds, it inflates the layout named "appnext" into
     * bannerView, removes the failed AdView and fills the title, icon, rating and install button
     * from the first ad.
     */
    private void bannerGen(){
        APIAppNext = new AppnextAPI(this, "YOUR_APPNEXT_PLACEMENT_ID");
        APIAppNext.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onError(String error) {
                Log.d("TRACE", "onError: Banner" + error);
            }
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {

                Log.d("TRACE", "onAdsLoaded: Banner");
                ad = ads.get(0);
                // The layout is resolved by name at runtime rather than through an R.layout
                // constant.
                INFLATE_ID = getResources().getIdentifier("appnext", "layout", getPackageName());
                ViewGroup bannerView = (ViewGroup)findViewById(R.id.bannerView);
                View adLayout = getLayoutInflater().inflate(INFLATE_ID, null);
                bannerView.addView(adLayout);

                // Removes the AdMob view so the native layout takes its place in bannerView.
                bannerView.removeView(madview);

                TextView title = (TextView)findViewById(R.id.bannerTitle);
                title.setText(ad.getAdTitle());
                ImageView icon =(ImageView)findViewById(R.id.icon);
                // fetchIconDat is given the icon view and the ad's image URL; it runs through
                // execute, off the click path.
                new fetchIconDat(icon).execute(ad.getImageURL());
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APIAppNext.adClicked(ad);
                    }
                });
                RatingBar rating = (RatingBar)findViewById(R.id.rating);
                // The store rating comes as a string and is parsed to a float for the RatingBar.
                rating.setRating(Float.parseFloat(ad.getStoreRating()));
                ImageView install = (ImageView)findViewById(R.id.install);
                install.setVisibility(View.VISIBLE);
                install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APIAppNext.adClicked(ad);
                    }
                });
            }
        });
        // The load is asynchronous; the result arrives in the listener set above.
        APIAppNext.loadAds(new AppnextAdRequest());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Second interstitial, shown only when the first one is not loaded. Closing it, or its
        // failing to show, also opens the pending page.
        interstitial_Ad = new Interstitial(this, getString(R.string.appnext_inter_ad_unit_id));
        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                setPage();
            }
        });
        interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                setPage();
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts a fresh load before opening the page, so an ad can be ready for the next
                // odd click.
                reqAdNew();
                setPage();
            }
        });
        // The first load starts at launch; isLoaded in checkAds stays false until it finishes.
        reqAdNew();
        initialBtn();
    }



    private void reqAdNew() {
        AdRequest adRequest2 = new AdRequest.Builder().addKeyword("Business")
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();
          mInterstitialAd.loadAd(adRequest2);
    }

    /**
     * Example: clicks 1 and 3 show an ad, and the page opens when it closes; clicks 2 and 4 open
     * the page directly.
     */
    private void checkAds(){
        clickCount++;
        Log.d("TRACE", "checkAds: " + clickCount);
        if (clickCount % 2 ==1) {
            if(mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                interstitial_Ad.showAd();
            }
        } else {
            setPage();
        }
    }

    /**
     * Opens the activity named by goPageID with a new Intent.
     */
    private void setPage(){
        // For example, "intent_03" resolves to com.torvetra.promocode.intent_03. The suffix
        // must match the class name exactly.
        String className = "com.torvetra.promocode." + goPageID;
        Class<?> class_to_go = null;

        try {
            class_to_go = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(getApplicationContext(),class_to_go);
        startActivity(i);
    }
}
