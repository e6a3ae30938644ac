/*
 * Downloads three files, frame.png, thumb.png and dimen.txt, from a remote folder into app-private
 * storage under VideoFrame/<folder name>, with a three-step progress dialog on screen meanwhile.
 * Network availability is checked once, when the task is constructed. The hosting Activity must
 * implement MyDownloadListener, which receives either the local folder path on success or the
 * no-internet callback. If any file fails, the rest are still tried, then every file in the local
 * folder and the folder itself are removed.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadData extends AsyncTask<Void, Void, String> {


    Activity activity;
    MyDownloadListener mListener;
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    ProgressDialog pd;
    String[] imageUrls;
    boolean available;
    String folderPath;

    public DownloadData(Activity activity, String Folderpath) {
        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        // The cast throws ClassCastException if the activity does not implement
        // MyDownloadListener.
        this.mListener = (MyDownloadListener) activity;
        this.folderPath = Folderpath;

    }

    @Override
    protected void onPreExecute() {

        pd = new ProgressDialog(activity);
        pd.setMessage("Downloading file(s)..");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step per file, matching the three entries downloaded below.
        pd.setMax(3);
        pd.setCancelable(false);
        pd.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        if (Looper.myLooper() == null){
            // Preparing a Looper twice on one thread throws, hence the check.
            Looper.prepare();
        }

        // Without network no folder is created and null is returned; onPostExecute then reports no
        // internet.
        if (!available)
            return null;
        int count;

        imageUrls = new String[]{folderPath + "/frame.png", folderPath + "/thumb.png", folderPath + "/dimen.txt"};
        // Only the last path segment names the local folder, e.g. a folder path ending in /f1
        // yields filesDir/VideoFrame/f1.
        String filename = new File(folderPath).getName();

        String destination = activity.getFilesDir() + "/VideoFrame/" + filename;
        File destFile = new File(destination);
        if(! destFile.exists()){
            destFile.mkdirs();
        }

        String fileStr[] = new String[]{destination + "/frame.png", destination + "/thumb.png", destination + "/dimen.txt"};

        for (int i = 0; i < imageUrls.length; i++) {
            InputStream input = null;
            OutputStream output = null;
            try {
                pd.setProgress(i + 1);

                Log.d("main","input url: "+ imageUrls[i]);
                URL url = new URL(imageUrls[i]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                Log.d("main", "output url: "+ fileStr[i]);
                output = new FileOutputStream(fileStr[i]);

                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                // Reports the failure from the worker thread and marks the whole batch failed; the
                // loop still continues with the remaining files.
                mListener.onDownloadInterrupted();
                available = false;
            }
        }
        if (!available) {
            for (File f : destFile.listFiles()) f.delete();
            destFile.delete();
        }
        // The destination path is returned even after a failed batch, but onPostExecute only
        // passes it on when every file succeeded.
        return destination;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        if (available){
            mListener.onDownloadCompleted(path);
        }
        else{
            mListener.isInternetNotAvailable();
        }
        // The dialog is dismissed after the listener returns, for both outcomes.
        pd.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
