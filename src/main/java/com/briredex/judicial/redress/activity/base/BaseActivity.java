package com.briredex.judicial.redress.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. setView runs inside onCreate; initView, initTitle, initWeight and
 * initData run in that order in onPostCreate, so they see whatever the subclass's own onCreate did
 * after calling super (content set there, state restored there).
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initTitle();
        initWeight();
        initData();
    }

    /**
     * 设置布局
     */
    protected void setView() {
    }

    /**
     * 查找控件
     */
    protected void initView() {
    }

    /**
     * 设置标题栏
     */
    protected void initTitle() {
    }

    /**
     * 设置控件事件
     */
    protected void initWeight() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }
}
