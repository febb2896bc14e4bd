/*
 * Base for the app's screens. onCreate calls initView and then initDataContent, so subclasses bind
 * views first and fill them afterwards. Title-bar back buttons route to onBackClick, which
 * finishes the activity.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.widget.TitleLayout;

/**
 * @desc Activity基类
 */
public abstract class BaseActivity extends Activity {

    public TitleLayout mTitleLayout = null;
    /**
     * Set at construction, so it is usable inside initView; it refers to this activity, not the
     * application.
     */
    public Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDataContent();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initDataContent();

    public ProjectApp getProjectApp() {
        return (ProjectApp) getApplicationContext();
    }

    /**
     * 经典的返回功能方法
     *
     * @param v
     */
    public void onBackClick(View v) {
        finish();
    }

}
