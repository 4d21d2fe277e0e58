/*
 * Downloads a URL to a file and reports the outcome through DownloadFileListener; download is
 * static and keeps no state. The handler built from the given Context supplies the File the body
 * is written to. On success the requested url is passed back, so one listener can tell several
 * downloads apart. On failure only the throwable's message is passed on.
 */
package com.example.zhangyue.sdk.helper;

import android.content.Context;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class DownloadFileHelper {
    public interface DownloadFileListener {
        void onDownloadFileSuccess(String url, File file);

        void onDownloadFileFailure(String message);
    }

    /**
     * 下载文件
     */
    public static void download(Context context, final String url, final DownloadFileListener listener) {
        RestClient.get(url, null, new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (listener != null) {
                    listener.onDownloadFileFailure(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (listener != null) {
                    listener.onDownloadFileSuccess(url, file);
                }
            }
        });
    }
}
