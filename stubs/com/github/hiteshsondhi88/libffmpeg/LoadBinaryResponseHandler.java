// Stands in for com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler (FFmpegAndroid):
// told whether the ffmpeg binary can be run.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
