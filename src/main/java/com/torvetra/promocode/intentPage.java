/*
 * A base activity for the four content pages. Each subclass sets its own layout and then calls
 * initializeAds, which loads a banner AdView and turns on the action bar's up arrow. If the banner
 * fails, bannerGen replaces it with an Appnext native ad, as on the main screen. Pressing up
 * finishes the page and starts MainActivity again.
 */
package com.torvetra.promocode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class intentPage extends AppCompatActivity {
    private AdView mAdView;
    private AppnextAPI APIAppNext;
    private int INFLATE_ID;
    private AppnextAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only calls super; setting the layout is left to each subclass.
        super.onCreate(savedInstanceState);
    }

    /**
     * Precondition: the content view is already set, since this looks up adView and the support
     * action bar. Each subclass calls it right after setContentView.
     */
    public void initializeAds() {
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("GUIDE")
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the AdView is hidden and the Appnext fallback is requested.
                mAdView.setVisibility(View.INVISIBLE);
                bannerGen();
                super.onAdFailedToLoad(i);
            }
        });
        mAdView.loadAd(adRequest);
        ActionBar supportActionBar = getSupportActionBar();
        // Shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes this page and starts a new MainActivity instead of only going back;
                // other items go to the superclass.
                finish();
                Intent in = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(in);
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }
    /**
     * When the Appnext load succeeds, it inflates the "appnext" layout into bannerView, removes
     * the failed AdView and fills the views from the first ad.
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
                INFLATE_ID = getResources().getIdentifier("appnext", "layout", getPackageName());
                ViewGroup bannerView = (ViewGroup)findViewById(R.id.bannerView);
                View adLayout = getLayoutInflater().inflate(INFLATE_ID, null);
                bannerView.addView(adLayout);

                // Removes the AdMob view so the native layout takes its place.
                bannerView.removeView(mAdView);

                TextView title = (TextView)findViewById(R.id.bannerTitle);
                title.setText(ad.getAdTitle());
                ImageView icon =(ImageView)findViewById(R.id.icon);
                new fetchIconDat(icon).execute(ad.getImageURL());
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APIAppNext.adClicked(ad);
                    }
                });
                RatingBar rating = (RatingBar)findViewById(R.id.rating);
                // The rating string is parsed to a float for the RatingBar.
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
        // The load is asynchronous; the result arrives in the listener above.
        APIAppNext.loadAds(new AppnextAdRequest());
    }
}
