package com.fenvato.onlineicon;

import android.os.AsyncTask;
import android.os.StrictMode;

/**
 * Both methods run the SOAP call on a worker thread and wait until it ends, so the caller's thread
 * keeps its StrictMode policy.
 */
public class Java_URLsearchBanner {
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    public String[] get_app_packagename_listbanner_icon() {
        // Returns null on any failure.
        try {
            return new getAppPackagename_listbanner_icon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            return null;
        }
    }

    public String[] get_app_packagename_listbanner() {
        try {
            return new getAppPackagename_listbanner_name().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            return null;
        }
    }
}
