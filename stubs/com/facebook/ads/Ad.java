// Stand-in for the Facebook Audience Network SDK: no ad is ever filled.
package com.facebook.ads;

/** Marks an ad object (banner or interstitial) handed to the listeners. */
public interface Ad {
}
