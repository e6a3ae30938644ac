/*
 * Lists the user's animated videos in a RecyclerView, one row per content URI string in listPAths.
 * onCreateViewHolder inflates a row, and ViewHolder sizes its views from the screen size; taps on
 * a row go to the registered onItemClickedListener. onBindViewHolder loads the thumbnail, turns
 * the URI into a file path through getRealPathFromURI to show the file name, and wires the share
 * and delete buttons. Sharing hands the URI to a system chooser. Deleting asks for confirmation,
 * removes the file, rescans its path, then removes the entry from AnimatedVideoFragment's static
 * list and refreshes that fragment's static adapter.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.mycreation.AnimatedVideoFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class MyCreatedAnimatedVideoRecyclerAdapter extends RecyclerView.Adapter<MyCreatedAnimatedVideoRecyclerAdapter.ViewHolder> {

    /**
     * Context for every resolver query, dialog, string lookup and activity start in this adapter.
     */
    Context mContext;

    /**
     * Receives row taps from onCreateViewHolder. It is called with no null check, so
     * setOnItemClickListener must run before the first tap.
     */
    MyCreatedAnimatedVideoRecyclerAdapter.onItemClickedListener mOnItemClickListener;
    ImageLoader imageLoader;
    /**
     * Content URI strings, one per row. getItemCount returns its size, and every listener reads
     * its entry again by the bound position.
     */
    ArrayList<String> listPAths;
    /**
     * The list's own RecyclerView, used at tap time to turn the tapped row view back into an
     * adapter position.
     */
    RecyclerView rv;
    int pos = 0;
    /**
     * Scratch values overwritten on every bind. The click listeners parse their own Uri and do not
     * read these.
     */
    String path;
    boolean isFromlist = false;
    Uri uri;
    ProgressDialog pd;

    /**
     * Keeps references to the given list and view without copying them, so changes the caller
     * makes to the list show here after a notify call.
     */
    public MyCreatedAnimatedVideoRecyclerAdapter(Context mContext, ImageLoader imageLoader,
                                                 ArrayList<String> animVideoList, RecyclerView rv) {
        this.mContext = mContext;
        this.imageLoader = imageLoader;
        this.listPAths = animVideoList;
        this.rv = rv;
        isFromlist = true;
    }

    @Override
    public void onBindViewHolder(final MyCreatedAnimatedVideoRecyclerAdapter.ViewHolder holder, final int position) {

        try {
            // The corner radius is a fiftieth of the screen width by integer division, e.g. 1080 /
            // 50 = 21 px. Thumbnails are cached in memory and on disk and decoded as RGB_565, two
            // bytes per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(
                            new RoundedBitmapDisplayer(Utils
                                    .getScreenWidth() / 50))
                    .showImageOnLoading(android.R.color.transparent)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // The loader gets the content URI string itself. Any exception while building the
            // options or starting the load is swallowed, so the name and buttons below are still
            // bound.
            imageLoader.displayImage(listPAths.get(position).toString(),
                    holder.ivThumb, options);


            holder.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
        }

        uri = Uri.parse(listPAths.get(position).toString());
        // Null when the content resolver has no row for this URI (the video was removed outside
        // the app); such a row shows no name.
        path = getRealPathFromURI(uri);

        holder.vName.setText(path == null ? "" : getFileNameFromUrl(path));

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The URI is parsed again from the list at click time, because the uri field holds
                // whatever the latest bind left there.
                Uri uri = Uri.parse(listPAths.get(position).toString());
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                intent.setType("video/*");
                // The content URI goes out as EXTRA_STREAM under a generic video MIME type. The
                // text joins two string resources with a store link that ends in this package's
                // name.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        mContext.getString(R.string.share_msg) + " "
                                + mContext.getString(R.string.app_name)
                                + " using this link and make beautiful video: https://play.google.com/store/apps/details?id="
                                + mContext.getPackageName());
                Intent chooser = Intent.createChooser(intent, "Where to Share?");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(chooser);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("Are you sure want to delete this video?");

                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The path is resolved again at confirm time, so a file removed
                                // between bind and confirm is caught by the check below.
                                Uri uri = Uri.parse(listPAths.get(position).toString());
                                String filePath = getRealPathFromURI(uri);
                                File file = filePath == null ? null : new File(filePath);
                                // If the file is already gone, or the media store has no row for
                                // it any more, nothing is deleted and the row stays in the list.
                                // Only the dialog closes.
                                if (file != null && file.exists()) {
                                    if (file.exists()) {
                                        file.delete();
                                    }


                                    // Asks the media scanner to rescan the now missing path so the
                                    // media store can update its entry for it.
                                    MediaScannerConnection.scanFile(mContext, new String[]{filePath},
                                            null, null);

                                    // The progress dialog is shown, configured and dismissed
                                    // within this one call, before the list changes.
                                    pd = new ProgressDialog(mContext);
                                    pd.setMessage("Deleting Video...");
                                    pd.show();

                                    pd.setProgressStyle(pd.STYLE_SPINNER);
                                    pd.setCancelable(false);
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.getVolumeControlStream();

                                    pd.dismiss();

                                    // Removes the entry by the position captured at bind time,
                                    // then tells the fragment's adapter that the whole data set
                                    // changed, so every visible row is bound again.
                                    AnimatedVideoFragment.listPaths.remove(position);
                                    AnimatedVideoFragment.adapter.notifyDataSetChanged();
                                }

                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listPAths.size();
    }

    /**
     * Deletes media store video rows whose DATA column equals strPath. The path is passed as a
     * bound selection argument and not joined into the selection text.
     */
    public void DeleteVideoFromMediaStore(Context context, String strPath)
    {Uri uri;

        uri=android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri,MediaStore.Video.Media.DATA+"=?",new String[]{strPath});
    }

    @Override
    public MyCreatedAnimatedVideoRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout's root parameters are read.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_video_list, viewGroup, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time and not at creation, because one holder is
                // recycled across many rows.
                int itemPosition = rv.getChildPosition(itemView);
                mOnItemClickListener.itemClicked(itemPosition);
            }
        });
        return new ViewHolder(itemView);
    }

    /**
     * Callback for a tap on a whole row, given the row's adapter position.
     */
    public interface onItemClickedListener {
        void itemClicked(int position);
    }

    public void setOnItemClickListener(
            MyCreatedAnimatedVideoRecyclerAdapter.onItemClickedListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

    // Holds the views of one video row
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivthumbplay;
        ImageView ivThumb, deleteBtn, shareBtn;
        FrameLayout frameVidelistPlay;
        RelativeLayout rl_tab;
        TextView vName;

        /**
         * Replaces the row's layout params with sizes scaled against a 1080 x 1920 reference
         * screen. On a 720 x 1280 screen, 100/1080 and 100/1920 give 66 x 66 px buttons.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivVideolistImage);
            rl_tab = (RelativeLayout) itemView.findViewById(R.id.rl_tab);
            ivthumbplay = (ImageView) itemView.findViewById(R.id.ivthumbplay);

            frameVidelistPlay = (FrameLayout) itemView.findViewById(R.id.frameVidelistPlay);
            int widthofimage = Utils.width;
            // The video frame is 1000/1080 of the screen width (666 px on a 720 px screen). It is
            // three quarters of Utils.width tall, e.g. 600 px when that is 800, and is centred
            // with a 24 px bottom margin.
            RelativeLayout.LayoutParams playFrameParams = new RelativeLayout.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 1000 / 1080,
            widthofimage*3/4);

            playFrameParams.bottomMargin = 24;
            playFrameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            frameVidelistPlay.setLayoutParams(playFrameParams);

            vName = (TextView) itemView.findViewById(R.id.video_name);

            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
            shareBtn = (ImageView) itemView.findViewById(R.id.share_btn);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 100 / 1080,
                    mContext.getResources().getDisplayMetrics().heightPixels * 100 / 1920);
            // The delete button sits at the right edge, vertically centred, 14 px from the edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.rightMargin = 14;
            deleteBtn.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsShare = new RelativeLayout.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 100 / 1080,
                    mContext.getResources().getDisplayMetrics().heightPixels * 100 / 1920);
            // LEFT_OF ties the share button to delete_btn's id, so share stays just left of delete
            // with a 6 px gap.
            layoutParamsShare.addRule(RelativeLayout.LEFT_OF, R.id.delete_btn);
            layoutParamsShare.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParamsShare.rightMargin = 6;
            shareBtn.setLayoutParams(layoutParamsShare);

            // The bottom bar spans 1000/1080 of the width and 126/1920 of the height (84 px on a
            // 1280 px screen), pinned to the bottom of its frame.
            FrameLayout.LayoutParams layoutParamstab = new FrameLayout.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 1000 / 1080,
                    mContext.getResources().getDisplayMetrics().heightPixels * 126 / 1920);
            layoutParamstab.gravity = Gravity.BOTTOM;
            layoutParamstab.bottomMargin = 24;
            rl_tab.setLayoutParams(layoutParamstab);


            // The play icon is 140/1080 of the width by 140/1920 of the height, so on a 1080 x
            // 1920 screen it is a centred 140 px square.
            FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 140 / 1080,
                    mContext.getResources().getDisplayMetrics().heightPixels * 140 / 1920);
            playIconParams.gravity = Gravity.CENTER;
            ivthumbplay.setLayoutParams(playIconParams);

        }
    }

    /**
     * Returns the file path stored in the DATA column for a content URI, or null when the query
     * returns no row. Images.Media.DATA names the MediaColumns DATA column, which the video table
     * shares. The cursor is closed on both branches before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        String strpath;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            strpath = cursor.getString(column_index);
        } else {
            strpath = null;
        }

        cursor.close();
        return strpath;
    }

    /**
     * Returns the text after the last slash, e.g. /storage/emulated/0/Movies/clip.mp4 gives
     * clip.mp4. split drops trailing empty strings, so /a/b/ gives b, and a string with no slash
     * comes back whole.
     */
    public String getFileNameFromUrl(String url) {
        String[] arr = url.split("/");
        return arr[arr.length - 1];
    }

}
