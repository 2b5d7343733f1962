/*
 * Shows a centered promotional image that cannot be closed by tapping outside it. When the image
 * URL looks like a GIF it loads as an animation with its source cached on disk; otherwise it loads
 * with no disk cache. Tapping the image opens its link, if there is one, and closes the dialog.
 * The close button also closes it, and every dismissal, whatever its trigger, reports to the
 * callback through one dismiss listener.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.Logger;

public class ActivitysDialog extends BaseDialog {
    private String act_img;
    private String act_link;

    private ImageView iv_img;
    private ImageView iv_close;

    private DialogDismissCallback callback;

    public ActivitysDialog(Context context, String act_img, String act_link, DialogDismissCallback callback) {
        super(context);
        this.act_img = act_img;
        this.act_link = act_link;
        // The callback is stored before initData runs, because the dismiss listener registered
        // there reads it.
        this.callback = callback;
        gravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // initData is called only after act_img and act_link are assigned, because it reads both.
        initData();
    }

    @Override
    public void initView() {
        iv_img = findViewById(R.id.d_activity_iv);
        iv_close = findViewById(R.id.d_close);
    }

    @Override
    public void initData() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (!TextUtils.isEmpty(act_img)) {
            // This is a plain substring test anywhere in the URL, so "a.gif?x=1" counts as a GIF
            // while a mixed-case ".Gif" takes the static branch.
            if (act_img.contains(".gif") || act_img.contains(".GIF")) {
                Glide.with(BaseApp.getInstance())
                        .load(act_img)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_img);
            } else {
                Glide.with(BaseApp.getInstance())
                        .load(act_img)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(iv_img);
            }
        }

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("act_link:" + act_link);
                // The dialog closes after the tap even when the link is empty, so the image always
                // acts as a close control.
                if (!TextUtils.isEmpty(act_link)) {
                    H5UrlJumpHelper.jumpTo(act_link);
                }
                dismiss();
            }
        });

        // Both the close button and the image tap end in dismiss(), so this listener is the single
        // place that reports to the callback, always with the code 0.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.dismissCall(ActivitysDialog.this, 0);
                }
            }
        });
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_activitys;
    }
}
