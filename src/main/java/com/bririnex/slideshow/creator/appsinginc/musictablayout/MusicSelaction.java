package com.bririnex.slideshow.creator.appsinginc.musictablayout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bririnex.slideshow.creator.appsinginc.R;

/**
 * Music picker: shows the music of the phone's music folder (FragementChristmasMusic) and returns
 * the tapped track to the maker.
 */
public class MusicSelaction extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_music_selaction);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.musicContainer, FragementChristmasMusic.newInstance(0, this))
                    .commit();
        }
    }

    /**
     * Hands the chosen track back as "MusicFile" (its path) and "audioname", the extras the makers
     * read.
     */
    public void CallGalleryAudioIntent(String audioPath, String audioName) {
        Intent intent = new Intent();
        intent.putExtra("MusicFile", audioPath);
        intent.putExtra("audioname", audioName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
