package com.bririnex.slideshow.creator.appsinginc.soundfile;

/**
 * Sound file reading; only its progress callback is used.
 */
public class CheapSoundFile {

    public interface ProgressListener {
        /**
         * Told how far the reading has got, from 0 to 1; returning false stops it.
         */
        boolean reportProgress(double fractionComplete);
    }
}
