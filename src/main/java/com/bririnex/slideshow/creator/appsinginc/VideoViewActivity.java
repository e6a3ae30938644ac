package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at extra "videourl". Opened from the list of made videos ("fromList" true), back
 * returns to that list; opened by a maker right after making it, back goes to the start screen.
 */
public class VideoViewActivity extends Activity {

    boolean fromList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_video_view);
        fromList = getIntent().getBooleanExtra("fromList", false);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        if (!fromList) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
