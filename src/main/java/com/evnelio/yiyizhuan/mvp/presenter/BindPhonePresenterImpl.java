/*
 * Sends a verification code to a mobile number and binds that number to the current user, each as
 * one POST whose outcome goes to the BindPhoneView. sendMsg answers through sendMsgSuc in every
 * branch, and bind answers through bindSuc in every branch. The bind request is serialized with
 * OkhttpUtil.reqParams and encrypted by AesEncryptionUtil with WZConstant.Key and KeyIv before
 * posting, while the send-code request goes as a plain object. The code the user typed is simply
 * passed to bind; nothing here links it to an earlier sendMsg.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.bean.BindRespBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.bind.BindMobileReq;
import com.evnelio.yiyizhuan.app.http.request.bind.SendMsgReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.mvp.contract.BindPhoneContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

import weiying.customlib.security2.util.AesEncryptionUtil;

public class BindPhonePresenterImpl implements BindPhoneContract.BindPhonePresenter {

    private BindPhoneContract.BindPhoneView view;

    public BindPhonePresenterImpl(BindPhoneContract.BindPhoneView view) {
        this.view = view;
    }

    @Override
    public void sendMsg(String mobile,String type) {
        SendMsgReq req = new SendMsgReq(User.get().getUid(),mobile,type);
        OkHttpFactory.postJson(HttpUrl.BIND_SEND_MSG, new OkRequestCallback<CommonObjResp<BindRespBean>>() {
            @Override
            public void onResponse(CommonObjResp<BindRespBean> resp) {
                if (resp!=null && resp.err_code.equals("200") && resp.data!=null){
                    // A 200 with data still reports data.success, so the server can decline a send
                    // even though the request succeeded.
                    view.sendMsgSuc(resp.data.success,resp.data.msg);
                }else{
                    // Any non-200 code or missing data collapses to one fixed failure message.
                    view.sendMsgSuc(false,"验证码发送错误稍后再试");
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("验证码发送失败:"+e.getMessage());
                view.sendMsgSuc(false,"验证码发送错误稍后再试");
            }
        },req,null);
    }

    @Override
    public void bind(String mobile,String code) {
        BindMobileReq req = new BindMobileReq(User.get().getUid(),mobile,code);
        OkHttpFactory.postJson(HttpUrl.BIND_MOBILE, new OkRequestCallback<CommonObjResp<BindRespBean>>() {
            @Override
            public void onResponse(CommonObjResp<BindRespBean> resp) {
                if (resp!=null && resp.err_code.equals("200") && resp.data!=null){
                    // Prefers data.msg and falls back to return_msg when it is null or empty.
                    view.bindSuc(resp.data.success,!TextUtils.isEmpty(resp.data.msg)?resp.data.msg:resp.return_msg);
                }else{
                    // A null response gets the fixed failure text. Otherwise the same
                    // data.msg-then-return_msg choice is made, taking return_msg when data is
                    // null.
                    view.bindSuc(false,resp==null?"绑定失败!":resp.data!=null&&!TextUtils.isEmpty(resp.data.msg)?resp.data.msg:resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("绑定手机失败:"+e.getMessage());
                view.bindSuc(false,"绑定失败!");
            }
        }, AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key,WZConstant.KeyIv),null);
    }
}
