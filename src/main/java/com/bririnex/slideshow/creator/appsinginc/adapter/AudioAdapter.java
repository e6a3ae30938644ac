/*
 * Shows a list of audio tracks, one row per track with its name and length, and hands the tapped
 * track to the hosting screen. The constructor copies the given entries into a new list, so later
 * adds or removes on the caller's list do not show here. A tap sets the music flag in
 * PreferenceManager first, then passes the track's path and name to the context, which must be a
 * MusicSelaction because the click handler casts it. formatTimeUnit is a separate static helper
 * that turns milliseconds into minutes and seconds text.
 */
package com.bririnex.slideshow.creator.appsinginc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.model.AudioData;
import com.bririnex.slideshow.creator.appsinginc.musictablayout.MusicSelaction;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AudioAdapter extends BaseAdapter {

    String musicFile;
    LayoutInflater inflater;
    Context ctx;
    ArrayList<AudioData>  audioList;
    Typeface type;
    boolean isPlay = false;
    MediaPlayer mp = null;
    int seekTime = 0;
    static RelativeLayout prel_rlview;
    /**
     * The context is kept for inflating rows, for sizing the icon from display metrics and as the
     * click target; the font is loaded once from the assets folder rather than per row.
     */
    public AudioAdapter(Context ctx, ArrayList<AudioData>  audioList) {
        this.ctx = ctx;
        this.audioList = new ArrayList();
        this.audioList.addAll(audioList);
        inflater = LayoutInflater.from(this.ctx);
        type = Typeface.createFromAsset(ctx.getAssets(), "rob.ttf");
    }

    /**
     * Caches a row's child views in its tag so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TextView audioName,fileduration;
        LinearLayout llmusic;
        ImageView music_icon;
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public AudioData getItem(int position) {
        audioList.get(position);
        return null;
    }

    @Override
    public long getItemId(int x) {
        return x;
    }

    @SuppressWarnings("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to give; otherwise the
        // holder stored earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_music_select, null);
            holder.audioName = (TextView) convertView.findViewById(R.id.row_title);
            holder.fileduration = (TextView) convertView.findViewById(R.id.row_Duration);
            holder.llmusic = (LinearLayout) convertView.findViewById(R.id.llmusic);
            holder.music_icon = (ImageView) convertView.findViewById(R.id.music_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is scaled to the screen as 123/1080 of its width and 123/1920 of its height, so
        // a 720x1280 screen gives 720*123/1080 = 82 by 1280*123/1920 = 82 pixels.
        LinearLayout.LayoutParams musicParams = new LinearLayout.LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels * 123 / 1080, ctx.getResources().getDisplayMetrics().heightPixels * 123 / 1920);
        musicParams.gravity = Gravity.CENTER_VERTICAL;
        musicParams.leftMargin =20;
        holder.music_icon.setLayoutParams(musicParams);
        holder.audioName.setText(audioList.get(position).getAudioName());
        holder.fileduration.setText("Length : " + audioList.get(position).getDuration());
        // The listener is attached again on each bind so a recycled row reports the position it
        // now shows, not the one it was built for.
        holder.llmusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceManager.setisMusic(true);
                ((MusicSelaction) ctx).CallGalleryAudioIntent(audioList.get(position).Audiopath, audioList.get(position).Audioname);


            }


        });

        return convertView;


    }

    /**
     * Whole minutes come first, then the seconds left after taking those minutes away; 125000 ms
     * gives 2 and 125 - 120 = 5, so "02:05". Minutes are not wrapped into hours, so 3600000 ms
     * prints "60:00".
     */
    public static String formatTimeUnit(long time) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }


}
