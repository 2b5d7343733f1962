/*
 * Shows a prompt, which back and outside touches cannot close, naming the permissions the app
 * still needs, and hands the user's choice back to the caller. The constructor turns the
 * permission array into one description string, sizes the dialog, then fills the text and wires
 * both buttons. Neither button dismisses the dialog itself, so the DialogDismissCallback receives
 * the dialog and must close it.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;

/**
 * 权限说明弹框
 */

public class PermissionDialog extends BaseDialog {

    private TextView per_guide_desc, per_guide_shaohou, per_guide_set;
    private DialogDismissCallback listener;
    private String pers;

    public PermissionDialog(Context context, String[] permissions, DialogDismissCallback listener) {
        super(context);
        pers=PermissionUtils.getPermissionDesc(permissions);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Width is 80% of the screen width, truncated to an int: on a 1080-pixel-wide screen this
        // gives 864.
        width((int) (0.8 * Tools.getScreenWidth(context)));
        initData();
    }

    @Override
    public void initView() {
        per_guide_desc = findViewById(R.id.per_guide_desc);
        per_guide_shaohou = findViewById(R.id.per_guide_shaohou);
        per_guide_set = findViewById(R.id.per_guide_set);
    }

    @Override
    public void initData() {
        per_guide_desc.setText("您需要为应用开启\""+pers+"\"权限才能正常使用!");
        // per_guide_shaohou reports code 0 to the listener and per_guide_set reports code 1.
        per_guide_shaohou.setOnClickListener(view -> {
            if (listener != null)
                listener.dismissCall(this, 0);
        });
        per_guide_set.setOnClickListener(view -> {
            if (listener != null)
                listener.dismissCall(this, 1);
        });
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_permission_guide;
    }
}
