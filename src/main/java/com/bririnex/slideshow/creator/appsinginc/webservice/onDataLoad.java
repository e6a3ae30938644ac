/*
 * Receives the loaded frame name list, or false when no network.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

public interface onDataLoad {

    public void onlistLoaded(String[] urlList);
    public void isInternetAvailable(boolean netAvailable);

}
