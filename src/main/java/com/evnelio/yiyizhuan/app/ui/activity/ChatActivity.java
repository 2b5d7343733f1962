/*
 * Shows a QR image for following an official account. The account title and image link arrive in
 * the intent extras "title" and "link". layoutResId reads both extras. initData formats the title
 * into the tip string and loads the link with Glide when it is non-empty. It also wires a button
 * that shares the link as an image to the weixin target.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.ShareSDK;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;

public class ChatActivity extends BaseToolBarActivity {

    private TextView publicnum;
    private ImageView img_ercode;
    private String erweimaLink;
    private String title;
    private TextView share_btn;

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText("关注公众号");
        img_ercode = findViewById(R.id.img_ercode);
        publicnum = findViewById(R.id.publicnum);
        share_btn=findViewById(R.id.share_btn);
    }

    @Override
    public void initData() {
        // The title is concatenated with an empty string, so a missing extra is shown as the text
        // "null".
        publicnum.setText(String.format(getString(R.string.publicnum_tip2), "" + title));
        // Glide loads only a non-empty link, using the application context rather than the
        // activity.
        if(!TextUtils.isEmpty(erweimaLink)){
            Glide.with(BaseApp.getInstance()).load(erweimaLink).into(img_ercode);
        }
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContentJson shareContentJson = new ShareContentJson();
                shareContentJson.shareTarget = "weixin";
                shareContentJson.image = erweimaLink;
                // The remote link string itself is passed as the share image, and isCreateQrcode
                // is set to false.
                shareContentJson.isCreateQrcode = false;

                // All share callbacks are empty, so the page does not change on start, success,
                // error or cancel.
                ShareSDK.get().share(shareContentJson, new WXBaseApi.WXShareListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onError(String error, String shareTarget) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onActivityStop() {

                    }
                });
            }
        });
    }

    @Override
    public int layoutResId() {

        // Both extras are read here, in the same call that returns the layout id, before initData
        // formats and loads them.
        erweimaLink = getIntent().getStringExtra("link");
        title = getIntent().getStringExtra("title");
        return R.layout.activity_chat;
    }
}
