/*
 * Settings screen that shows the installed version and lets the user check for an update. The
 * BaseActivity hooks lay out and bind the views, configure the updater, set the title bar and fill
 * in the version text. The check-version click uses mAppUpdate. The custom displayer either shows
 * a dialog that downloads and installs a found version, or shows a toast when the current version
 * is already the latest.
 */
package com.briredex.judicial.redress.activity.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhangyue.sdk.helper.WebConstants;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.helper.PhoneHelper;
import com.briredex.library.widget.TitleBar;
import com.lurencun.service.autoupdate.AppUpdate;
import com.lurencun.service.autoupdate.AppUpdateService;
import com.lurencun.service.autoupdate.Displayer;
import com.lurencun.service.autoupdate.Version;
import com.lurencun.service.autoupdate.internal.FoundVersionDialog;
import com.lurencun.service.autoupdate.internal.SimpleJSONParser;
import com.lurencun.service.autoupdate.internal.VersionDialogListener;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_setting_version_TextView)
    TextView mVersionTextView;

    private String version;
    private AppUpdate mAppUpdate;
    @Override
    protected void setView() {
        super.setView();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // mAppUpdate is created here, and checkNewVersionAction relies on it being set before any
        // click on the check-version row.
        initUpdate();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle(R.string.setting);
    }

    @Override
    protected void initData() {
        super.initData();
        // PhoneHelper supplies the version text, which is kept in a field and shown on screen.
        version = PhoneHelper.getVersion(this);
        mVersionTextView.setText(version);
    }

    private void initUpdate() {
        mAppUpdate = AppUpdateService.getAppUpdate(this);
        // 是否设置当没有发现新版本时提示已是最新
        mAppUpdate.showPromptWhenCurrentIsLatest(true);
        // The custom displayer replaces the updater's default UI for both outcomes of a check.
        mAppUpdate.setCustomDisplayer(new Displayer() {
            @Override
            public void showFoundLatestVersion(final Version version) {
                FoundVersionDialog dialog = new FoundVersionDialog(SettingActivity.this, version, new VersionDialogListener() {

                    @Override
                    public void doUpdate(boolean laterOnWifi) {
                        // laterOnWifi is ignored, so choosing update always downloads and installs
                        // right away.
                        mAppUpdate.downloadAndInstall(version);
                    }

                    @Override
                    public void doIgnore() {

                    }
                });
                dialog.show();
            }

            @Override
            public void showIsLatestVersion() {
                // This toast appears only because showPromptWhenCurrentIsLatest(true) was set
                // above.
                Toast.makeText(SettingActivity.this,R.string.is_latest_version_label,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.activity_setting_check_version)
    void checkNewVersionAction() {
        // Fetches version data from the configured endpoint and parses it with the simple JSON
        // parser. The result arrives through the displayer set in initUpdate.
        mAppUpdate.checkLatestVersion(WebConstants.CHECK_VERSION_URL, new SimpleJSONParser());
    }

}
