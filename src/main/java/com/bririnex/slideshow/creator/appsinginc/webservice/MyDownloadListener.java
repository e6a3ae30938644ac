/*
 * Callbacks for reporting download start, completion with a local path, interruption or no
 * network.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

public interface MyDownloadListener {

    void onDownloadStarted(String text);
    void onDownloadCompleted(String path);
    void onDownloadInterrupted();
    void isInternetNotAvailable();
}
