/*
 * Fetches the list of frame names for a folder from the SOAP service on a background thread and
 * hands it to the hosting Activity, which must implement onDataLoad. Network availability is
 * checked once at construction. Without network the list is never requested, and the activity gets
 * isInternetAvailable(false) instead.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class PrefetchData extends AsyncTask<Void, Void, Void> {

    onDataLoad loadInterface;
    String imageUrls[];
    boolean available;
    Activity activity;
    String folderName;


    public PrefetchData(Activity context, String folder) {

        activity = context;
        available = isNetworkAvailable();
        loadInterface = (onDataLoad) context;
        folderName = folder;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {

        if (Looper.myLooper() == null)
            Looper.prepare();

        if (!available)
            return null;

        // When the service call fails, URLsearch yields an empty array rather than null, so
        // onlistLoaded still receives an array.
        imageUrls = new URLsearch().get_url_as_asked(folderName);

        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // imageUrls stays null only when available is false, and that branch never passes it on.
        if (available)
            loadInterface.onlistLoaded(imageUrls);
        else
            loadInterface.isInternetAvailable(available);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
