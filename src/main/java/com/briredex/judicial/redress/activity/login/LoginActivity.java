/*
 * Shows a login form, checks that the user name and password are not empty, and then opens
 * MainActivity. The BaseActivity hooks fill in the views: initView finds the title bar and button,
 * initTitle sets the title, and initWeight attaches the click listener and finds both edit fields.
 * A click on the button leads through onClick to login(), which reads the fields. If either field
 * is empty, login() shows a short SVProgressHUD message. Otherwise it disables the button and
 * calls authenticate.
 */
package com.briredex.judicial.redress.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.MainActivity;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

/**
 * 客户端登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // 标题
    private TitleBar mTitle;
    // 用户名
    private EditText etUserName;
    // 密码
    private EditText etPassWord;
    // 登录按钮
    private Button btnLogin;
    /**
     * Filled by login() on each click from the two edit fields and overwritten on the next click.
     */
    private String userName, passWord;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle = (TitleBar) findViewById(R.id.title_bar);
        btnLogin = (Button) findViewById(R.id.login_button);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // mTitle is found in initView, so initView must have run before this hook or the call
        // fails on null.
        mTitle.setTitle(R.string.main_name);
        mTitle.setLeftVisible(false);
    }

    @Override
    protected void initWeight() {
        super.initWeight();
        btnLogin.setOnClickListener(this);
        // The edit fields are found here, not in initView, so login() works only after initWeight
        // has run.
        etUserName = (EditText) findViewById(R.id.user_name);
        etPassWord = (EditText) findViewById(R.id.pass_word);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the main screen, the button that the last login disabled works again.
        btnLogin.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the login button's id is handled; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.login_button:
                login();
                break;
        }
    }

    /**
     * 登录方法,先对用户名密码进行简单验证,然后进入主页面
     * */
    private void login() {
        userName = etUserName.getText().toString();
        passWord = etPassWord.getText().toString();
        // TextUtils.isEmpty is true for null or "", but text made only of spaces, such as "  ",
        // counts as filled and passes.
        if(TextUtils.isEmpty(userName)){
            SVProgressHUD.showInfoWithStatus(this, getString(R.string.username_cannot_empty));
        }else if(TextUtils.isEmpty(passWord)){
            SVProgressHUD.showInfoWithStatus(this, getString(R.string.password_cannot_empty));
        }else{
            // Disabling stops a second tap from starting MainActivity twice while the first start
            // is under way.
            btnLogin.setEnabled(false);
            /**
             * 目前登录步骤为:
             * (1).用户输入用户名和密码
             * (2).系统进行简单验证:用户名不能为空,密码不能为空
             * */
            // 验证账号是否有效,暂无实现
            authenticate(userName, passWord);
        }
    }

    /**
     * 识别用户名密码是否有效(尚未实现),
     * 目前直接进入主页面
     * */
    private void authenticate(String userName, String passWord) {
        // finish() is never called, so this screen stays under MainActivity and onRestart enables
        // the button when the user comes back.
        startActivity(new Intent(this, MainActivity.class));
    }
}
