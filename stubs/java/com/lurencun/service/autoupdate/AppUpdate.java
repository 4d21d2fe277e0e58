package com.lurencun.service.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the auto-update library's AppUpdate (com.lurencun.service.autoupdate): checks a URL
 * for a newer release and downloads and installs its APK. Network and parse work runs on a
 * background thread; the displayer is called on the main thread. Failures are only logged.
 */
public class AppUpdate {

    private static final String TAG = "AppUpdate";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPromptWhenLatest;
    private Displayer mDisplayer;

    AppUpdate(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showPromptWhenCurrentIsLatest(boolean prompt) {
        mPromptWhenLatest = prompt;
    }

    public void setCustomDisplayer(Displayer displayer) {
        mDisplayer = displayer;
    }

    public void checkLatestVersion(final String url, final ResponseParser parser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Version version = parser.parse(new String(fetch(new URL(url)).toByteArray(), "UTF-8"));
                    int current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    if (version.code > current) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDisplayer.showFoundLatestVersion(version);
                            }
                        });
                    } else if (mPromptWhenLatest) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDisplayer.showIsLatestVersion();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(TAG, "version check failed: " + url, e);
                }
            }
        }).start();
    }

    /** Downloads the APK to the external files dir (or the files dir) and opens the installer. */
    public void downloadAndInstall(final Version version) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(version.targetUrl);
                    File dir = mContext.getExternalFilesDir(null);
                    final File apk = new File(dir != null ? dir : mContext.getFilesDir(), "update.apk");
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        fetch(url).writeTo(out);
                    } finally {
                        out.close();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (RuntimeException e) {
                                Log.w(TAG, "cannot open installer", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + version.targetUrl, e);
                }
            }
        }).start();
    }

    private static ByteArrayOutputStream fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body;
        } finally {
            connection.disconnect();
        }
    }
}
