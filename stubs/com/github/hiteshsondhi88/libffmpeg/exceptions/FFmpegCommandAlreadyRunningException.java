// Stands in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException (FFmpegAndroid):
// thrown when a command is started while another still runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
