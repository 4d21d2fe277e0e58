/*
 * Fetches voice messages for the current user from the server, downloads each file, records it as
 * a Recorder row and acknowledges receipt; it also uploads recorded voices and tracks their upload
 * status. getVoiceFromWeb starts the chain: onGetVoiceSuccess hands the list to downloadVoice.
 * downloadVoice skips files already stored by url, retries failed downloads and saves the rest on
 * a worker thread. Back on the handler's thread, it notifies the listener and calls
 * responseVoiceDownload. uploadVoice sends a file tagged with its row id, and the upload callbacks
 * use that id to set status 2 or 3 before notifying the listener.
 */
package com.briredex.judicial.redress.manager.recorder;

import android.content.Context;
import android.os.Handler;

import com.activeandroid.query.Select;
import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.api.voice.GetVoiceAPI;
import com.example.zhangyue.sdk.api.voice.ResponseVoiceAPI;
import com.example.zhangyue.sdk.api.voice.UploadVoiceAPI;
import com.example.zhangyue.sdk.helper.DownloadFileHelper;
import com.example.zhangyue.sdk.model.voice.VoiceModel;
import com.briredex.judicial.redress.db.model.Recorder;
import com.briredex.judicial.redress.manager.auth.AuthManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class VoiceManager implements GetVoiceAPI.GetVoiceAPIListener, ResponseVoiceAPI.ResponseVoiceAPIListener, UploadVoiceAPI.UploadVoiceAPIListener {

    private Context mContext;

    private static VoiceManager sInstance;

    /**
     * A voice that fails to download is tried again this many times, each wait twice the one
     * before. One still missing stays unacknowledged, so the next fetch lists it again.
     */
    private static final int DOWNLOAD_RETRIES = 3;
    /**
     * Base delay for the first retry; the later waits are 4000 and then 8000 ms, and after the
     * fourth failed try nothing more is scheduled.
     */
    private static final long DOWNLOAD_RETRY_DELAY_MS = 2000;

    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * this singleton; save results and retries are posted there.
     */
    private Handler mHandler = new Handler();

    private GetVoiceAPI mGetVoiceAPI;

    /**
     * Only one listener is held; a new call replaces the old one, and null stops notifications.
     */
    private VoiceManagerListener mVoiceManagerListener;

    private VoiceManager(Context ctx) {
        mContext = ctx;
        initAPI();
    }

    public static synchronized VoiceManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new VoiceManager(ctx);
        }
        return sInstance;
    }

    public void setVoiceManagerListener(VoiceManagerListener voiceManagerListener) {
        mVoiceManagerListener = voiceManagerListener;
    }

    private void initAPI() {
        mGetVoiceAPI = new GetVoiceAPI();
        mGetVoiceAPI.listener = this;
        // getVoiceFromWeb reads the uid again, so it queries the prisoner who logged in last.
        mGetVoiceAPI.prisoner = AuthManager.getInstance(mContext).getUid();
    }

    public void getVoiceFromWeb() {
        mGetVoiceAPI.prisoner = AuthManager.getInstance(mContext).getUid();
        mGetVoiceAPI.getVoice();
    }

    @Override
    public void onGetVoiceSuccess(List<VoiceModel> voices) {
        loadVoice(voices);
    }

    @Override
    public void onGetVoiceFailure(String msg) {

    }

    private void loadVoice(List<VoiceModel> voices) {
        for (VoiceModel voice : voices) {
            downloadVoice(voice, 0);
        }
    }

    /**
     * attempt counts the retries already made and starts at 0 from loadVoice.
     */
    private void downloadVoice(final VoiceModel voice, final int attempt) {

        // Checked again on every attempt, so a voice saved earlier, even by another fetch, is not
        // downloaded twice.
        if (checkVoiceExist(voice.file)) {
            return;
        }

        DownloadFileHelper.download(mContext, getVoiceDownloadUrl(voice.file), new DownloadFileHelper.DownloadFileListener() {

            @Override
            public void onDownloadFileSuccess(String fileName, final File file) {

                // The database write runs on a new thread, and its result is posted back so the
                // listener and the acknowledgment run on mHandler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final Recorder recorder = saveVoice(voice, file.getAbsolutePath());

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null recorder means the row did not save, so no callback or
                                // acknowledgment follows and the server keeps listing the voice.
                                if (recorder != null) {
                                    if (mVoiceManagerListener != null) {
                                        mVoiceManagerListener.onDownloadVoiceCompleted(recorder);
                                    }

                                    // The acknowledgment is sent only after the listener has been
                                    // told, and it uses the server's voice id.
                                    responseVoiceDownload(voice.id);
                                }
                            }
                        });
                    }
                }).start();

            }

            @Override
            public void onDownloadFileFailure(String msg) {
                if (attempt < DOWNLOAD_RETRIES) {
                    // The shift doubles the base delay per attempt, for example attempt 2 waits
                    // 2000 << 2 = 8000 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadVoice(voice, attempt + 1);
                        }
                    }, DOWNLOAD_RETRY_DELAY_MS << attempt);
                }
            }
        });
    }

    public boolean hasUnreadVoice() {
        // Any row of the current uid with read 0 counts, and saveVoice writes read 0 for every
        // downloaded voice.
        long uid = AuthManager.getInstance(mContext.getApplicationContext()).getUid();
        List<Recorder> recorders = new Select().from(Recorder.class).where("uid = ?", uid).and("read = ?", 0).execute();

        if (recorders != null && recorders.isEmpty() == false) {
            return true;
        } else {
            return false;
        }
    }

    private Recorder saveVoice(VoiceModel voice, String path) {

        // 保存到数据库
        Recorder recorder = new Recorder();

        // The uid is read at save time, so it belongs to whoever is logged in when the download
        // finishes.
        recorder.uid = AuthManager.getInstance(mContext.getApplicationContext()).getUid();
        recorder.filePath = path;
        recorder.time = voice.time;

        try {
            // The pattern uses the default locale and time zone; on a ParseException the timestamp
            // keeps its default and the row is still saved.
            recorder.timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(voice.dateline).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        recorder.sender = 0;
        recorder.read = 0;
        // Stores the raw server path, which is the value checkVoiceExist matches against.
        recorder.url = voice.file;
        // Status 2 is the same value onUploadVoiceSuccess sets for a sent voice.
        recorder.status = 2;

        // save() returns the row id; zero or less is treated as failure, and null is returned.
        if (recorder.save() <= 0) {
            recorder = null;
        }

        return recorder;
    }

    public void uploadVoice(Recorder recorder) {
        UploadVoiceAPI uploadVoiceAPI = new UploadVoiceAPI();
        uploadVoiceAPI.listener = this;
        uploadVoiceAPI.prisoner = AuthManager.getInstance(mContext.getApplicationContext()).getUid();
        uploadVoiceAPI.file = new File(recorder.filePath);
        // The row id travels as mark and comes back in both upload callbacks to find this row
        // again.
        uploadVoiceAPI.mark = recorder.getId();
        uploadVoiceAPI.uploadVoice();
    }

    @Override
    public void onUploadVoiceSuccess(String msg, long mark) {
        Recorder recorder = setRecorderStatus(mark, 2);

        if (mVoiceManagerListener != null) {
            mVoiceManagerListener.onUploadVoiceCompleted(recorder);
        }
    }

    @Override
    public void onUploadVoiceFailure(String msg, long mark) {
        Recorder recorder = setRecorderStatus(mark, 3);

        if (mVoiceManagerListener != null) {
            mVoiceManagerListener.onUploadVoiceCompleted(recorder);
        }
    }

    private Recorder setRecorderStatus(long id, int status) {
        // Returns null when no row has that id, and the upload listener then receives null.
        Recorder recorder = new Select().from(Recorder.class).where("_id = ?", id).executeSingle();

        if (recorder != null) {
            recorder.status = status;
            recorder.save();
        }

        return recorder;
    }

    /*-----------------------------辅助方法-------------------------*/

    /**
     * 分析语音服务器返回的URL
     */
    private String getVoiceDownloadUrl(String url) {
        String temp = url;

        // For example "./voice/a.amr" becomes "/voice/a.amr" before the base URL is prefixed; a
        // path without a leading dot is used unchanged.
        if (temp.substring(0, 1).equals(".")) {
            temp = url.substring(1, url.length());
        }

        return RestClient.baseUrl + temp;
    }

    /**
     * 确认收到语音
     */
    private void responseVoiceDownload(int cid) {
        ResponseVoiceAPI responseVoiceAPI = new ResponseVoiceAPI();
        responseVoiceAPI.listener = this;
        responseVoiceAPI.prisoner = AuthManager.getInstance(mContext).getUid();
        // cid carries the id of the voice being acknowledged.
        responseVoiceAPI.cid = cid;
        responseVoiceAPI.responseVoice();
    }

    @Override
    public void onResponseVoiceSuccess(String msg) {

    }

    @Override
    public void onResponseVoiceFailure(String msg) {

    }

    /**
     * 判断该语音文件是否已保存
     */
    private boolean checkVoiceExist(String url) {
        // Exact match on the url column, which holds the raw server path, not the full download
        // URL.
        Recorder recorder = new Select().from(Recorder.class).where("url = ?", url).executeSingle();
        return recorder != null;
    }



    class ObserverDownloadThread extends Thread {

        List<VoiceModel> voices;

        public ObserverDownloadThread(List<VoiceModel> voices) {
            this.voices = voices;
        }

        @Override
        public void run() {
            super.run();

            boolean allDownload ;

            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                allDownload = true;

                for (VoiceModel voice : voices) {
                    if (voice.isDownload == false) {
                        allDownload = false;
                        break;
                    }
                }

            } while (allDownload != true);
        }
    }

    /**
     * onDownloadVoiceCompleted receives the newly saved row; onUploadVoiceCompleted receives the
     * row after its status change, or null when it was not found.
     */
    public interface VoiceManagerListener {

        void onDownloadVoiceCompleted(Recorder item);

        void onUploadVoiceCompleted(Recorder item);
    }
}
