// Stands in for com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler (FFmpegAndroid):
// the callbacks of one ffmpeg run, all called on the main thread; callers override what they need.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
