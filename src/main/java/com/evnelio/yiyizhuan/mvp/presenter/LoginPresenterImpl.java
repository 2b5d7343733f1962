/*
 * Logs the user in with a code plus the device id and device tag from FingerprintApi, posting the
 * request AES-encrypted. On a 200 response with data, the user details are written into the User
 * singleton. The analytics sign-in, the device-info upload and the view's success callback follow,
 * in that order. Any other response, or a transport error, reaches the view only as a message
 * through msg.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.FingerprintApi;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.LoginReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.mvp.contract.LoginContract;
import com.evnelio.yiyizhuan.mvp.model.LoginInfoModel;
import com.umeng.analytics.MobclickAgent;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

import weiying.customlib.security2.util.AesEncryptionUtil;

/**
 * 登录
 */

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void login(String code) {
        String device = FingerprintApi.getDeviceId();
        LoginReq req = new LoginReq(code,device,FingerprintApi.deviceTag());
        OkHttpFactory.postJson(HttpUrl.LOGIN_NEW, new OkRequestCallback<CommonObjResp<LoginInfoModel>>() {
            @Override
            public void onResponse(CommonObjResp<LoginInfoModel> resp) {
                Logger.e(resp.err_code+",----登录成功:" + resp.toString());
                // A detached view gets no callback, but the response has already been logged
                // above.
                if (view==null){
                    return;
                }
                if (resp.err_code.equals("200") && resp.data!=null) {
                    // The setters chain on the object returned by login(true), and uuid is stored
                    // both as uid and as user id.
                    User.get().login(true)
                            .setNickName(resp.data.nickname)
                            .setOpenid(resp.data.openid)
                            .setHeadImg(resp.data.headimgurl)
                            .setUserInviteCode(resp.data.invite_code)
                            .setUid(resp.data.uuid)
                            .setMobile(resp.data.mobile)
                            .setUserId(resp.data.uuid);

                    // Must follow the User update because it reads the uid just set from
                    // User.get().
                    MobclickAgent.onProfileSignIn("weixin", User.get().getUid());
                    BaseApp.getInstance().UploadDeviceInfo();
                    view.loginSucc();
                } else {
                    // "" + return_msg turns a null message into the text "null" instead of passing
                    // null to the view.
                    view.msg(""+resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("----登录失败:" + e.getMessage());
                // With no view attached, the failure is only logged.
                if (view!=null)view.msg(e.getMessage());
            }
        }, AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key,WZConstant.KeyIv),null);
    }
}
