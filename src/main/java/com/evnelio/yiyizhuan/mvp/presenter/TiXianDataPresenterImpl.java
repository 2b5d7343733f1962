/*
 * Drives the withdrawal screen: tixianData loads the current user's withdrawal info, and tixian
 * submits a withdrawal of an amount to an account. tixianData posts a plain UidReq and reports
 * either a TiXianData or a message. tixian posts its request AES-encrypted and parses the raw
 * response string itself with org.json. Every tixian outcome reaches the view through tixianOk
 * with a success flag, a code and a message, and failures without a server code use "-1" with a
 * fixed message.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.bean.TiXianData;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.TiXianReq;
import com.evnelio.yiyizhuan.app.http.request.UidReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.mvp.contract.TiXianContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import weiying.customlib.security2.util.AesEncryptionUtil;

/**
 * 提现页面P
 */

public class TiXianDataPresenterImpl implements TiXianContract.TiXianDataPresenter {

    private TiXianContract.TiXianDataView view;

    public TiXianDataPresenterImpl(TiXianContract.TiXianDataView view) {
        this.view = view;
    }

    @Override
    public void tixianData() {
        UidReq req = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.APPLY_URL, new OkRequestCallback<CommonObjResp<TiXianData>>() {
            @Override
            public void onResponse(CommonObjResp<TiXianData> resp) {
                // Requires both err_code "200" and non-null data; a 200 with no data is reported
                // through msg like an error.
                if (resp.err_code.equals("200") && resp.data!=null){
                    view.tixianSuc(resp.data);
                }else{
                    view.msg(""+resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("提现数据err:"+e.getMessage());
                view.msg(e.getMessage());
            }
        },req,null);
    }

    @Override
    public void tixian(String account, int money) {
        TiXianReq req = new TiXianReq(User.get().getUid(),money,account);
        // The parameters are logged before encryption, in the same form that is then encrypted for
        // the body.
        Logger.e("提现请求加密前:"+ OkhttpUtil.reqParams(req));
        // The callback is typed String, so the JSON is read by hand rather than into a response
        // class.
        OkHttpFactory.postJson(HttpUrl.TIXIAN_GO, new OkRequestCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optString returns "" for a missing key, so a body without err_code falls to
                    // the generic failure branch below.
                    String errorCode = json.optString("err_code");
                    String return_msg = json.optString("return_msg");
                    if (!TextUtils.isEmpty(errorCode)){
                        if (errorCode.equals("200")){
                            // On success the message comes from data.msg, or return_msg without data.
                            JSONObject data = json.optJSONObject("data");
                            view.tixianOk(true,errorCode,data != null ? data.optString("msg") : return_msg);
                        }else{
                            // The server's own code and return_msg are passed through, so the view
                            // can react to specific codes.
                            view.tixianOk(false,errorCode,return_msg);
                        }
                    }else{
                        view.tixianOk(false,"-1","提现失败,稍后再试!");
                    }
                } catch (JSONException e) {
                    Logger.e("JSONException申请提现失败:"+e.getMessage());
                    // A body that is not valid JSON is reported exactly like a network failure.
                    view.tixianOk(false,"-1","提现失败,稍后再试!");
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("申请提现失败:"+e.getMessage());
                view.tixianOk(false,"-1","提现失败,稍后再试!");
            }
        }, AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key,WZConstant.KeyIv),null);
    }
}
