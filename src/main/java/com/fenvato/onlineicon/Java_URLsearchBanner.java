package com.fenvato.onlineicon;

import android.os.StrictMode;

/**
 * Both methods call doInBackground directly, so the SOAP call runs on the caller's thread and
 * blocks until it ends.
 */
public class Java_URLsearchBanner {
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    public String[] get_app_packagename_listbanner_icon() {
        // Returns null on any failure.
        return new getAppPackagename_listbanner_icon().doInBackground();
    }

    public String[] get_app_packagename_listbanner() {
        return new getAppPackagename_listbanner_name().doInBackground();
    }
}
