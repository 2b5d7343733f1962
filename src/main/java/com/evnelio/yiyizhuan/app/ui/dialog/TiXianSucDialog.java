/*
 * Shows a withdrawal-success message with a single button whose click is forwarded to the caller's
 * listener.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;

public class TiXianSucDialog extends BaseDecorDialog {

    private String content;
    private View.OnClickListener listener;
    private TextView msgTv,ok;

    public TiXianSucDialog(Activity context, String content, View.OnClickListener listener) {
        super(context);
        this.content=content;
        this.listener=listener;
        setContentView(R.layout.dialog_tixian_success);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {

        msgTv=findViewById(R.id.msg);
        ok = findViewById(R.id.ok);

        // A null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)){
            msgTv.setText(content);
        }

        // The button does not dismiss the dialog; closing it, if wanted, is up to the listener.
        ok.setOnClickListener(v -> listener.onClick(v));
    }
}
