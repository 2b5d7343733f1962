/*
 * Shows the user's profile: avatar, nickname, invite code and mobile number. initData fills these
 * from User.get(), then requests profile data; the callback's setData redraws the invite code and
 * mobile line and hides the parent-code views. The screen reruns initData when it receives a
 * phone-bound or parent-bound broadcast, so it stays current after either binding.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.MyDataBean;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;

public class UserInfoActivity extends BaseToolBarActivity {
    private ImageView info_img;
    private TextView info_nickname, info_invitecode, info_mobile, info_bind_parentcode, info_parent_code_tv;
    private TextView msg;

    @Override
    public int layoutResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initView() {
        // Both actions are handled in onSafeReceive by running initData again.
        regBroadcastRecv("act_bindphone_success", "act_bind_parent_suc");
        mToolbar.title.setText(getString(R.string.info_title));
        showBack();

        msg = findViewById(R.id.msg);
        info_img = findViewById(R.id.info_img);
        info_nickname = findViewById(R.id.info_nickname);
        info_invitecode = findViewById(R.id.info_invitecode);
        info_mobile = findViewById(R.id.info_mobile);
        info_bind_parentcode = findViewById(R.id.info_bind_parentcode);
        info_parent_code_tv = findViewById(R.id.info_parent_code_tv);
    }

    @Override
    public void initData() {
        // The avatar is cropped by GlideCircleTransform. def_avator is shown if the image fails to
        // load.
        Glide.with(BaseApp.getInstance())
                .load(User.get().getHeadImg())
                .error(R.drawable.def_avator)
                .transform(new GlideCircleTransform(mContext))
                .into(info_img);
        info_nickname.setText(User.get().getNickName());

        // The message stays visible unless both the mobile number and the parent invite code are
        // non-empty. For example, a bound mobile with an empty parent code still shows it.
        msg.setVisibility(!TextUtils.isEmpty(User.get().getMobile()) && !TextUtils.isEmpty(User.get().getUserPinviteCode()) ? View.GONE : View.VISIBLE);

        info_nickname.setText("" + User.get().getNickName());
        // Prefixing "" turns the value into a String through string concatenation.
        info_invitecode.setText("" + User.get().getUserInviteCode());
        CustomHttpReq.myData(new BaseHttpCall.Call() {
            @Override
            public void onSuccess(MyDataBean bean) {
                // setData reads its values from User.get() at the time the callback runs.
                setData(bean);
            }
        });
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // Both broadcasts lead to the same full refresh.
        if (action.equals("act_bindphone_success") || action.equals("act_bind_parent_suc")) {
            initData();
        }
    }

    private void setData(MyDataBean bean) {
        info_invitecode.setText("" + User.get().getUserInviteCode());

        // An empty mobile number becomes an underlined "绑定手机号" link that jumps to the bindMobile
        // page. Otherwise the number is shown as plain text in the black_99 color.
        if (TextUtils.isEmpty(User.get().getMobile())) {
            TextSpannable.create().append(new TextSpannable.Builder().text("绑定手机号").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.textColorSelected)).underLine().click((text, view) -> H5UrlJumpHelper.jumpTo("renrenkan://bindMobile"))).into(info_mobile);
        } else {
            TextSpannable.create().append(new TextSpannable.Builder().text(User.get().getMobile()).textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.black_99))).into(info_mobile);
        }

        // Both parent-code views are hidden every time setData runs, whatever the bean holds.
        info_bind_parentcode.setVisibility(View.GONE);
        info_parent_code_tv.setVisibility(View.GONE);

    }
}
