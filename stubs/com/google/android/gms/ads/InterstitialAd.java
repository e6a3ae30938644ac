// Stand-in for Google Mobile Ads (play-services-ads): no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads: isLoaded() is false and show() does nothing. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
