/*
 * Lists photo frames that can be applied, joining frames already stored under the app's VideoFrame
 * folder with frame ids fetched from a server. onCreate shows a blocking progress dialog, reads
 * each local frame folder, and starts the fetch. onlistLoaded then puts remote-only frames first
 * and local frames after them before dismissing the dialog. Tapping a remote row starts a
 * download; tapping a local row, or finishing a download, stores the frame folder in Utils and
 * opens HomeTab.
 */
package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.tablayout.HomeTab;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.bririnex.slideshow.creator.appsinginc.webservice.DownloadData;
import com.bririnex.slideshow.creator.appsinginc.webservice.HsItem;
import com.bririnex.slideshow.creator.appsinginc.webservice.MyDownloadListener;
import com.bririnex.slideshow.creator.appsinginc.webservice.PrefetchData;
import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;
import com.bririnex.slideshow.creator.appsinginc.webservice.onDataLoad;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class OnlineListThemeActivity extends Activity implements onDataLoad, AdapterView.OnItemClickListener, MyDownloadListener {

    /**
     * Rows the list shows, filled only in onlistLoaded; list holds just the local frames.
     */
    ArrayList<HsItem> data = new ArrayList<>();
    ArrayList<HsItem> list = new ArrayList<>();
    ProgressDialog pd;
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_list_theme);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Utils.width = displaymetrics.widthPixels;
        Utils.height = displaymetrics.heightPixels;
        pd = new ProgressDialog(OnlineListThemeActivity.this);
        pd.setCancelable(false);
        pd.show();
        ListView listView = (ListView) findViewById(R.id.listView1);
        adapter = new SimpleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(OnlineListThemeActivity.this);

        // Each subfolder of this directory is one stored frame, holding a frame.png.
        File file = new File(getFilesDir() + "/VideoFrame");

        if (!file.exists()) {
            file.mkdirs();
        }

        File files[] = file.listFiles();

        for (File f : files) {
            // Local frames are marked available, so their rows offer Apply.
            list.add(new HsItem("file://" + f.getAbsolutePath() + "/frame.png", true));
        }

        new PrefetchData(OnlineListThemeActivity.this, "frames").execute();
    }

    /**
     * Adds a row for each id that no local folder name matches, then appends every local frame.
     * With local folders {a, b} and ids {a, c}, data becomes [c thumbnail, a, b].
     */
    @Override
    public void onlistLoaded(String[] frameIds) {

        for (String id : frameIds) {

            boolean isNew = true;

            for (HsItem it : list) {
                // The frame id is the name of the folder holding frame.png.
                File folder = new File(it.path).getParentFile();
                if (!folder.getName().equals(id)) {
                    isNew = true;
                } else {
                    isNew = false;
                    break;
                }
            }

            if (list.size() == 0) {
                isNew = true;
            }

            if (isNew == true) {
                // Remote rows point at the thumbnail in the id's folder on the server and are
                // marked not available.
                String thumbPath = ServerUrl.of("http://www.frames.example/frames/") + id + "/thumb.png";
                data.add(new HsItem(thumbPath, false));

            }
        }

        for (HsItem r : list) {
            data.add(r);
        }

        adapter.notifyDataSetChanged();
        // The dialog shown in onCreate is dismissed only once the rows are in place.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    class SimpleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView tvTitle;
            TextView tvDownload;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused through the ViewHolder stored in the view's
            // tag.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.raw_online_theme, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                holder.tvDownload = (TextView) convertView.findViewById(R.id.tvDownload);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HsItem itm = (HsItem) getItem(position);
            Picasso.with(getApplicationContext()).load(itm.path).into(holder.imageView);
            File folder = new File(itm.path).getParentFile();
            // The title is the parent folder name, which is the frame id for both local and remote
            // paths.
            String title = "" + folder.getName();
            holder.tvTitle.setText("" + title);

            if (itm.isAvailable) {
                holder.tvDownload.setText("Apply");
            } else {
                holder.tvDownload.setText("Download");
            }
            return convertView;
        }
    }


    @Override
    public void isInternetAvailable(boolean isAvailable) {
        // Acts only while the loading dialog is still up: it reports the failure and leaves for
        // MainActivity.
        if (!isAvailable) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                Utils.showToast(getApplicationContext(), "Connect to internet failed.");
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HsItem itm = data.get(position);
        if(!itm.isAvailable){
            // Stripping "/thumb.png" leaves the frame's folder URL on the server for the download.
            new DownloadData(OnlineListThemeActivity.this, itm.path.replace("/thumb.png","")).execute();
        }else{
            onDownloadCompleted(itm.path);
        }

    }

    @Override
    public void onDownloadStarted(String name) {

    }

    @Override
    public void onDownloadCompleted(String name) {
            Intent i = new Intent(OnlineListThemeActivity.this,HomeTab.class);
            Utils.isFromOnlineFrame = true;
            Utils.onlineFramePath = name.replace("file://","").replace("/frame.png","");
            OnlineListThemeActivity.this.finish();
            startActivity(i);
    }

    @Override
    public void isInternetNotAvailable() {
        // Unlike isInternetAvailable, this leaves for MainActivity whether or not the dialog is
        // showing.
        Utils.showToast(getApplicationContext(),"Internet connection failed.");
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    @Override
    public void onDownloadInterrupted() {
        // Only a toast is shown; the list stays open so the user can try again.
        Utils.showToast(getApplicationContext(),"Error, Download interrupted.");
    }
}
