// Stand-in for the Facebook Audience Network SDK: no ad is ever filled.
package com.facebook.ads;

/** Interstitial callbacks; only onError is ever called here. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
