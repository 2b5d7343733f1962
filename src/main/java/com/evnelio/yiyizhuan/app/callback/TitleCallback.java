package com.evnelio.yiyizhuan.app.callback;

/**
 * 整个页面标题切换接口
 */
public interface TitleCallback {
    /**
     * 页面切换标题
     */
    void switchTitle(int position, int randNum);

    /**
     * 状态栏的字体颜色变化
     */
    void stateBarFont(boolean b);

    /**
     * web页面加载不正常的回调
     */
    void webErr(boolean err);

    /**
     * 显示或隐藏布局
     */
    void showActivity(boolean b);

    /**
     * 显示web页面加载不正常的回调
     */
    void webErrLayout(boolean b);
}
