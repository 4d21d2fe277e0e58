package com.briredex.judicial.redress.library.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a JPEG copy of an image in the app's cache folder, scaled so neither side is longer than
 * maxSize, and reports its path (null when the image can't be read or written). Not persisted:
 * it holds a Context and a listener.
 */
public class CompressionPhotoJob extends Job {

    private static final String TAG = "CompressionPhotoJob";
    private static final int JPEG_QUALITY = 80;

    private transient Context mContext;
    private String mPath;
    private int mMaxSize;
    private transient CompressionPhotoJobListener mListener;

    public CompressionPhotoJob(Context context, String path, int maxSize, CompressionPhotoJobListener listener) {
        super(new Params(1));
        mContext = context.getApplicationContext();
        mPath = path;
        mMaxSize = maxSize;
        mListener = listener;
    }

    @Override
    public void onAdded() {
        Log.d(TAG, "added " + mPath);
    }

    @Override
    public void onRun() throws Throwable {
        String newPath = compress();
        mListener.onCompressionPhotoJobCompleted(newPath);
    }

    /**
     * Reached only when onRun threw; the caller still gets its answer, with no photo.
     */
    @Override
    protected void onCancel() {
        mListener.onCompressionPhotoJobCompleted(null);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    private String compress() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // The largest power of two that still leaves the longer side at least maxSize; the exact
        // size is reached by scaling afterwards.
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / (sampleSize * 2) >= mMaxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > mMaxSize) {
            float scale = (float) mMaxSize / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        FileOutputStream out = null;
        try {
            File file = File.createTempFile("photo_", ".jpg", mContext.getCacheDir());
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                file.delete();
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "write copy of " + mPath + " failed", e);
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface CompressionPhotoJobListener {
        /**
         * Called on the job thread with the compressed copy's path, or null.
         */
        void onCompressionPhotoJobCompleted(String newPath);
    }
}
