package com.briredex.judicial.redress.manager.recorder;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice file at a time.
 */
public class RecorderManager {

    private static final String TAG = "RecorderManager";

    private static MediaPlayer sMediaPlayer;

    /**
     * Stops and releases any sound still playing, then plays the file at path. listener is called
     * when it finishes; a file that can't be opened plays nothing and never calls it.
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(listener);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            sMediaPlayer = mediaPlayer;
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed", e);
            mediaPlayer.release();
        }
    }

    /**
     * 暂停正在播放的语音
     */
    public static void pause() {
        if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
            sMediaPlayer.pause();
        }
    }

    private static void release() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}
