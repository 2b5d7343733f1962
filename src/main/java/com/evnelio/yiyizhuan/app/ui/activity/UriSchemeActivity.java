/*
 * Starts the app's own launch activity with the incoming intent's flags, then finishes itself, so
 * it needs no layout and sets up no views.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;

import com.evnelio.yiyizhuan.app.base.BaseActivity;

public class UriSchemeActivity extends BaseActivity {
    @Override
    public int layoutResId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(getIntent().getFlags());
        startActivity(intent);
        finish();
    }
}
