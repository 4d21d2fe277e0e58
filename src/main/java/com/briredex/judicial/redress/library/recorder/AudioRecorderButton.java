package com.briredex.judicial.redress.library.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import com.briredex.judicial.redress.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住录音, 松开发送. Pressing records AMR from the microphone into a new file under the app's
 * "recorder" folder; releasing (or a cancelled touch) stops and hands the length and file to the
 * listener.
 */
public class AudioRecorderButton extends Button {

    private static final String TAG = "AudioRecorderButton";

    private AudioFinishRecorderListener mListener;
    // Null while not recording.
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.recorder_press_to_talk);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        if (mMediaRecorder != null) {
            return;
        }
        File file = createRecorderFile();
        if (file == null) {
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // No microphone or no permission: nothing is recorded and no finish is reported.
            Log.e(TAG, "start recording failed", e);
            mediaRecorder.release();
            file.delete();
            return;
        }
        mMediaRecorder = mediaRecorder;
        mFilePath = file.getAbsolutePath();
        mStartTime = SystemClock.elapsedRealtime();
        setText(R.string.recorder_release_to_send);
        if (mListener != null) {
            mListener.onRecorderStart();
        }
    }

    private void stopRecording() {
        if (mMediaRecorder == null) {
            return;
        }
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean stopped = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured (e.g. released at once); the file is unusable.
            Log.e(TAG, "stop recording failed", e);
            stopped = false;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        setText(R.string.recorder_press_to_talk);
        if (!stopped) {
            new File(mFilePath).delete();
        } else if (mListener != null) {
            mListener.onRecorderFinish(seconds, mFilePath);
        }
    }

    /**
     * A new empty file in the app's external files folder (internal files folder when there is no
     * external storage), subfolder "recorder"; null if it can't be created.
     */
    private File createRecorderFile() {
        File root = getContext().getExternalFilesDir(null);
        if (root == null) {
            root = getContext().getFilesDir();
        }
        File dir = new File(root, "recorder");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            Log.e(TAG, "create " + file + " failed", e);
        }
        return null;
    }

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  recorded length
         * @param filePath the AMR file written
         */
        void onRecorderFinish(float seconds, String filePath);

        void onRecorderStart();
    }
}
