package com.evnelio.yiyizhuan.app.callback;

import android.view.View;

/**
 * 基础的初始化接口
 */
public interface BaseInitCallback extends View.OnClickListener {

    /**
     * 创建view
     */
    View createView();

    /**
     * 获取布局资源id
     */
    int layoutResId();

    /**
     * 初始化View
     */
    void initView();

    /**
     * 初始化数据
     */
    void initData();
}
