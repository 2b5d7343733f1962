/*
 * Tells a listener which dialog was dismissed, with an int where.
 */
package com.evnelio.yiyizhuan.app.callback;

import com.evnelio.yiyizhuan.app.base.BaseDialog;

/**
 * 弹窗消失的回调接口
 */
public interface DialogDismissCallback {
    void dismissCall(BaseDialog baseDialog, int where);
}
