/*
 * Shows a centered prompt for users who are not logged in. Tapping its image routes to the login
 * link through H5UrlJumpHelper and closes the dialog. Every dismissal, from that tap or any other
 * cause, sends the act_right_bottom_img intent.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.Logger;

import weiying.customlib.app.receive.SendRecvHelper;

public class NoLoginDialog extends BaseDialog {
    private ImageView nologin_iv;

    public NoLoginDialog(Context context) {
        super(context);
        gravity(Gravity.CENTER);
        // initData reads nologin_iv, so the base constructor must already have inflated
        // resLayoutId and run initView.
        initData();
    }

    @Override
    public void initView() {
        nologin_iv = findViewById(R.id.nologin_iv);
    }

    @Override
    public void initData() {
        nologin_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5UrlJumpHelper.jumpTo("renrenkan://login");
                dismiss();
            }
        });

        // Unlike in NewUserRewareDialog, the broadcast has no callback condition and fires on
        // every dismissal.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.e("发送右下角", "NoLoginDialog");
                SendRecvHelper.send(BaseApp.getInstance(),new Intent("act_right_bottom_img"));
            }
        });
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_nologin;
    }
}
