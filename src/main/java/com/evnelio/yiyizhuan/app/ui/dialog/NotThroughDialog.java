/*
 * Shows a given reason text in a dialog that closes when its dismiss view is tapped.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;

/**
 * 提现原因
 */
public class NotThroughDialog extends BaseDecorDialog {
    private TextView dismiss;
    private TextView yuanyin;
    private String msg;

    public NotThroughDialog(Activity activity, String msg) {
        super(activity);
        this.msg = msg;
        setContentView(R.layout.dialog_tixian_what);
    }

    @Override
    public void initView() {
        dismiss = findViewById(R.id.dismiss);
        yuanyin = findViewById(R.id.yuanyin);
        yuanyin.setText(msg + "");

        // The empty listener makes the content view clickable, so taps on it are consumed there
        // instead of passing through.
        getContentView().setOnClickListener(v -> {
        });
        dismiss.setOnClickListener(v -> dismiss());
    }

}
