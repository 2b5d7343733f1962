/*
 * Bottom share sheet that lets the user pick a target and passes the choice to a
 * ShareToCallback.ShareToCallForDialog as a platform key. The isShowQQqZONE flag picks one of two
 * button groups: a two-button group, or a four-button group that adds QQ and Qzone. All six
 * buttons and the close icon route to this dialog's onClick. It maps both WeChat-friend buttons to
 * one key and both timeline buttons to another, so either group behaves alike; a share click only
 * notifies the callback and does not dismiss the dialog here.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.ShareToCallback;

public class WXShareDialog extends BaseDialog {

    private ShareToCallback.ShareToCallForDialog callback;
    private LinearLayout only_weixin_ll;
    private LinearLayout only_share_pyq_ll;
    private LinearLayout only_share_wx_ll;
    private LinearLayout all_platform_ll;
    private LinearLayout all_share_pyq_ll;
    private LinearLayout all_share_wx_ll;
    private LinearLayout all_share_qq_ll;
    private LinearLayout all_share_qzone_ll;
    private boolean isShowQQqZONE;
    private ConstraintLayout share_root;
    private ImageView dialog_close;

    public WXShareDialog(Context context, boolean isShowQQqZONE, ShareToCallback.ShareToCallForDialog callback) {
        super(context);
        this.isShowQQqZONE = isShowQQqZONE;
        animStyle(R.style.dialog_anim_bottom);
        gravity(Gravity.BOTTOM);
        this.callback = callback;
        // initData reads isShowQQqZONE, so the flag is assigned before it runs.
        initData();
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_weixin_share;
    }

    @Override
    public void initView() {
        share_root = findViewById(R.id.share_root);
        only_weixin_ll = findViewById(R.id.only_weixin_ll);
        only_share_pyq_ll = findViewById(R.id.only_share_pyq_ll);
        only_share_wx_ll = findViewById(R.id.only_share_wx_ll);

        all_platform_ll = findViewById(R.id.all_platform_ll);
        all_share_pyq_ll = findViewById(R.id.all_share_pyq_ll);
        all_share_wx_ll = findViewById(R.id.all_share_wx_ll);
        all_share_qq_ll = findViewById(R.id.all_share_qq_ll);
        all_share_qzone_ll = findViewById(R.id.all_share_qzone_ll);


        dialog_close = findViewById(R.id.dialog_close);
        // Listeners are set on both groups regardless of the flag; the group set to GONE simply
        // receives no clicks.
        dialog_close.setOnClickListener(this);
        only_share_pyq_ll.setOnClickListener(this);
        only_share_wx_ll.setOnClickListener(this);
        all_share_pyq_ll.setOnClickListener(this);
        all_share_wx_ll.setOnClickListener(this);
        all_share_qq_ll.setOnClickListener(this);
        all_share_qzone_ll.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The four-button layout also switches the root background to the window background
        // colour, while the two-button layout uses white.
        if (isShowQQqZONE) {//显示四个分享
            share_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.window_background));
            only_weixin_ll.setVisibility(View.GONE);
            all_platform_ll.setVisibility(View.VISIBLE);
        } else {//显示两个分享
            share_root.setBackgroundColor(Color.WHITE);
            only_weixin_ll.setVisibility(View.VISIBLE);
            all_platform_ll.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, before the id-specific handling.
        super.onClick(view);
        // Keys sent are weixin for friend shares, weixintmline for the timeline, and qq and qzone
        // for the QQ pair; the close icon dismisses without calling back.
        switch (view.getId()) {
            //分享微信好友
            case R.id.only_share_wx_ll:
            case R.id.all_share_wx_ll:
                if (callback != null) {
                    callback.toShare(this, "weixin");
                }
                break;
            case R.id.only_share_pyq_ll:
            case R.id.all_share_pyq_ll:
                if (callback != null) {
                    callback.toShare(this, "weixintmline");
                }
                break;
            case R.id.all_share_qq_ll:
                if (callback != null) {
                    callback.toShare(this, "qq");
                }
                break;
            case R.id.all_share_qzone_ll:
                if (callback != null) {
                    callback.toShare(this, "qzone");
                }
                break;
            case R.id.dialog_close:
                dismiss();
                break;
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
