// Stand-in for Google Mobile Ads (play-services-ads): no ad is ever filled.
package com.google.android.gms.ads;

/** An ad request; carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
