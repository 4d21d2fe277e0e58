/*
 * Main screen of the app. It shows a grid of six function icons, and onItemClick opens the
 * activity that belongs to each one. Once READ_PHONE_STATE is granted, it reads the device IMEI
 * and asks FindPrisonerIdAPI for the matching prisoner. On success it stores the prisoner's
 * details in AuthManager, then fetches the voice messages and redraws the unread dot. BaseActivity
 * calls setView in onCreate, then initView, initTitle, initWeight and initData in onPostCreate.
 * Because onPostCreate runs before onResume, the grid and mAdapter already exist when onResume
 * refreshes the is-medical flag and the dot.
 */
package com.briredex.judicial.redress.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.activity.message.MessageActivity;
import com.briredex.judicial.redress.activity.recorder.RecorderMsgActivity;
import com.briredex.judicial.redress.activity.setting.SettingActivity;
import com.briredex.judicial.redress.adapter.MainGridViewAdapter;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.judicial.redress.manager.recorder.VoiceManager;
import com.briredex.library.widget.TitleBar;
import com.example.zhangyue.sdk.api.auth.FindPrisonerIdAPI;
import com.example.zhangyue.sdk.api.auth.GetMedicalAPI;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 主页面: 以设备 IMEI 识别服刑人员, 功能入口宫格
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        FindPrisonerIdAPI.FindPrisonerIdAPIListener, GetMedicalAPI.GetMedicalAPIListener {

    // 标题
    private TitleBar mTitleBar;
    // 功能宫格
    private GridView mGridView;
    /**
     * Its items are drawable ids, which onItemClick switches on. It also carries the unread flag
     * for the voice-visit icon.
     */
    private MainGridViewAdapter mAdapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        // This runs after setView has set activity_main, so both views can be found.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mGridView = (GridView) findViewById(R.id.activity_main_gridView);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitle(R.string.main_name);
        // Hides the back control at the left of the title bar.
        mTitleBar.setLeftVisible(false);
    }

    @Override
    protected void initWeight() {
        super.initWeight();
        // One icon per screen; onItemClick maps each icon to its activity.
        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.ic_leave);
        icons.add(R.mipmap.ic_residence);
        icons.add(R.mipmap.ic_medical_parole);
        icons.add(R.mipmap.ic_message);
        icons.add(R.mipmap.ic_voice_visit);
        icons.add(R.mipmap.ic_setting);
        // The list order is the grid order. onItemClick matches by drawable id rather than
        // position, so reordering this list needs no change there.
        mAdapter = new MainGridViewAdapter(this, icons);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The result arrives in call. If permission is denied, no lookup is made, uid stays unset
        // and no message is shown.
        RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    findPrisonerId();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to refresh until the prisoner is known.
        if (AuthManager.getInstance(getApplicationContext()).getUid() != 0) {
            // The answer comes back in onGetMedicalSuccess or onGetMedicalFailure.
            GetMedicalAPI getMedicalAPI = new GetMedicalAPI();
            getMedicalAPI.listener = this;
            getMedicalAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
            getMedicalAPI.getMedical();

            refreshVoiceDot();
        }
    }

    /**
     * 通过设备 IMEI 查询服刑人员信息
     */
    private void findPrisonerId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which is why this method is reached only from the
        // granted branch.
        String imei = telephonyManager.getDeviceId();
        // The IMEI is stored before the lookup, so it is kept even when the lookup fails.
        AuthManager.getInstance(getApplicationContext()).setIMEI(imei);

        FindPrisonerIdAPI findPrisonerIdAPI = new FindPrisonerIdAPI();
        findPrisonerIdAPI.listener = this;
        findPrisonerIdAPI.IMEI = imei;
        findPrisonerIdAPI.findPrisonerId();
    }

    /**
     * 语音探视未读提示
     */
    private void refreshVoiceDot() {
        mAdapter.setRecorderHasUnread(VoiceManager.getInstance(getApplicationContext()).hasUnreadVoice());
        // This redraws the grid so the adapter's new unread flag shows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> target = null;
        // getItem returns the Integer drawable id added in initWeight. An id matching no case
        // leaves target null, and nothing is started.
        switch ((Integer) mAdapter.getItem(position)) {
            case R.mipmap.ic_leave:
                target = LeaveActivity.class;
                break;
            case R.mipmap.ic_residence:
                target = ResidenceActivity.class;
                break;
            case R.mipmap.ic_medical_parole:
                target = MedicalParoleActivity.class;
                break;
            case R.mipmap.ic_message:
                target = MessageActivity.class;
                break;
            case R.mipmap.ic_voice_visit:
                target = RecorderMsgActivity.class;
                break;
            case R.mipmap.ic_setting:
                target = SettingActivity.class;
                break;
        }
        if (target != null) {
            startActivity(new Intent(this, target));
        }
    }

    @Override
    public void onFindPrisonerIdSuccess(int prisoner, String name, String city, String disctrict, String unit, int isMedical, int jz) {
        AuthManager authManager = AuthManager.getInstance(getApplicationContext());
        // Once uid is non-zero, every later onResume also fetches the medical status.
        authManager.setUid(prisoner);
        authManager.setUserName(name);
        authManager.setCity(city);
        authManager.setDisctrict(disctrict);
        authManager.setUnit(unit);
        // This value is overwritten by onGetMedicalSuccess on each resume where the lookup
        // succeeds.
        authManager.setIsMedical(isMedical);

        // Fetches the voices of the prisoner just stored.
        VoiceManager.getInstance(getApplicationContext()).getVoiceFromWeb();
        refreshVoiceDot();
    }

    @Override
    public void onFindPrisonerIdFailure(String error) {
        // The error popup is skipped once this activity is finishing.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, error);
        }
    }

    @Override
    public void onGetMedicalSuccess(int isMedical) {
        AuthManager.getInstance(getApplicationContext()).setIsMedical(isMedical);
    }

    @Override
    public void onGetMedicalFailure(String error) {
        // The stored is-medical value stays as it was.
    }
}
