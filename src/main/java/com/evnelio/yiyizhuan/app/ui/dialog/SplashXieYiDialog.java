/*
 * Asks the user at launch to accept the user agreement and privacy policy, and reports the answer
 * through a DialogDismissCallback. Back and outside touches cannot close it, so the two buttons
 * are the only exits, and neither button dismisses the dialog itself. Accepting records the
 * agreement on the shared User object before the callback runs, so the caller can rely on it being
 * saved; declining records nothing.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;

/**
 * app启动时，用户还么有同意协议
 */

public class SplashXieYiDialog extends BaseDialog {

    private TextView dlg_msg1, dlg_msg2, noagree, agree;

    private DialogDismissCallback call;

    public SplashXieYiDialog(Context context, DialogDismissCallback call) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        width((int) (0.8f * Tools.getScreenWidth(context)));
        this.call=call;
        initData();
    }

    @Override
    public void initView() {
        dlg_msg1 = findViewById(R.id.dlg_msg1);
        dlg_msg2 = findViewById(R.id.dlg_msg2);
        noagree = findViewById(R.id.dlg_splash_noagree);
        agree = findViewById(R.id.dlg_splash_agree);

        // The first message is assembled from three spans. Only the middle, accent-coloured and
        // underlined title is clickable, and tapping it opens the agreement page through
        // H5UrlJumpHelper, with HttpUrl.USER_XIEYI appended to the scheme prefix.
        TextSpannable.create()
                .append(new TextSpannable.Builder().text("我们依据最新的监管要求更新了\n"))
                .append(new TextSpannable.Builder()
                        .text("《用户协议与隐私条款政策》")
                        .textColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
                        .click(new TextSpannable.OnClickSpanListener() {
                            @Override
                            public void onClick(String content, View view) {
                                H5UrlJumpHelper.jumpTo("renrenkan://xieyi_" + HttpUrl.USER_XIEYI);
                            }
                        })
                        .underLine())
                .append(new TextSpannable.Builder().text("，特向您推送本提示。"))
                .into(dlg_msg1);
    }

    @Override
    public void initData() {

        // Decline reports code 0 and accept reports code 1.
        noagree.setOnClickListener(view -> {
            if (call != null)
                call.dismissCall(this, 0);
        });
        agree.setOnClickListener(view -> {
            User.get().setXieyi();
            if (call != null)
                call.dismissCall(this, 1);
        });
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_splash_web_xieyi;
    }
}
