// Stand-in for the Facebook Audience Network SDK: no ad is ever filled.
package com.facebook.ads;

/** Banner callbacks; only onError is ever called here. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
