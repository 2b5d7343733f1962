/*
 * Lets a BaseDecorDialog report that it closed, along with an int where code.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;

/**
 * 弹窗消失的回调接口, for BaseDecorDialog.
 */
public interface DecorDialogDismissCallback {
    void dismissCall(BaseDecorDialog dialog, int where);
}
