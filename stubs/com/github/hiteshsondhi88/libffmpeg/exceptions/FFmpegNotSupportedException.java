// Stands in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException (FFmpegAndroid):
// declared by loadBinary; the Android library throws it on a CPU it has no binary for.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
