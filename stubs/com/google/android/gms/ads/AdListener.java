// Stand-in for Google Mobile Ads (play-services-ads): no ad is ever filled.
package com.google.android.gms.ads;

/** Interstitial callbacks; never called here, since no ad is ever loaded or shown. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
