// Stand-in for the Appnext SDK (no ad network here; see README): one ad of the feed.
package com.appnext.appnextsdk.API;

public class AppnextAd {
    private final String adTitle;
    private final String imageURL;
    private final String storeRating;

    AppnextAd(String adTitle, String imageURL, String storeRating) {
        this.adTitle = adTitle;
        this.imageURL = imageURL;
        this.storeRating = storeRating;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getStoreRating() {
        return storeRating;
    }
}
