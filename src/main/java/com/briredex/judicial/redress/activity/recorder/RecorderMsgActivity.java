/*
 * Shows the signed-in user's voice messages as a list, records new messages, plays them back and
 * sends them through the voice manager. Messages are read from the local Recorder table ten at a
 * time. Each page is reversed into oldest-first order, and pulling down from the top prepends the
 * next older page, using mLastId as the cursor. A finished recording is saved, appended and handed
 * to VoiceManager for upload. VoiceManager calls back when an upload or download completes, and
 * mAnimView tracks the one row whose playback animation is running.
 */
package com.briredex.judicial.redress.activity.recorder;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.adapter.RecorderMsgAdapter;
import com.briredex.judicial.redress.db.model.Recorder;
import com.briredex.judicial.redress.library.recorder.AudioRecorderButton;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.judicial.redress.manager.recorder.RecorderManager;
import com.briredex.judicial.redress.manager.recorder.VoiceManager;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecorderMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AudioRecorderButton.AudioFinishRecorderListener, AdapterView.OnItemClickListener, VoiceManager.VoiceManagerListener, RecorderMsgAdapter.OnRecorderListener {

    /**
     * Number of rows read per database query, both on the first load and on each pull for older
     * messages.
     */
    public static final int RECORDER_PAGE_SIZE = 10;
    @BindView(R.id.title_bar)
    TitleBar mTitle;
    @BindView(R.id.activity_recorder_msg_listView)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.activity_recorder_msg_recorder_button)
    AudioRecorderButton mAudioRecorderButton;

    /**
     * Backing list shared with the adapter, kept oldest at index 0 and newest at the end. The
     * adapter only sees changes after notifyDataSetChanged.
     */
    private List<Recorder> mDatas = new ArrayList<>();
    private RecorderMsgAdapter mAdapter;

    /**
     * 加载数据时读取的第一条id
     */
    private long mLastId = Long.MAX_VALUE;
    /**
     * 正在播放语音时显示动画的视图
     */
    private View mAnimView;
    /**
     * Obtained in initVoiceManager. This activity is its listener from onCreate until onDestroy.
     */
    private VoiceManager mVoiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_msg);
        // Binding must follow setContentView so that the @BindView fields can be found, and must
        // precede the init calls that use them.
        ButterKnife.bind(this);

        // Order matters: initViews creates mAdapter, which initRecorders then fills, and the voice
        // listener is attached last.
        initTitleBar();
        initViews();
        initRecorders();
        initVoiceManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any message that is playing and restores that row's idle
        // background.
        stopAudioPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The voice manager outlives this screen; it stops calling back into it.
        mVoiceManager.setVoiceManagerListener(null);
    }

    private void initTitleBar(){
        mTitle.setTitle(R.string.voice_visit);
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        /**
         * 下拉加载更多
         */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulling from the list top fires onRefresh, which here loads older messages rather than
        // reloading.
        mPullToRefreshListView.setOnRefreshListener(this);

        // A transparent selector hides the list's pressed highlight on message rows.
        mPullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.recorder_load_more));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.recorder_release_to_load));

        mAdapter = new RecorderMsgAdapter(this, mDatas);
        mAdapter.setOnRecorderListener(this);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);

        /**
         * 录音
         */
        mAudioRecorderButton.setAudioFinishRecorderListener(this);
    }

    private void initRecorders() {
        List<Recorder> recorders = getRecorders(mLastId);
        mDatas.addAll(recorders);
        mAdapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is visible.
        mPullToRefreshListView.getRefreshableView().setSelection(mAdapter.getCount() - 1);
        // With no rows loaded, mLastId stays Long.MAX_VALUE, so the next query still reads the
        // newest page.
        setLastId();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reads rows whose ids are below the oldest loaded id and prepends them. For example, with
        // ids 21 to 30 loaded, mLastId is 21 and the query returns up to ten ids below 21.
        List<Recorder> recorders = getRecorders(mLastId);
        mDatas.addAll(0, recorders);
        mAdapter.notifyDataSetChanged();
        setLastId();
        // The refresh indicator is closed after a 300 ms delay rather than inside this callback.
        // The isRefreshing check skips a refresh that has already ended.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshListView.isRefreshing()) {
                    mPullToRefreshListView.onRefreshComplete();
                }

            }
        }, 300);
    }

    @Override
    public void onRecorderFinish(float seconds, String filePath) {
        // A null result means the row was not stored; then nothing is added to the list and an
        // error HUD is shown.
        Recorder recorder = saveRecorder(seconds, filePath);
        if(recorder != null){
            mDatas.add(recorder);
            mAdapter.notifyDataSetChanged();
            mPullToRefreshListView.getRefreshableView().setSelection(mDatas.size() - 1);
            // Upload starts only after the row is in mDatas, so onUploadVoiceCompleted can find it
            // there by id.
            uploadVoice(recorder);
        }
        else{
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.recorder_failed));
        }
    }

    @Override
    public void onRecorderStart() {
        // Starting a new recording stops any message that is currently playing.
        stopAudioPlay();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Stores a message timestamped now, with sender, read and status set to 1 and an empty url.
     * The row is returned only when the id from save() is above zero.
     */
    private Recorder saveRecorder(float seconds, String filePath) {
        Recorder recorder = new Recorder();
        recorder.uid = AuthManager.getInstance(getApplicationContext()).getUid();
        recorder.filePath = filePath;
        recorder.time = seconds;
        recorder.timestamp = System.currentTimeMillis();
        recorder.sender = 1;
        recorder.read = 1;
        recorder.status = 1;
        recorder.url = "";
        Long ret = recorder.save();
        return ret > 0 ? recorder : null;
    }

    /**
     * Reads the newest RECORDER_PAGE_SIZE rows of the current uid whose id is below lastId, then
     * reverses them so the page reads oldest to newest. Once the history is exhausted it returns
     * an empty list.
     */
    private List<Recorder> getRecorders(long lastId) {
        long uid = AuthManager.getInstance(getApplicationContext()).getUid();
        List<Recorder> recorders = new Select().from(Recorder.class)
                .where("uid = ?", uid)
                .and("_id < ?", lastId)
                .orderBy("timestamp desc")
                .limit(RECORDER_PAGE_SIZE)
                .execute();
        Collections.reverse(recorders);
        return recorders;
    }

    private void setLastId() {
        // Index 0 is the oldest loaded row, so its id bounds the next older page.
        if(mDatas.size() != 0)
            mLastId = mDatas.get(0).getId();
    }

    /**
     * Marks a message read only when its sender is 0, saves the change and redraws the list. Rows
     * from other senders are left unchanged.
     */
    private void setRecorderRead(Recorder recorder){
        if(recorder != null && recorder.sender == 0){
            recorder.read = 1;
            recorder.save();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void stopAudioPlay() {
        if(mAnimView != null){
            // The view's tag must hold the Integer resource id of the idle background, which is
            // restored when playback stops.
            mAnimView.setBackgroundResource((Integer) mAnimView.getTag());
            mAnimView = null;
        }
        // Pauses playback even when no animation view is being tracked.
        RecorderManager.pause();
    }

    private void initVoiceManager(){
        mVoiceManager = VoiceManager.getInstance(getApplicationContext());
        mVoiceManager.setVoiceManagerListener(this);
    }

    @Override
    public void onDownloadVoiceCompleted(Recorder recorder) {
        // A downloaded message is appended as the newest row, and the list scrolls to it.
        mDatas.add(recorder);
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.getRefreshableView().setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onUploadVoiceCompleted(Recorder recorder) {
        // Replaces the list entry that has the same database id with the updated recorder. If no
        // loaded row matches, the list is left unchanged.
        int n = mDatas.size();
        for(int i = 0; i < n; ++i){
            Recorder r = mDatas.get(i);
            if(r.getId().equals(recorder.getId())){
                mDatas.set(i, recorder);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    private void uploadVoice(Recorder recorder){
        mVoiceManager.uploadVoice(recorder);
    }

    @Override
    public void onRecorderPlayClickListener(final View view, int position) {
        // Stopping first means at most one row animates and plays at a time.
        stopAudioPlay();

        Recorder recorder = mDatas.get(position);
        setRecorderRead(recorder);

        // The adapter picks the animation view inside the row according to sender. Its background
        // must be an AnimationDrawable for the cast below.
        mAnimView = mAdapter.getAnimView(view, recorder.sender);
        AnimationDrawable anim = (AnimationDrawable) mAnimView.getBackground();
        anim.start();
        RecorderManager.playSound(recorder.filePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback completes, the idle background from the tag is restored, unless
                // the activity is finishing.
                if(!RecorderMsgActivity.this.isFinishing())
                    mAnimView.setBackgroundResource((Integer) mAnimView.getTag());
            }
        });
    }

    @Override
    public void onRecorderResendClickListener(int position) {
        // Resending saves sender 1 on the row and then hands it back to the voice manager for
        // upload.
        Recorder recorder = mDatas.get(position);
        if(recorder != null){
            recorder.sender = 1;
            recorder.save();
        }
        mVoiceManager.uploadVoice(recorder);
    }
}
