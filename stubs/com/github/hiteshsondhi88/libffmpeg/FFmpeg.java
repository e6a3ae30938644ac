// Stands in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (FFmpegAndroid), which ships an Android ffmpeg binary
// that cannot run on this host. It runs the host's /usr/bin/ffmpeg with the same arguments and reports
// through the same handlers on the main thread: onStart, onProgress per output line, onSuccess or
// onFailure with the whole output, then onFinish.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    static final String BINARY = "/usr/bin/ffmpeg";

    private static FFmpeg instance;

    private volatile boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Unlike FFmpegAndroid, which throws FFmpegNotSupportedException on a CPU it has no binary
     * for, this stub never throws; it only checks whether the host's ffmpeg file can be executed
     * and reports onSuccess or onFailure to match.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (new File(BINARY).canExecute()) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
        }
        running = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(mainHandler, handler, 0, null);
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        post(mainHandler, handler, 1, line);
                    }
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e).append('\n');
                }
                running = false;
                post(mainHandler, handler, success ? 2 : 3, output.toString());
                post(mainHandler, handler, 4, null);
            }
        }, "ffmpeg").start();
    }

    private static void post(Handler mainHandler, final ExecuteBinaryResponseHandler handler, final int what, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0:
                        handler.onStart();
                        break;
                    case 1:
                        handler.onProgress(text);
                        break;
                    case 2:
                        handler.onSuccess(text);
                        break;
                    case 3:
                        handler.onFailure(text);
                        break;
                    default:
                        handler.onFinish();
                }
            }
        });
    }
}
