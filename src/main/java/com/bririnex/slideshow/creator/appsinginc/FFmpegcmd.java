/*
 * Loads native library jiyana at class initialisation and exposes one variadic string entry point.
 */
package com.bririnex.slideshow.creator.appsinginc;

public class FFmpegcmd {
    static {
        System.loadLibrary("jiyana");
    }

    public static native int jiyana(String... cmd);


}
