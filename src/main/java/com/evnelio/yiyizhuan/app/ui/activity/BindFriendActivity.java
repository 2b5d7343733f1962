/*
 * Lets the user bind an inviter by entering an invite code. When the trimmed input is non-empty,
 * bindParent builds a request from the code, the uid, the current time and a device tag. It
 * serializes the request to JSON with Gson, AES-encrypts it with the key and IV from WZConstant,
 * and posts the ciphertext. On success it shows the returned money in a dialog, stores the code on
 * the user, sends two named events and finishes two seconds later. Otherwise it shows the server's
 * message, or a failure toast on error. styleBar links the input's cursor and hint to the soft
 * keyboard.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.app.Activity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.FingerprintApi;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.InviteBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.InviteReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.ui.dialog.DialogUtil;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.WZConstant;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.barlib.OnKeyboardListener;
import weiying.customlib.security2.util.AesEncryptionUtil;

public class BindFriendActivity extends BaseToolBarActivity {

    private AppCompatEditText bind_friend_et;
    private TextView bind_friend_submit;

    @Override
    public void initView() {
        mToolbar.title.setText(getText(R.string.bindfri_title));
        showBack();
        bind_friend_et = findViewById(R.id.bind_friend_et);
        // The cursor starts hidden; the keyboard listener in styleBar shows it when the keyboard
        // opens.
        bind_friend_et.setCursorVisible(false);
        bind_friend_submit = findViewById(R.id.bind_friend_submit);
        //提交
        bind_friend_submit.setOnClickListener(v -> {
            // Whitespace-only input counts as empty, so it gets a prompt toast instead of a
            // request.
            String code = bind_friend_et.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Tools.showToast("请输入邀请码");
                return;
            }

            bindParent(code);

        });
    }

    private void bindParent(String code) {
        // The millisecond timestamp travels inside the encrypted body together with the code, uid
        // and device tag.
        long time = System.currentTimeMillis();
        FingerprintApi.getDeviceId();
        InviteReq body = new InviteReq(code, User.get().getUid(), time, FingerprintApi.deviceTag());
        Gson g = new Gson();
        String json = g.toJson(body);
        Logger.e("加密前:" + json);
        // The whole JSON body is encrypted, and the resulting string is the only payload the
        // server receives.
        String yiJsonStr = AesEncryptionUtil.encrypt(json, WZConstant.Key, WZConstant.KeyIv);
        Logger.e("加密后:" + yiJsonStr);

        OkHttpFactory.postJson(HttpUrl.BIND_PARENT_NEW, new OkRequestCallback<CommonObjResp<InviteBean>>() {
            @Override
            public void onResponse(CommonObjResp<InviteBean> resp) {
                // The keyboard is hidden on every response, before the result is checked.
                hideSoftKeyBoard();
                // Only "200" counts as success. resp.data.money then goes to the dialog. The code
                // is saved on User and two events are sent through SendRecvHelper. The page
                // finishes 2000 ms later.
                if (resp.err_code.equals("200")) {
                    DialogUtil.showDialog(resp.data.money);
                    User.get().setUserPinviteCode(code);
                    SendRecvHelper.send(BaseApp.getInstance(), "act_click_sign_in_update_money");
                    SendRecvHelper.send(BaseApp.getInstance(), "act_bind_parent_suc");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    Tools.showToast("" + resp.return_msg);
                }

            }

            @Override
            public void onError(Exception e) {
                Tools.showToast("绑定失败!");
            }
        }, yiJsonStr, null);

    }

    @Override
    public void initData() {

    }

    @Override
    public int layoutResId() {
        return R.layout.activity_bindfriend;
    }

    /**
     * keyboardEnable lets the bar library react to the soft keyboard. While the keyboard is up,
     * the listener shows the cursor and clears the hint. When the keyboard closes, the cursor
     * stays only if text was entered; otherwise the cursor is hidden and the prompt hint comes
     * back.
     */
    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        immersionBar
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        if (bind_friend_et != null) {
                            if (isPopup) {
                                bind_friend_et.setCursorVisible(isPopup);
                                bind_friend_et.setHint("");
                            } else {
                                if (!TextUtils.isEmpty(bind_friend_et.getText().toString().trim())) {
                                    bind_friend_et.setCursorVisible(true);
                                } else {
                                    bind_friend_et.setCursorVisible(false);
                                   bind_friend_et.setHint("请输入邀请码");
                                }
                            }
                        }

                    }
                })
                .init();
    }
}
