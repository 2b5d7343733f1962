/*
 * Static entry points that send this app's HTTP calls for global config, user data, sign-in, share
 * packages and articles, then push the results into shared state and optional callbacks. Most
 * methods build a request holding the current uid from User.get(), post it through
 * OkHttpFactory.postJson, and in the response check a status code before writing to User,
 * AppConfigHelper or XXDBSp storage and notifying the caller. Responses come in two shapes here:
 * err_code "200" with data, or retCode "ok" with body. createApk and newSignIn AES-encrypt the
 * serialized request before sending it.
 */
package com.evnelio.yiyizhuan.app.http;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.AppCfg;
import com.evnelio.yiyizhuan.app.bean.ApprenticeShareData;
import com.evnelio.yiyizhuan.app.bean.FristShareReward;
import com.evnelio.yiyizhuan.app.bean.IncomeHeadData;
import com.evnelio.yiyizhuan.app.bean.MyDataBean;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.OkRequestCallbackImpl;
import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;
import com.evnelio.yiyizhuan.app.http.request.BaseReq;
import com.evnelio.yiyizhuan.app.http.request.RandomArtPars;
import com.evnelio.yiyizhuan.app.http.request.SharePkgsPars;
import com.evnelio.yiyizhuan.app.http.request.SignArtReqV2;
import com.evnelio.yiyizhuan.app.http.request.UidReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.model.ApprenticeModel;
import com.evnelio.yiyizhuan.mvp.model.MineModel;
import com.evnelio.yiyizhuan.mvp.model.SharePkgModel;
import com.evnelio.yiyizhuan.mvp.model.SignDataModel;
import com.evnelio.yiyizhuan.mvp.model.SignInModel;
import com.evnelio.yiyizhuan.mvp.model.V2SignInModel;
import com.evnelio.yiyizhuan.wxapi.sdk.ShareConfig;

import okhttp.HttpApi;
import okhttp.OkHttpFactory;
import okhttp.callback.HttpLoad;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

import weiying.customlib.security2.util.AesEncryptionUtil;

/**
 * Holds no fields. Every method is static and returns void, so callers get results only through
 * the callback they pass in, or through the stores the callbacks write to.
 */
public class CustomHttpReq {

    /**
     * Fetches the global config from a fixed address with HttpApi.getAsync rather than
     * OkHttpFactory. A null response or any error ends in cfgError, and onError also shows a toast
     * with the exception message.
     */
    public static void getAppCfg(final BaseHttpCall.AppConfig call) {
        String defaultCfg  = "https://cdn.example/config/appcfg.json";
        HttpApi.getInstance().getAsync(defaultCfg, new OkRequestCallback<AppCfg>() {
            @Override
            public void onResponse(AppCfg response) {
                if (response != null){
                    Logger.e("全局配置:"+response.toString());
                    if (!TextUtils.isEmpty(response.httpDomain) && URLUtil.isNetworkUrl(response.httpDomain)){
                        AppConfigHelper.get().setReqDomain(response.httpDomain);
                    }

                    if (!TextUtils.isEmpty(response.h5Domain) && URLUtil.isNetworkUrl(response.h5Domain)){
                        AppConfigHelper.get().setH5Domain(response.h5Domain);
                    }

                    if (!TextUtils.isEmpty(response.homeUrl) && URLUtil.isNetworkUrl(response.homeUrl)){
                        AppConfigHelper.get().setHomeUrl(response.homeUrl);
                    }

                    if (!TextUtils.isEmpty(response.proxyUrl) && URLUtil.isNetworkUrl(response.proxyUrl)){
                        AppConfigHelper.get().setProxyUrl(response.proxyUrl);
                    }

                    // Unlike the URL fields, warn_flag is stored without any check. cfgSuccess
                    // runs only after all the setters.
                    AppConfigHelper.get().setWarnFlag(response.warn_flag);
                    if (call != null){
                        call.cfgSuccess(response);
                    }
                }else {
                    if (call != null){
                        call.cfgError();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("全局配置Err:"+e.getMessage());
                Tools.showToast("configFail:"+e.getMessage());
                if (call != null){
                    call.cfgError();
                }
            }
        },null,null);
    }

    /**
     * 根据uid获取绑定手机和邀请码相关信息
     */
    public static void myData(final BaseHttpCall.Call call){
        // Fetches the bound mobile number and invite codes for the current uid.
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.USER_DATA, new OkRequestCallback<CommonObjResp<MyDataBean>>() {
            @Override
            public void onResponse(CommonObjResp<MyDataBean> response) {
                // Only err_code "200" with non-null data updates User. The chained setters store
                // mobile, p_invite_code and invite_code before the callback runs. On any other
                // code, or on an error, neither User nor the callback is touched.
                if (response.err_code.equals("200") && response.data != null){
                    User.get().setMobile(response.data.mobile).setUserPinviteCode(response.data.p_invite_code).setUserInviteCode(response.data.invite_code);
                    if (call != null){
                        call.onSuccess(response.data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        },uidReq,null);
    }

    /**
     * Sends the request only while the cached AllAppModel exists, has new_user_show_money, and
     * that object's is_show is true. Otherwise it returns without any network call.
     */
    public static void firstShareReward(){
        if (User.get().getAllApp() != null && User.get().getAllApp().new_user_show_money != null && User.get().getAllApp().new_user_show_money.is_show){
            UidReq req = new UidReq(User.get().getUid());
            OkHttpFactory.postJson(HttpUrl.USER_FIRST_SHARE_REWARD_, new OkRequestCallback<CommonObjResp<FristShareReward>>() {
                @Override
                public void onResponse(CommonObjResp<FristShareReward> response) {
                    // The reward counts as granted only when err_code is "200", data is present
                    // and data.success is true. Any other outcome leaves the new-user state
                    // unchanged.
                    if (response != null && response.err_code.equals("200") && response.data != null && response.data.success){
                        Logger.e("更改状态新用户状态：");
                        AllAppModel model = User.get().getAllApp();
                        // is_show is cleared on the model taken from User, and the user is marked
                        // as no longer new and as having shared.
                        model.new_user_show_money.is_show = false;//修改分享状态
                        User.get().setNewUser(false).isFirstShareArt(true);//不显示了
                        // The changed model is serialized with OkhttpUtil.reqParams and saved
                        // under "allapp_json", so the cleared flag also reaches storage.
                        XXDBSp.putString("allapp_json",OkhttpUtil.reqParams(model));
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.e("用户第一次分享计费Err:"+e.getMessage());
                }
            },req,null);
        }
    }

    /**
     * On success it hands the callback only response.data.mydata, not the whole ApprenticeModel.
     * The callback is skipped when it is null, when the code is not "200", or when data is
     * missing.
     */
    public static void apprenticeData(BaseHttpCall.ApprenticeDataCall call){
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.APPRENTICE_TOP_DATA, new OkRequestCallback<CommonObjResp<ApprenticeModel>>() {
            @Override
            public void onResponse(CommonObjResp<ApprenticeModel> response) {
                if (call != null && response.err_code.equals("200") && response.data != null){
                    call.apprentice(response.data.mydata);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        },uidReq,null);
    }

    /**
     *我的->个人中心
     */
    public static void mineData(final BaseHttpCall.MineCenterCall call){
        // On err_code "200" with data, the MineModel is serialized and cached on User via
        // setMineData before mineCenter is called. Every other response goes to mineErr with
        // return_msg.
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.USER_CENTER, new OkRequestCallback<CommonObjResp<MineModel>>() {
            @Override
            public void onResponse(CommonObjResp<MineModel> response) {
                Logger.e("个人中心Suc:"+response.err_code+",msg:"+response.return_msg);
                if (response.err_code.equals("200") && response.data != null){
                    User.get().setMineData(OkhttpUtil.reqParams(response.data));
                    if (call != null){
                        call.mineCenter(response.data);
                    }
                }else {
                    if (call != null){
                        // The "" + prefix turns a null return_msg into the text "null", so mineErr
                        // is never handed a null reference.
                        call.mineErr(""+response.return_msg);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("个人中心Err:"+e.getMessage());
                if (call != null){
                    // A null exception message also reaches mineErr as the text "null", because of
                    // the string concatenation.
                    call.mineErr(""+e.getMessage());
                }
            }
        },uidReq,null);
    }

    public static void goBaskIncome(){
    }

    public static void baseStatisButtonForShare(String action,String event){
    }

    /**
     *打包使用
     */
    public static void createApk(){
        // The uid request is serialized, then encrypted with AesEncryptionUtil using
        // WZConstant.Key and WZConstant.KeyIv. The encrypted string is posted as the body, and the
        // result goes to a generic OkRequestCallbackImpl that carries only a label.
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.CREATE_APK, new OkRequestCallbackImpl<>("创建apk"),
                AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(uidReq), WZConstant.Key,WZConstant.KeyIv),null);
    }

    /**
     * Caches the sign-in data under the "sign_data" key and reports the outcome to the callback as
     * a boolean.
     */
    public static void signData(final BaseHttpCall.SignDataCall call){
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.SIGN_DATA_NEW, new OkRequestCallback<CommonObjResp<SignDataModel>>() {
            @Override
            public void onResponse(CommonObjResp<SignDataModel> response) {
                if (response.err_code.equals("200") && response.data != null){
                    // On success the serialized SignDataModel replaces "sign_data", then
                    // call(true) runs. Nothing is written when the code is not "200" and no
                    // callback was given.
                    XXDBSp.putString("sign_data",OkhttpUtil.reqParams(response.data));
                    if (call != null){
                        call.call(true);
                    }
                }else {
                    if (call != null){
                        // The key is reset to an empty string only inside the callback check.
                        // Without a callback, a failed request leaves the old cached value in
                        // storage.
                        XXDBSp.putString("sign_data","");
                        call.call(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (call != null){
                    XXDBSp.putString("sign_data","");
                    call.call(false);
                }
            }
        },uidReq,null);
    }

    /**
     * Convenience overload with no callback and no HttpLoad, so its only lasting effect is what
     * getSharePkg writes to User.
     */
    public static void getSharePkg(){
        getSharePkg(null,null);
    }

    /**
     * 获取分享包名
     */

    public static void getSharePkg(final BaseHttpCall.SharePkgCall call, HttpLoad httpLoad){
        // The request wraps the package list from ShareConfig.pks(BaseApp.getInstance()) as the
        // pars of a BaseReq, instead of the uid request used elsewhere.
        BaseReq<SharePkgsPars> req = new BaseReq<>();
        req.setPars(new SharePkgsPars(ShareConfig.pks(BaseApp.getInstance())));
        OkHttpFactory.postJson(HttpUrl.SHARE_PKG_ID, new OkRequestCallback<CommonObjResp<SharePkgModel>>() {
            @Override
            public void onResponse(CommonObjResp<SharePkgModel> response) {
                Logger.e("---getPkgSucc："+response.retCode +",m:"+response.retMsg);
                // This endpoint answers in the retCode/body shape, so success means retCode "ok"
                // and a non-null body.
                if (response.retCode.equals("ok") && response.body != null){
                    User.get().setPkgs(response.body);
                    if (call != null){
                        call.onPkgCall(response.body);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("---getPkgErr:"+e.getMessage());
                // On error the packages on User are replaced with a new empty SharePkgModel before
                // onPkgErr is called.
                User.get().setPkgs(new SharePkgModel());
                if (call != null){
                    call.onPkgErr(e.getMessage());
                }
            }
        },req,httpLoad);
    }

    /**
     * 新签到接口-上报（加密）
     */

    public static void newSignIn(final BaseHttpCall.V2SignInCall call){
        // Builds SignArtReqV2 with the uid and 3, where randomArtList passes 4. The two calls
        // differ in that value, in endpoint, and in whether the body is encrypted.
        SignArtReqV2 signReq = new SignArtReqV2(User.get().getUid(),3);
        // Logs the plain request before it is encrypted for sending.
        Logger.e("签到上报加密前:"+OkhttpUtil.reqParams(signReq));
        OkHttpFactory.postJson(HttpUrl.NEW_SIGN_IN, new OkRequestCallback<CommonObjResp<V2SignInModel>>() {
            @Override
            public void onResponse(CommonObjResp<V2SignInModel> response) {
                // The callback gets V2SignInModel only on err_code "200" with data. Other codes
                // and errors reach the caller as no callback at all, and errors are only logged.
                if (response.err_code.equals("200") && response.data != null){
                    if (call != null){
                        call.v2SignInCall(response.data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("----新签到上报失败:"+e.getMessage());
            }
        }, AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(signReq),WZConstant.Key,WZConstant.KeyIv),null);
    }

    /**
     * 随机一篇文章获取->签到上报
     */

    public static void randomArtList(final BaseHttpCall.V2RandomArtCall call){
        // Sent unencrypted, unlike newSignIn. Only the article from the V2SignInModel is passed
        // on, through data.getArticle().
        SignArtReqV2 signReq = new SignArtReqV2(User.get().getUid(),4);
        OkHttpFactory.postJson(HttpUrl.V2_RANDOM_ART_LIST, new OkRequestCallback<CommonObjResp<V2SignInModel>>() {
            @Override
            public void onResponse(CommonObjResp<V2SignInModel> response) {
                if (response.err_code.equals("200") && response.data != null){
                    if (call != null){
                        call.v2RandomArtCall(response.data.getArticle());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("----新签到上报失败:"+e.getMessage());
            }
        },signReq,null);
    }

    /**
     *随机一篇文章获取->阅读宝箱上报
     */
    public static void randomArt(final BaseHttpCall.RandomArtCall call){
        BaseReq<RandomArtPars> req = new BaseReq<>();
        // The request parameter comes from User.get().getReadReward() rather than from the uid.
        req.setPars(new RandomArtPars(User.get().getReadReward()));
        OkHttpFactory.postJson(HttpUrl.RANDOM_ART_, new OkRequestCallback<CommonObjResp<SignInModel.SignInArt>>() {
            @Override
            public void onResponse(CommonObjResp<SignInModel.SignInArt> response) {
                if (call != null){
                    // A retCode of "ok" passes the body on even when the body is null. Any other
                    // code, a null response or an error calls art(null), so callers must accept
                    // null.
                    if (response != null && response.retCode.equals("ok")){
                        call.art(response.body);
                    }else {
                        call.art(null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (call != null){
                    call.art(null);
                }
            }
        },req,null);
    }

    /**
     * 边拒收徒分享数据
     */
    public static void getShareData(final BaseHttpCall.ShareDataCall call){
        UidReq uidReq = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.APPRENTICE_SHARE_DATA, new OkRequestCallback<CommonObjResp<ApprenticeShareData>>() {
            @Override
            public void onResponse(CommonObjResp<ApprenticeShareData> response) {
                Logger.e("收徒分享数据:"+response);
                if (call != null){
                    // err_code "200" forwards response.data even if it is null. Any other outcome,
                    // including errors, calls data(null).
                    if (response != null && response.err_code.equals("200")){
                        call.data(response.data);
                    }else {
                        call.data(null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("收徒分享数据Err:"+e.getMessage());
                if (call != null){
                    call.data(null);
                }
            }
        },uidReq,null);
    }

    /**
     * 收入明细头部数据
     */
    public static void incomeListHeadData(final BaseHttpCall.IncomeHeadDataCall call){
        // The uid request is built inline as the body. The callback runs only when every link from
        // response down to data.headerData is non-null and the code is "200".
        OkHttpFactory.postJson(HttpUrl.INCOME_LIST_HEAD_DATA, new OkRequestCallback<CommonObjResp<IncomeHeadData>>() {
            @Override
            public void onResponse(CommonObjResp<IncomeHeadData> response) {
                Logger.e("---收入明细头部数据Succ:"+response);
                if (response != null  && response.err_code.equals("200") && response.data != null && call != null && response.data.headerData != null){
                    call.data(response.data.headerData);
                }
            }

            @Override
            public void onError(Exception e) {

                // Errors here are only logged. The callback is not told of the failure.
                Logger.e("---收入明细头部数据:"+e.getMessage());
            }
        },new UidReq(User.get().getUid()),null);
    }

}
