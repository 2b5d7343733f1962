/*
 * Bridges an embedded web page to native Android features: each @JavascriptInterface method can be
 * called from page script and either returns app state (User fields, XXDBSp values, version and
 * channel data) or performs a native action such as sharing, saving images, sending broadcasts,
 * making HTTP requests or managing calendar reminders. UI actions go to whichever host is present:
 * a WebContentActivity first, otherwise a HomeFragment. Results reach the page as "javascript:"
 * strings loaded into that host. The share flows all follow the same path: check storage
 * permission, parse the JSON into ShareContentJson, optionally write a base64 image to a file,
 * then share to the given target or open one WXShareDialog to pick one. The shareDialog and load
 * fields hold the single picker and loading view currently open, and destroy() clears the host
 * references, after which most methods return without acting.
 */
package com.evnelio.yiyizhuan.app.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.yiyizhuan.alarm.AlarmHelper;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.ShareMiniProgramSDK;
import com.evnelio.yiyizhuan.app.ShareSDK;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.bean.H5Colors;
import com.evnelio.yiyizhuan.app.bean.H5HttpBean;
import com.evnelio.yiyizhuan.app.bean.ImportArtVideBean;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.bean.ShareMiniProgramJson;
import com.evnelio.yiyizhuan.app.bean.WebContentBean;
import com.evnelio.yiyizhuan.app.callback.ShareToCallback;
import com.evnelio.yiyizhuan.app.download.dimage.SaveImg;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.permission.PermissionCallImpl;
import com.evnelio.yiyizhuan.app.permission.PermissionHelp;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;
import com.evnelio.yiyizhuan.app.ui.HomeFragment;
import com.evnelio.yiyizhuan.app.ui.activity.WebContentActivity;
import com.evnelio.yiyizhuan.app.ui.dialog.DialogUtil;
import com.evnelio.yiyizhuan.app.ui.dialog.WXShareDialog;
import com.evnelio.yiyizhuan.app.utils.Base64Utils;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.evnelio.yiyizhuan.app.utils.DownloadFileTool;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.calendar.entity.CalendarEventPojo;
import com.evnelio.yiyizhuan.loadding.UIHttpLoad;
import com.evnelio.yiyizhuan.loadding.UILoad;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.model.SharePkgModel;
import com.evnelio.yiyizhuan.schedule.ScheduleBean;
import com.evnelio.yiyizhuan.schedule.ScheduleSp;
import com.evnelio.yiyizhuan.schedule.ScheduleTool;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import okhttp.HttpApi;
import okhttp.base.OkHttpBaseRequest;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.security2.util.AesEncryptionUtil;
import weiying.customlib.security2.util.MD5Utils;

/**
 * html5和android的相互调用
 * 比如：html在点击分享之后，调起android的分享功能
 */

public class AndroidJsHelper {

    /**
     * Host activity. Almost every page-facing action checks it for null first, and destroy() sets
     * it to null, so calls arriving after that do nothing.
     */
    public Activity mActivity;
    /**
     * Host fragment. It is consulted only when the activity is not a WebContentActivity, and only
     * if it is a HomeFragment; destroy() clears it.
     */
    public Fragment mFragment;

    /**
     * Either argument may be null. A null activity makes the routing methods no-ops, and a null
     * fragment leaves only the WebContentActivity path.
     */
    public AndroidJsHelper(Activity mActivity,Fragment mFragment) {
        this.mActivity = new WeakReference<>(mActivity).get();//弱引用
        this.mFragment = mFragment;
    }

    /**
     * webview的回退监听
     */
    @JavascriptInterface
    public void goBack() {
        // The activity type decides the target: a WebContentActivity handles the back step itself.
        // Otherwise the fragment is used only when it is a HomeFragment, and any other combination
        // does nothing. Many methods below repeat this routing.
        if(mActivity!=null){
            if(mActivity instanceof WebContentActivity){
                ((WebContentActivity) mActivity).goBack();
            }else if(mFragment!=null&&mFragment instanceof HomeFragment){
                ((HomeFragment) mFragment).goBack();
            }
        }
    }

    /**
     * 是否是学徒
     * @return 1是 , 0不是
     */
    @JavascriptInterface
    public int is_apprentice() {
        // Like the other user getters, this reads the User singleton on every call, so the page
        // sees the current value rather than one captured when it loaded.
        return User.get().is_apprentice();
    }

    /**
     * 获取版本code
     *
     * @return
     */
    @JavascriptInterface
    public int getVersionCode() {
        // Uses the application context instead of mActivity, so it still answers after destroy().
        return DeviceInfoUtils.getVersionCode(BaseApp.getInstance());
    }

    /**
     * 获取版本name
     *
     * @return
     */
    @JavascriptInterface
    public String getVersionName() {
        return DeviceInfoUtils.getVersionName(BaseApp.getInstance());
    }

    /**
     * 获取用户uid
     *
     * @return
     */
    @JavascriptInterface
    public String getUid() {
        return User.get().getUid();
    }

    /**
     * 获取用户全网唯一ID
     *
     * @return
     */
    @JavascriptInterface
    public String userId() {
        return User.get().getUserId();
    }

    /**
     * 获取阅读奖励
     *
     * @return
     */
    @JavascriptInterface
    public String readPrice() {
        return User.get().getReadReward();
    }

    /**
     * 获取视频奖励
     *
     * @return
     */
    @JavascriptInterface
    public String videoPrice() {
        return User.get().getVideoReadReward();
    }

    /**
     * 获取xxdbsp值
     *
     * @param defaultvalue key对应为null,之后给的默认值
     * @param key          字段名
     * @return defaultvalue 是的value 或者 key对应的value
     */
    @JavascriptInterface
    public String getString(String key, String defaultvalue){
        // The XXDBSp getters and putters below pass the page's key and value through unchanged.
        // The default is what comes back when nothing is stored under the key.
        return XXDBSp.getString(key, defaultvalue);
    }

    /**
     * 获取xxdbsp值
     *
     * @param key          字段名
     * @param defaultvalue key对应为null,之后给的默认值
     * @return defaultvalue 是的value 或者 key对应的value
     */
    @JavascriptInterface
    public boolean getBool(String key, boolean defaultvalue){
        return XXDBSp.getBool(key, defaultvalue);
    }

    /**
     * 获取xxdbsp值
     *
     * @param key          字段名
     * @param defaultvalue key对应为null,之后给的默认值
     * @return defaultvalue 是的value 或者 key对应的value
     */
    @JavascriptInterface
    public int getInt(String key, int defaultvalue){
        return XXDBSp.getInt(key, defaultvalue);
    }

    /**
     * 存储boolean类型的值
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void putBool(String key, boolean value) {
        XXDBSp.putBool(key, value);
    }

    /**
     * 存储String类型的值
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void putString(String key, String value) {
        XXDBSp.putString(key, value);
    }

    /**
     * 存储int类型的值
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void putInt(String key, int value) {
        XXDBSp.putInt(key, value);
    }

    /**
     * 用户的头像
     *
     * @return
     */
    @JavascriptInterface
    public String getHeadImg() {
        return User.get().getHeadImg();
    }

    /**
     * 获取微信昵称
     *
     * @return
     */
    @JavascriptInterface
    public String getNickName() {
        return User.get().getNickName();
    }

    /**
     * 获取域名数据
     *
     * @return
     */
    @JavascriptInterface
    public String domain() {
        return User.get().domain();
    }

    /**
     * 跳转用户页面
     */
    @JavascriptInterface
    public void goUser() {
        // Returns once the host is gone, even though the broadcast itself only needs the
        // application context.
        if (mActivity == null) return;
        // 发跳转的消息
        try {
            // The broadcast carries index 3 under the "index" extra; whatever receives
            // "act_bottom_switch" reads that extra to choose the tab.
            Intent intent = new Intent("act_bottom_switch");
            intent.putExtra("index",3);
            SendRecvHelper.send(BaseApp.getInstance(),intent);
            ActivityManager.getAppInstance().keepActivity(MainActivity.class);
        } catch (NumberFormatException e) {
            Logger.e("导航切换--异常:" + e.getMessage());
        }
    }

    /**
     * 用户是否已登录
     * @return
     */
    @JavascriptInterface
    public boolean isLogin(){
        return User.get().isLogin();
    }

    /**
     * 用户是否是新用户
     * @return
     */
    @JavascriptInterface
    public boolean isNewUser(){
        // A logged-out user never counts as new. For a logged-in user the answer is the server
        // config's new_user_show_money.is_show, and a missing config or block also gives false.
        if(!User.get().isLogin()) return false;
        AllAppModel allAppObj = User.get().getAllApp();
        if(allAppObj!=null&&allAppObj.new_user_show_money!=null){
            return allAppObj.new_user_show_money.is_show;
        }
        return false;
    }

    /**
     * 是否看阅读文章类型
     * @return
     */
    @JavascriptInterface
    public boolean is_content(){
        return User.get().isContent();
    }

    /**
     * 新人阅读奖励
     * @return
     */
    @JavascriptInterface
    public String newUserReward(){
        AllAppModel allAppObj = User.get().getAllApp();
        // Returns an empty string rather than null when the config or its new_user_show_money
        // block is absent, so the page always gets a string.
        return allAppObj != null && allAppObj.new_user_show_money != null ? allAppObj.new_user_show_money.money : "";
    }


    /**
     * 获取渠道名
     *
     * @return
     */
    @JavascriptInterface
    public String getChannel() {
        String channel = DeviceInfoUtils.getChannel(BaseApp.getInstance());
        Logger.e("渠道名channel:" + channel);
        return channel;
    }

    /**
     * 复制文本到系统剪贴板
     * @param text 需要复制的文本
     */
    @JavascriptInterface
    public void copy(String text){
        Logger.e("--copy--:"+text);
        // Copies through the application context and always shows the centred success toast;
        // copyText below behaves the same way.
        Tools.copyString(text, BaseApp.getInstance());
        Tools.showToastCenter("复制成功",Gravity.CENTER);
    }

    /**
     * 隐藏/显示活动按钮
     * @param isHide 隐藏为true,显示为false
     */
    @JavascriptInterface
    public void hideActivity(boolean isHide){
        Logger.e("---isHide:"+isHide);
        if(mActivity==null) return;
        // Acts only when isHaveActivity() reports a visible active button and the host is a
        // HomeFragment. The fragment receives the inverted flag, so isHide=true calls
        // hideActivity(false).
        if(isHaveActivity()){
            if(mFragment!=null&&mFragment instanceof HomeFragment){
                ((HomeFragment) mFragment).hideActivity(!isHide);
            }
        }
    }

    /**
     * Same permission check, parsing and base64 handling as platformShare, but it ends in
     * startNativeShare and so in ShareSDK.nativeShare.
     */
    @JavascriptInterface
    public void nativeShare(String json){
        if(mActivity==null) return;
        if(!TextUtils.isEmpty(json)){
            // 申请权限
            boolean isPermissions_ok = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
            // An empty list from getPermissionResult means storage read/write is granted.
            // Otherwise permission is requested and the method returns; onPermissionOk is empty,
            // so nothing resumes the share and the page must call again after the user grants
            // access.
            if (!isPermissions_ok) {
                // 申请权限
                PermissionTool.get().requestPermission(mActivity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                    @Override
                    public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                        // On denial, PermissionHelp.checkAllPermission shows its prompt with a
                        // listener that only closes that dialog.
                        PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                        });
                    }

                    @Override
                    public void onPermissionOk() {

                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                });
                return;
            }
            try {
                // A parse failure is caught below and only logged. A JSON literal null parses to a
                // null object, which is logged as empty.
                ShareContentJson shareContent = new Gson().fromJson(json, new TypeToken<ShareContentJson>() {
                }.getType());
                if (shareContent != null) {
                    Logger.e("native_shareTag:"+shareContent.shareTarget);
                    if (shareContent.isBase64Img) {
                        // 是base64图片
                        Logger.e("native_图片内容:" + shareContent.image);
                        if (!TextUtils.isEmpty(shareContent.image)) {
                            if(shareContent.image.startsWith("https://")||shareContent.image.startsWith("http://")){
                                // 是http图片
                                startNativeShare(mActivity,shareContent);
                            }else{
                                // 是base64图片
                                File f = FileUtils.createImgFile(BaseApp.getInstance());
                                String savePath = f.getPath();
                                boolean saved = Base64Utils.base64ToFile(shareContent.image,savePath);
                                Logger.e("platformShare_base64保存："+saved);
                                shareContent.image = savePath;
                                // Shares only when the file write succeeded; a failed write ends
                                // silently apart from the log line.
                                if (saved) {
                                    startNativeShare(mActivity,shareContent);
                                }
                            }
                        }
                    } else {
                        startNativeShare(mActivity,shareContent);
                    }
                }else{
                    Logger.e("native_对象为空");
                }
            } catch (JsonSyntaxException e) {
                Logger.e("native_平台分享json解析失败:"+e.getMessage());
            }
        }
    }

    /**
     * 平台分享--分享开始
     */
    @JavascriptInterface
    public void startNativeShare(Activity activity,ShareContentJson json){
        // With shareTarget already set, the channel is reported to the page through
        // detailShareClick(appKeyId, tag) and sharing starts at once. With no target, a picker
        // dialog collects the tag first.
        if(activity==null) return;
        if(!TextUtils.isEmpty(json.shareTarget)){
            // 回传分享渠道
            if(mFragment!=null&&mFragment instanceof HomeFragment){
                ((HomeFragment) mFragment).load("javascript:detailShareClick('"+getAppKeyId(json.shareTarget)+"','"+json.shareTarget+"')");
            }
            // This call to ShareSDK.nativeShare, instead of ShareSDK.share, is the only difference
            // from startShare.
            ShareSDK.get().nativeShare(json,new PlatformCallback(activity,json));
        }else {
            // Only one picker is kept: any earlier dialog is dismissed and dropped before the new
            // one takes its place in shareDialog.
            if(shareDialog!=null){
                shareDialog.dismiss();
                shareDialog = null;
            }
            shareDialog = new WXShareDialog(activity, json.isShowQQorQzoneShare, new ShareToCallback.ShareToCallForDialog() {
                @Override
                public void toShare(BaseDialog dialog, String tag) {
                    // The picked tag is written into the same ShareContentJson, so
                    // PlatformCallback and the detailShareClick report both see it.
                    json.shareTarget = tag;    // 分享目标，回传给h5
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 回传分享渠道
                    if(mFragment!=null&&mFragment instanceof HomeFragment){
                        ((HomeFragment) mFragment).load("javascript:detailShareClick('"+getAppKeyId(tag)+"','"+tag+"')");
                    }
                    ShareSDK.get().nativeShare(json,new PlatformCallback(activity,json));
                }
            });
            shareDialog.show();
        }
    }

    /**
     * 平台分享
     * @param json 分享内容
     */
    @JavascriptInterface
    public void platformShare(String json) {
        // Same flow as nativeShare (permission check, parse, http-or-base64 image handling), but
        // it hands off to startShare.
        Logger.e("---platformShare："+json);
        if(mActivity==null) return;
        if(!TextUtils.isEmpty(json)){
            // 申请权限
            boolean isPermissions_ok = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
            if (!isPermissions_ok) {
                // 申请权限
                PermissionTool.get().requestPermission(mActivity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                    @Override
                    public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                        PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                        });
                    }

                    @Override
                    public void onPermissionOk() {

                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                });
                return;
            }
            try {
                ShareContentJson shareContent = new Gson().fromJson(json, new TypeToken<ShareContentJson>() {
                }.getType());
                if (shareContent != null) {
                    Logger.e("platformShare_shareTag:"+shareContent.shareTarget);
                    if (shareContent.isBase64Img) {
                        // 是base64图片
                        Logger.e("platformShare_图片内容:" + shareContent.image);
                        if (!TextUtils.isEmpty(shareContent.image)) {
                            if(shareContent.image.startsWith("https://")||shareContent.image.startsWith("http://")){
                                // 是http图片
                                startShare(mActivity,shareContent);
                            }else{
                                // 是base64图片
                                File f = FileUtils.createImgFile(BaseApp.getInstance());
                                String savePath = f.getPath();
                                boolean saved = Base64Utils.base64ToFile(shareContent.image,savePath);
                                Logger.e("platformShare_base64保存："+saved);
                                shareContent.image = savePath;
                                if (saved) {
                                    startShare(mActivity,shareContent);
                                }
                            }
                        }
                    } else {
                        startShare(mActivity,shareContent);
                    }
                }else{
                    Logger.e("platformShare_对象为空");
                }
            } catch (JsonSyntaxException e) {
                Logger.e("platformShare_平台分享json解析失败:"+e.getMessage());
            }
        }
    }

    /**
     * The picker currently shown. startShare, startNativeShare and shareBase64Img share this
     * field, each replaces the previous picker, and destroy() dismisses it.
     */
    public WXShareDialog shareDialog;
    /**
     * 平台分享--分享开始
     */
    @JavascriptInterface
    public void startShare(Activity activity,ShareContentJson json){
        if(activity==null) return;
        // An empty or null shareTarget takes the picker branch; a non-empty one shares directly.
        if(!TextUtils.isEmpty(json.shareTarget)){
            // 回传分享渠道
            if(mFragment!=null&&mFragment instanceof HomeFragment){
                ((HomeFragment) mFragment).load("javascript:detailShareClick('"+getAppKeyId(json.shareTarget)+"','"+json.shareTarget+"')");
            }
            // PlatformCallback reacts to the outcome, giving the first-share reward and the
            // follow-up broadcast for article and video shares.
            ShareSDK.get().share(json, new PlatformCallback(activity,json));
        }else{
            if(shareDialog!=null){
                shareDialog.dismiss();
                shareDialog = null;
            }
            shareDialog = new WXShareDialog(activity, json.isShowQQorQzoneShare, new ShareToCallback.ShareToCallForDialog() {
                @Override
                public void toShare(BaseDialog dialog, String tag) {
                    json.shareTarget = tag;    // 分享目标，回传给h5
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 回传分享渠道
                    if(mFragment!=null&&mFragment instanceof HomeFragment){
                        ((HomeFragment) mFragment).load("javascript:detailShareClick('"+getAppKeyId(tag)+"','"+tag+"')");
                    }
                    ShareSDK.get().share(json, new PlatformCallback(activity,json));
                }
            });
            shareDialog.show();
        }
    }

    /**
     * 平台分享回调
     */
    public class PlatformCallback implements WXBaseApi.WXShareListener{

        public Activity activity;
        public ShareContentJson contentJson;

        public PlatformCallback(Activity activity,ShareContentJson contentJson){
            // Falls back to ActivityManager's current activity when no activity is passed, so the
            // callback always holds one if the app has a screen in front.
            this.activity = activity == null ? ActivityManager.getAppInstance().currentActivity() : activity;
            this.contentJson = contentJson;
            // Calls toString on contentJson, so the constructor requires a non-null content
            // object.
            Logger.e("contentJson:"+contentJson.toString());
        }

        @Override
        public void onStart() {
            // Only article and video shares (isArtVideo) request the first-share reward, and the
            // request is sent when the share starts, before any success is known.
            if(contentJson.isArtVideo){
                // 视频和文章才需要处理
                Logger.e("all---第一次分享jifei--");
                CustomHttpReq.firstShareReward();
            }
        }

        @Override
        public void onSuccess(String msg) {
            if(contentJson.isArtVideo){
                // 分享文章成功
                if(!User.get().isNewUser()&&User.get().isFirstShareArt()) {
                    //第一次分享文章后，通知跳转
                    SendRecvHelper.send(BaseApp.getInstance(),"act_detail_goback");
                }
            }
        }

        @Override
        public void onError(String errCode,String errMsg) {
            // Shows code and message joined by a colon; for example errCode "E1" and errMsg "fail"
            // show "E1:fail".
            Tools.showToast(errCode+":"+errMsg);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onActivityStop() {
            if(contentJson.isArtVideo){
                if(!User.get().isNewUser()&&User.get().isFirstShareArt()) {
                    //第一次分享文章后，通知跳转
                    SendRecvHelper.send(BaseApp.getInstance(),"act_detail_goback");
                }
            }
        }
    }

    /**
     * 分享base64图片内容
     *
     * @param tag  分享渠道
     * @param json 需要分享的base64数据
     */
    @JavascriptInterface
    public void shareBase64Img(String tag, String json) {
        // Passes an empty key, so the shared content carries an empty key.
        shareBase64Img(tag, "", json);
    }

    /**
     * 分享base64图片内容
     *
     * @param tag  分享渠道
     * @param json 需要分享的base64数据
     * @param key  分享标识
     */
    @JavascriptInterface
    public void shareBase64Img(String tag, String key, String json) {
        Logger.e("----shareBase64Img--tag:" + tag + ",base64Str:" + json+",key:"+key);
        if (mActivity == null) return;
        // Nothing happens without a host or with empty data.
        if (TextUtils.isEmpty(json)) return;

        // 申请权限
        boolean isPermissions_ok = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
        if (!isPermissions_ok) {
            // 申请权限
            PermissionTool.get().requestPermission(mActivity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                @Override
                public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                    PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                    });
                }

                @Override
                public void onPermissionOk() {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }
            });
            return;
        }

        // Unlike platformShare, the data here is always treated as base64, with no http check. It
        // is written to a fresh file from FileUtils.createImgFile, and nothing is shared if the
        // write fails.
        File f = FileUtils.createImgFile(BaseApp.getInstance());
        String savePath = f.getPath();
        boolean saved = Base64Utils.base64ToFile(json, savePath);
        final ShareContentJson shareData = new ShareContentJson();
        shareData.image = savePath;
        shareData.isBase64Img = true;

        shareData.key = key;
        if (saved) {
            if (!TextUtils.isEmpty(tag)) {
                shareData.shareTarget = tag;
                // base64ShareCall removes the temporary file once this share ends.
                ShareSDK.get().share(shareData, new base64ShareCall(savePath,shareData));
            } else {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                // Passes false where startShare passes isShowQQorQzoneShare.
                shareDialog = new WXShareDialog(mActivity, false, new ShareToCallback.ShareToCallForDialog() {
                    @Override
                    public void toShare(BaseDialog dialog, String tag) {
                        shareData.shareTarget = tag;
                        ShareSDK.get().share(shareData, new base64ShareCall(savePath,shareData));
                    }
                });
                shareDialog.show();
            }
        }
    }

    /**
     * base64图片分享回调，结束后删除临时文件
     */
    public class base64ShareCall implements WXBaseApi.WXShareListener{
        /**
         * Path of the temporary image written by shareBase64Img. It is deleted on success, error,
         * cancel or activity stop, but not on start.
         */
        public String savePath;
        public ShareContentJson data;

        public base64ShareCall(String savePath,ShareContentJson data){
            this.savePath = savePath;
            this.data = data;
        }

        @Override
        public void onSuccess(String msg) {
            FileUtils.deleteFile(savePath);
        }

        @Override
        public void onError(String errCode,String errMsg) {
            // Shows only the message, not the code as PlatformCallback.onError does, before
            // removing the file.
            Tools.showToast(errMsg);
            FileUtils.deleteFile(savePath);
        }

        @Override
        public void onCancel() {
            FileUtils.deleteFile(savePath);
        }

        @Override
        public void onActivityStop() {
            FileUtils.deleteFile(savePath);
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * 是否有微信
     *
     * @return true表示有微信
     */
    @JavascriptInterface
    public boolean isHasWeChat() {
        // Asks Tools.isAppInstalled about a fixed package name, using mActivity as the context.
        return Tools.isAppInstalled(mActivity, "com.tencent.mm");
    }

    /**
     * 下载文件
     *
     * @param url
     */
    @JavascriptInterface
    public void download(String url) {
        if (mActivity == null) return;
        if (TextUtils.isEmpty(url)) return;
    }


    /**
     * 页面跳转
     *
     * @param baseUrl
     */
    @JavascriptInterface
    public void jumpTo(final String baseUrl) {
        Logger.e("==============baseUrl:"+baseUrl);
        // Posts the jump through a new Handler on the calling thread's Looper with zero delay, so
        // H5UrlJumpHelper.jumpTo runs after this bridge call returns instead of inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                H5UrlJumpHelper.jumpTo(baseUrl);
            }
        },0);
    }

    /**
     * 获取对应渠道的AppKeyID
     * @param shareTag
     * @return
     */
    @JavascriptInterface
    public String getAppKeyId(String shareTag){
        // Defaults to the stored, non-decrypted value; this is the form sent to the page in every
        // detailShareClick report.
        return getAppKeyId(shareTag,true);
    }

    /**
     * 获取对应渠道的AppKeyID
     *
     * @param shareTag
     * @param isGroupPraise true返回原值，false返回解密后的值
     * @return
     */
    @JavascriptInterface
    public String getAppKeyId(String shareTag, boolean isGroupPraise) {
        // Only the tags "weixin" and "weixintmline" have keys; any other tag falls through to the
        // empty string at the end. With isGroupPraise false, the stored value is decrypted with
        // Service_Key and Service_KeyIv.
        SharePkgModel obj = User.get().getPkgObj();
        if (isGroupPraise) {
            if (shareTag.equals("weixin")) return obj.groupAppKeyID;
            else if (shareTag.equals("weixintmline")) return obj.timeLineAppKeyID;
        } else {
            if (shareTag.equals("weixin"))
                return AesEncryptionUtil.decrypt(obj.groupAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
             else if (shareTag.equals("weixintmline"))
                return AesEncryptionUtil.decrypt(obj.timeLineAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
        }
        return "";
    }

    /**
     * 打开Web网页
     *
     * @param url   链接
     * @param title 标题
     */
    @JavascriptInterface
    public void openWeb(String url, String title) {
        WebContentBean webContentBean = new WebContentBean();
        webContentBean.title = title;
        webContentBean.url = url;
        H5UrlJumpHelper.jumpTo("renrenkan://openWeb_" + new Gson().toJson(webContentBean));
    }

    /**
     * 打开Web网页
     *
     * @param url
     * @param title    标题
     * @param isScreen 对应WebContentBean的hide
     */
    @JavascriptInterface
    public void openWeb(String url, String title, boolean isScreen) {
        WebContentBean webContentBean = new WebContentBean();
        webContentBean.title = title;
        webContentBean.url = url;
        // isScreen is stored in the bean's hide field; otherwise this matches the two-argument
        // overload.
        webContentBean.hide = isScreen;
        H5UrlJumpHelper.jumpTo("renrenkan://openWeb_" + new Gson().toJson(webContentBean));
    }

    /**
     * 打赏
     *
     * @param userId 用户唯一id
     */
    @JavascriptInterface
    public void rewards(String userId) {
        if (mActivity == null) return;
        // Needs a host, but DialogUtil.showDialog receives only the user id.
        DialogUtil.showDialog(userId);
    }

    /**
     * 设置右边标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setRightTitle(String title) {
        // Delegates with an empty description.
        setRightTitle(title, "");
    }

    /**
     * 设置右边标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setRightTitle(String title, String desc) {
        if (mActivity == null) return;
        // Only a WebContentActivity has a right title; under a HomeFragment host the call does
        // nothing.
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).setRightTitle(title, desc);
        }
    }

    /**
     * 隐藏Toolbar和color
     */
    @JavascriptInterface
    public void hideToolbar() {
        if (mActivity == null) return;
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).hideToolbar();
        }
    }

    /**
     * 隐藏Toolbar和color
     */
    @JavascriptInterface
    public void hideAll() {
        if (mActivity == null) return;
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).hideAll();
        }
    }


    /**
     * 改变状态栏颜色数组
     *
     * @param json 改变的十六进制颜色(json)
     */
    @JavascriptInterface
    public void barColors(String json) {
        try {
            // Expects an object with a colors array. A null object or a missing or empty array is
            // ignored, and malformed JSON is only logged.
            H5Colors obj = OkhttpUtil.GSON.fromJson(json, H5Colors.class);
            if (obj != null) {
                if (obj.colors != null && obj.colors.length > 0) {
                    stateBarColors(obj.colors);
                }
            }
        } catch (JsonSyntaxException e) {
            Logger.e("json解析失败:" + e.getMessage());
        }
    }

    /**
     * 改变状态栏颜色数组
     *
     * @param target 改变的十六进制颜色(数组)
     */
    @JavascriptInterface
    public void stateBarColors(String[] target) {
        if (mActivity == null) return;
        // A WebContentActivity host takes precedence, and otherwise only a HomeFragment is
        // updated.
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).stateBarColor(target);
        }else if(mFragment!=null&&mFragment instanceof HomeFragment){
            ((HomeFragment) mFragment).stateBarColor(target);
        }
    }

    /**
     * 改变状态栏颜色
     *
     * @param target 改变的十六进制颜色
     */
    @JavascriptInterface
    public void stateBarColors(String target) {
        // Wraps one colour in a one-element array, so both forms reach the same host method.
        stateBarColors(new String[]{target});
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setTitle(String title) {
        if (mActivity == null) return;
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).setToolbarTitle(title);
        }
    }

    /**
     * 关闭Webview加载loading
     */
    @JavascriptInterface
    public void closeLoading() {
        if (mActivity == null) return;
        // Closes the loading indicator of whichever host is present.
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).closeLoading();
        }else if(mFragment!=null&&mFragment instanceof HomeFragment){
            ((HomeFragment) mFragment).closeLoading();
        }
    }

    /**
     * 导航切换
     * @param type
     */
    @JavascriptInterface
    public void bottomSwitch(int type,int tag){
        Logger.e("---导航--:"+type+",height:"+tag);
        if (mActivity == null) return;
        // Only a HomeFragment host handles the switch; both integers are passed through unchanged.
        if(mFragment!=null&&mFragment instanceof HomeFragment){
            ((HomeFragment) mFragment).bottomSwitch(type,tag);
        }
    }

    /**
     * 是否有活动按钮
     * @return
     */
    @JavascriptInterface
    public boolean isHaveActivity() {
        AllAppModel allApp = User.get().getAllApp();
        // Any missing piece hides the button: no config, no activeButton, is_show false, an empty
        // icon, or is_content false all give false.
        if(allApp==null|| allApp.activeButton==null ||!allApp.activeButton.is_show || TextUtils.isEmpty(allApp.activeButton.icon) ||  !allApp.is_content){
            return false;
        }
        return true;
    }

    /**
     * 释放弹窗和页面引用
     */
    public void destroy() {
        // Dismisses the picker and then drops the host references. After this, the null checks
        // make most bridge methods return without acting. The loading view in load is left alone.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        mActivity = null;
        mFragment = null;
    }

    /**
     * Loading view created by showLoad; dismissLoad resets it to null, and so does a failure
     * inside showLoad.
     */
    public UILoad load;

    /**
     * 显示加载loading
     */
    @JavascriptInterface
    public void showLoad() {
        showLoad("");
    }

    /**
     * 显示加载loading
     * @param msg 加载提示语
     */
    @JavascriptInterface
    public void showLoad(String msg) {
        try {
            if(mActivity==null) return;
            // loading框显示
            if (load != null && load.isShowing()) {
                load.dismiss();
            }
            load = null;
            load = UILoad.using(mActivity).textStr(TextUtils.isEmpty(msg)?"":msg);
            load.show();
        } catch (Exception e) {
            // If building or showing fails, the reference is dropped so dismissLoad has nothing
            // stale to close.
            load = null;
        }
    }

    /**
     * 关闭加载loading
     */
    @JavascriptInterface
    public void dismissLoad() {
        try {
            UILoad load = null;
            if (load != null && load.isShowing()) {
                load.dismiss();
            }
            load = null;
            // Closes the view held in the field and then clears it. An exception here also leaves
            // the field null.
            if (this.load != null && this.load.isShowing()) {
                this.load.dismiss();
            }
            this.load = null;
        } catch (Exception e) {
            this.load = null;
        }
    }

    /**
     * 版本标识
     */
    @JavascriptInterface
    public int getVersionFlag(){
        // A fixed value of 1 that the page can read.
        return 1;
    }

    @JavascriptInterface
    public void closeSchedule() {
        Logger.e("关闭日程提醒");
        // Marks the reminder as not set and restarts the timestamp. With warnFlag 1,
        // isOpenSchedule then reports true only once five more days have passed.
        ScheduleSp.getInstance().isSetSchedule(false).setTimes(System.currentTimeMillis());
    }

    @JavascriptInterface
    public void setSchedule(String data) {
        Logger.e("日程提醒:" + data);
        // With calendar permission the events are added at once. Otherwise permission is requested
        // on ActivityManager's current activity, and onPermissionOk adds them. Unlike the share
        // flows, this one resumes after the user grants access.
        if (PermissionUtils.checkCalendar(BaseApp.getInstance())) {
            addSchedule(data);
        } else {
            PermissionTool.get().requestPermission(ActivityManager.getAppInstance().currentActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 100, new PermissionCallImpl() {
                @Override
                public void onPermissionOk() {
                    Logger.e("日程:onPermissionOk");
                    addSchedule(data);
                }

            });
        }
    }

    @JavascriptInterface
    public void addSchedule(String data) {
        try {
            // data must be a JSON array of ScheduleBean. The entries are written to the calendar,
            // and the state is then recorded as set, not declined, and timestamped now.
            List<ScheduleBean> list = OkhttpUtil.GSON.fromJson(data, new TypeToken<List<ScheduleBean>>() {
            }.getType());
            ScheduleTool.get().addSchedule(list);
            ScheduleSp.getInstance().isSetSchedule(true).isNotAdd(false).setTimes(System.currentTimeMillis());
            // Creates one alarm per entry at its start time, titled with its title, using
            // mActivity as the context.
            for (int i = 0; i < list.size(); i++) {
                AlarmHelper.createAlarm(mActivity,true,list.get(i).getStartTime(),list.get(i).title);
            }
        } catch (JsonSyntaxException e) {
            Logger.e("日程json解析异常:" + e.getMessage());
        }
    }

    @JavascriptInterface
    public boolean isOpenSchedule() {
        Logger.e("===isOpenSchedule");
        // Flag 1 allows the reminder prompt under the rules below, flag 2 disables the feature,
        // and any other value gives false.
        int warnFlag = AppConfigHelper.get().getWarnFlag();
        if (warnFlag == 1) {    // 关闭了天数
            // 距上次设置是否已满5天
            boolean fiveDaysPassed = System.currentTimeMillis() - ScheduleSp.getInstance().getTimes() >= 5 * 24 * 60 * 60 * 1000L;
            boolean isSetSchedule = ScheduleSp.getInstance().isSetSchedule();
            boolean isNotAdd = ScheduleSp.getInstance().isNotAdd();
            Logger.e("日程isOpenSchedule:" + fiveDaysPassed + ",bool:" + isSetSchedule+",isNotAdd:"+isNotAdd);
            if (isSetSchedule) {
                boolean isPermission = PermissionUtils.checkCalendar(mActivity);
                // If the user chose not to add events, or calendar permission has been lost, the
                // answer is isNotAdd itself: true when they declined, false when only the
                // permission is missing.
                if(isNotAdd||!isPermission){
                    // 不在将事件添加到日历或者对应的权限没有
                    return ScheduleSp.getInstance().isNotAdd();
                }
                // With permission granted and events expected, returns true when the calendar
                // query finds none (null or empty), so the page can offer to add them again.
                List<CalendarEventPojo> calendarEventPojos = ScheduleTool.queryCalendarEvent();
                return calendarEventPojos == null || calendarEventPojos.size() == 0;
            } else {
                return fiveDaysPassed;
            }
        } else if (warnFlag == 2) { // 不显示
            // Resets the state to not set and declined, and removes the calendar account through
            // ScheduleTool when permission is held. The result is always false.
            ScheduleSp.getInstance().isSetSchedule(false).isNotAdd(true).setTimes(System.currentTimeMillis());
            if(PermissionUtils.checkCalendar(BaseApp.getInstance())){
                ScheduleTool.get().deleteAccount();
            }
            return false;
        }
        return false;
    }

    @JavascriptInterface
    public void toast(String msg) {
        // Plain toast at the default position.
        toast(msg, false);
    }

    /**
     * toast
     *
     * @param msg
     * @param isCenter
     */
    @JavascriptInterface
    public void toast(String msg, boolean isCenter) {
        Logger.e("---toast:"+msg);
        if (isCenter) {
            Tools.showToastCenter(msg,Gravity.CENTER);
        } else {
            Tools.showToast(msg);
        }
    }

    /**
     * 调用自身的方法
     *
     * @param method
     */
    @JavascriptInterface
    public void load(String method) {
        Logger.e("---h5调用自己的方法:"+method);
        if (mActivity == null) return;
        // A WebContentActivity host runs the string through toFun, and a HomeFragment through
        // load. The callbacks in this class call it with "javascript:" strings built from function
        // names the page supplied.
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).toFun(method);
        }else if(mFragment!=null&&mFragment instanceof HomeFragment){
            ((HomeFragment) mFragment).load(method);
        }
    }

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void finish() {
        if (mActivity == null) return;
        // Finishes the host activity even when it is the one holding a HomeFragment.
        mActivity.finish();
    }

    /**
     * 发送广播
     *
     * @param action
     */
    @JavascriptInterface
    public void sendAction(String action) {
        // Sends a bare broadcast with the page's action and no extras.
        SendRecvHelper.send(BaseApp.getInstance(),action);
    }

    /**
     * 发送广播
     *
     * @param action 广播标识
     * @param key    参数名
     * @param value  参数址
     */
    @JavascriptInterface
    public void sendActionForString(String action, String[] key, String[] value) {
        Intent intent = new Intent(action);
        // Extras are added only when both arrays exist and have the same length; otherwise the
        // broadcast is still sent with no extras. For example, keys ["a","b"] with values ["1"]
        // sends the action alone.
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getInstance(),intent);
    }

    /**
     * 发送广播
     *
     * @param action 广播标识
     * @param key    参数名
     * @param value  参数址
     */
    @JavascriptInterface
    public void sendActionForInt(String action, String[] key, int[] value) {
        Intent intent = new Intent(action);
        // Same pairing rule as sendActionForString, with int extras.
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getInstance(), intent);
    }

    /**
     * 发送广播
     *
     * @param action 广播标识
     * @param key    参数名
     * @param value  参数安
     */
    @JavascriptInterface
    public void sendActionForBool(String action, String[] key, boolean[] value) {
        Intent intent = new Intent(action);
        // Same pairing rule, with boolean extras.
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getInstance(), intent);
    }

    /**
     * json传值
     *
     * @param action 广播标识
     * @param key    参数名
     * @param json   json值
     */
    @JavascriptInterface
    public void sendActionForJson(String action, String key, String json) {
        Intent intent = new Intent(action);
        // The JSON text is sent as one String extra; a null key or null json sends the action with
        // no extra.
        if (key != null && json != null) {
            intent.putExtra(key, json);
        }
        SendRecvHelper.send(BaseApp.getInstance(), intent);
    }


    /**
     * 系统类型
     */
    @JavascriptInterface
    public String os() {
        // Constant platform label for the page.
        return "android";
    }

    /**
     * ver
     * 广告版本
     */
    @JavascriptInterface
    public int ver(){
        // Constant value of 1.
        return 1;
    }

    /**
     * media	媒体id是空代表未分配后台不下发数据
     */
    @JavascriptInterface
    public String media(){
        // Returns a fixed string; mediaCode returns the same value.
        return "10014";
    }

    /**
     * media	媒体id是空代表未分配后台不下发数据
     */
    @JavascriptInterface
    public String mediaCode(){
        return "10014";
    }

    /**
     * 获取剪切板内容
     *
     * @return
     */
    @JavascriptInterface
    public String getClipboardContent() {
        return Tools.getClipboardContent(BaseApp.getInstance());
    }

    /**
     * 复制文本到系统剪贴板
     *
     * @param text 需要复制的文本
     */
    @JavascriptInterface
    public void copyText(String text) {
        Logger.e("--copy--:" + text);
        Tools.copyString(text, BaseApp.getInstance());
        Tools.showToastCenter("复制成功",Gravity.CENTER);
    }

    /**
     * 跳转系统浏览器加载链接
     *
     * @param url 链接
     */
    @JavascriptInterface
    public void systemBrowser(String url) {
        Logger.e("--systemBrowser--:" + url);
        Tools.jumpSystem(mActivity, url);
    }

    /**
     * 下载APK,默认生成名
     *
     * @param url apk链接
     */
    @JavascriptInterface
    public void downloadApk(String url) {
        // The generated name is "app" followed by the current time in milliseconds and ".apk".
        String name = "app" + System.currentTimeMillis() + ".apk";
        downloadApk(name, url);
    }

    /**
     * 下载APK,默认生成名
     *
     * @param fileName 文件名称
     * @param url      apk链接
     */
    public void downloadApk(String fileName, String url) {
        // ".apk" is appended only when the name contains it nowhere. "game" becomes "game.apk",
        // while "game.apk.bak" stays as it is because lastIndexOf finds ".apk". An empty name gets
        // the timestamp form.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.lastIndexOf(".apk") == -1)
                fileName = fileName + ".apk";
        } else {
            fileName = "app" + System.currentTimeMillis() + ".apk";
        }
        if (mActivity == null) return;
        if (TextUtils.isEmpty(url)) return;
        // The download needs the host activity; DownloadFileTool takes it from here.
        DownloadFileTool downLoadPicUtils = new DownloadFileTool(mActivity);
        downLoadPicUtils.downloadApkFile(fileName, url);
    }

    /**
     * 模拟返回按键
     */
    @JavascriptInterface
    public void onBackPressed() {
        if (mActivity == null) return;
        // Triggers the host's normal back handling instead of the WebView's own history.
        mActivity.onBackPressed();
    }

    /**
     * 保存base64数据生成图片
     * @param img
     */
    @JavascriptInterface
    public void saveBase64Image(String img){
        // Saves without the confirmation dialog.
        saveImage(img,0,false);
    }

    /**
     * 保存网络图片数据到本地
     * @param img
     */
    @JavascriptInterface
    public void saveHttpImage(String img){
        // Network variant, also without the dialog.
        saveImage(img,1,false);
    }

    /**
     * 保存图片到本地
     *
     * @param img
     * @param type 0base64,1http
     */
    @JavascriptInterface
    public void saveImage(final String img,final int type, final boolean isShow) {
        Logger.e("保存图片:" + img+",type:"+type);
        if (TextUtils.isEmpty(img)) return;
        if (mActivity == null) return;
        // 申请权限
        boolean isPermissions_ok = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
        // Same permission gate as the share flows: the method returns after requesting, and the
        // page must call again.
        if (!isPermissions_ok) {
            // 申请权限
            PermissionTool.get().requestPermission(mActivity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                @Override
                public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                    PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                    });
                }

                @Override
                public void onPermissionOk() {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }
            });
            return;
        }
        // Type 0 is base64 and type 1 is a network image; any other value does nothing. For
        // base64, isShow first offers a one-item list dialog; for network images it is passed to
        // SaveImg.saveImage.
        switch (type){
            case 0:
                // base64处理
                if (isShow) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setItems(new String[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.e("保存图片2");
                            savebase64(img, dialog);
                        }
                    });
                    builder.show();
                } else {
                    savebase64(img, null);
                }
                break;
            case 1:
                // http处理
                SaveImg.saveImage(mActivity,isShow,img);
                break;
        }
    }

    public void savebase64(String img, DialogInterface dialog) {
        try {
            // 生成bitmap文件
            File file = SaveImg.createDownLoadDir(BaseApp.getInstance());
            String path = file.getPath();
            // The name depends only on the current time: the MD5 of the millisecond value followed
            // by "base64image", plus ".jpg".
            String name = MD5Utils.md5(System.currentTimeMillis() + "base64image") + ".jpg";
            file = new File(path, name);
            // The file is created before writing, so a failed write leaves an empty file that the
            // failure branch removes.
            if (!file.exists()) {
                file.createNewFile();
            }
            boolean saved = Base64Utils.base64ToFile(img, file.getPath());
            if (saved) {
                // 可以在相册查找到
                toast("保存成功");
                // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI makes the media
                // scanner index the image so it appears in the gallery.
                Uri uri = Uri.fromFile(file);
                // 通知相册更新
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } else {
                file.delete();
                toast("保存失败");
            }
            if (dialog != null)
                dialog.dismiss();
            // Also closes the loading view, whether or not the page opened one.
            dismissLoad();
        } catch (IOException e) {
            Logger.e("保存图片失败:" + e.getMessage());
        }
    }


    /**
     * http网络请求
     *
     * @param url     请求地址
     * @param type    GET或POST
     * @param json    json对象
     * @param success 成功后h5的方法
     * @param error   失败后h5的方法
     */
    @JavascriptInterface
    public void http(String url, String type, String json, final String success, final String error) {
        // type must be exactly "GET" or "POST"; any other value sends nothing. success and error
        // go to the host's load as given, and the response body is not forwarded.
        Logger.e("AndroidJsHelper_http:" + url + ",type:" + type + ",json:" + json+",success:"+success+",error:"+error);
        OkRequestCallback callback = new OkRequestCallback<String>() {
            @Override
            public void onResponse(String data) {
                if(mActivity==null) return;
                if(mActivity instanceof WebContentActivity) {
                    ((WebContentActivity) mActivity).load(success);
                }else if(mFragment!=null&&mFragment instanceof HomeFragment){
                    ((HomeFragment) mFragment).load(success);
                }
            }

            @Override
            public void onError(Exception resultException) {
                if(mActivity==null) return;
                if(mActivity instanceof WebContentActivity) {
                    ((WebContentActivity) mActivity).load(error);
                }else if(mFragment!=null&&mFragment instanceof HomeFragment){
                    ((HomeFragment) mFragment).load(error);
                }
            }
        };
        if (type.equals("GET")) {
            // The GET path sends no body, so json is ignored.
            HttpApi.getInstance().getAsync(url, callback,null, null);
        } else if (type.equals("POST")) {
            // POST wraps the page's json text as the request body.
            OkHttpBaseRequest obj = new OkHttpBaseRequest(json);

            HttpApi.getInstance().postAsyncJson(url, callback, obj, null);
        }
    }

    /**
     * 分享小程序
     * @param json    小程序各个参数的json
     */
    @JavascriptInterface
    public void shareMiniProgram(String json) {
        Logger.e("h5返回的小程序分享数据:" + json);
        if(mActivity==null) return;
        if(!TextUtils.isEmpty(json)){
            // 申请权限
            boolean isPermissions_ok = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
            // Same permission gate as the other share flows.
            if (!isPermissions_ok) {
                // 申请权限
                PermissionTool.get().requestPermission(mActivity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                    @Override
                    public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                        PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                        });
                    }

                    @Override
                    public void onPermissionOk() {

                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                });
                return;
            }
            try {
                ShareMiniProgramJson miniProgram = new Gson().fromJson(json, new TypeToken<ShareMiniProgramJson>() {
                }.getType());
                if (miniProgram != null) {
                    // onStart requests the first-share reward for every mini-program share.
                    // onSuccess reports the "weixin" channel to the page and broadcasts
                    // act_detail_goback under the same user condition as PlatformCallback.
                    ShareMiniProgramSDK.miniShare(miniProgram,new WXBaseApi.WXShareListener() {
                        @Override
                        public void onStart() {
                            Logger.e("h5分享小程序开始");
                            Logger.e("all---第一次分享jifei--");
                            CustomHttpReq.firstShareReward();
                        }

                        @Override
                        public void onSuccess(String msg) {
                            Logger.e("h5分享小程序成功:" + msg);
                            Tools.showToast("分享成功");
                            // 回传分享渠道
                            load("javascript:detailShareClick('"+getAppKeyId("weixin")+"','weixin')");
                            if (!User.get().isNewUser() && User.get().isFirstShareArt()) {
                                //第一次分享文章后，通知跳转
                                SendRecvHelper.send(BaseApp.getInstance(),"act_detail_goback");
                            }
                        }

                        @Override
                        public void onError(String errCode,String errMsg) {
                            Logger.e("h5分享小程序失败:"+errCode+","+errMsg);
                            Tools.showToast("分享失败:"+errMsg);
                        }

                        @Override
                        public void onCancel() {
                            Logger.e("h5分享小程序取消");
                        }

                        @Override
                        public void onActivityStop() {
                            Logger.e("h5分享小程序activityStop");
                        }
                    });
                }
            } catch (JsonSyntaxException e) {
                Logger.e("分享小程序解析错误:"+e.getMessage());
            }
        }
    }

    /**
     * 启动小程序
     * @param json    小程序各个参数的json
     */
    @JavascriptInterface
    public void launchMiniProgram(String json) {
        Logger.e("h5返回的唤起小程序数据:" + json);
        // Unlike shareMiniProgram, there is no host or permission check before launching; parse
        // errors are only logged.
        try {
            ShareMiniProgramJson miniProgram = new Gson().fromJson(json, new TypeToken<ShareMiniProgramJson>() {
            }.getType());
            if (miniProgram != null) {
                ShareMiniProgramSDK.launchMini(miniProgram,new WXBaseApi.WXShareListener() {
                    @Override
                    public void onStart() {
                        Logger.e("h5唤起小程序开始");
                    }

                    @Override
                    public void onSuccess(String msg) {
                        Logger.e("h5唤起小程序成功:" + msg);
                        // 回传分享渠道
                        load("javascript:detailShareClick('"+getAppKeyId("weixin")+"','weixin')");
                    }

                    @Override
                    public void onError(String errCode,String errMsg) {
                        Logger.e("h5唤起小程序失败:"+errCode+","+errMsg);
                        Tools.showToast("打开失败:"+errMsg);
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("h5唤起小程序取消");
                    }

                    @Override
                    public void onActivityStop() {
                        Logger.e("h5唤起小程序activityStop");
                    }
                });
            }
        } catch (JsonSyntaxException e) {
            Logger.e("唤起小程序解析错误:"+e.getMessage());
        }
    }

    /**
     * post网络请求
     *
     * @param url     请求地址
     * @param json    json对象
     * @param success 成功后h5的方法
     * @param error   失败后h5的方法
     */
    @JavascriptInterface
    public void post(String url,String json,final String success,final String error){
        Logger.e("post=====:" + url + ",json:" + json);
        Logger.e("post=====sucFun:" + success + ",errFun:" + error);
        HttpApi.getInstance().postAsyncJson(url, new OkRequestCallback<String>() {
            @Override
            public void onResponse(String data) {
                // JSONObject.quote turns the body into one quoted, escaped string argument. For
                // example, success "onOk" with body {"a":1} loads javascript:onOk("{\"a\":1}").
                load("javascript:"+success+"("+JSONObject.quote(data)+")");
            }

            @Override
            public void onError(Exception resultException) {
                // The error handler gets the exception message as a quoted string, or the text
                // null when there is no message.
                load("javascript:"+error+"("+JSONObject.quote(resultException.getMessage())+")");
            }
        }, new OkHttpBaseRequest(json), null);
    }
    /**
     * http网络请求
     *
     * @param json json对象
     */
    @JavascriptInterface
    public void http(String json){
        Logger.e("网络请求json:"+json);
        try {
            // Prefixing "" turns a null json into the text "null", which Gson parses to a null
            // object, so the guard below rejects it without a parse error.
            final H5HttpBean data = new Gson().fromJson("" + json, H5HttpBean.class);
            // url and http are required. http must be lower case "post" or "get", and for post,
            // type must be "json" or "params". Values that match none of these send nothing.
            if(data!=null&&!TextUtils.isEmpty(data.url)&&!TextUtils.isEmpty(data.http)){
                OkRequestCallback callback = new OkRequestCallback<String>() {
                    @Override
                    public void onResponse(String results) {
                        // Results are dropped once the host is gone or finishing, and an empty
                        // success or error name also skips the call.
                        if(mActivity==null||mActivity.isFinishing()) return;
                        if(!TextUtils.isEmpty(data.success)){
                            load("javascript:"+data.success+"("+JSONObject.quote(results)+")");
                        }
                    }

                    @Override
                    public void onError(Exception resultException) {
                        if(mActivity==null||mActivity.isFinishing()) return;
                        if(!TextUtils.isEmpty(data.error)){
                            load("javascript:"+data.error+"("+JSONObject.quote(resultException.getMessage())+")");
                        }
                    }
                };
                if(data.http.equals("post")){
                    if(data.type.equals("json")){
                        // A json post with empty data sends nothing. With encrypt set, the body is
                        // encrypted with Key and KeyIv before sending, and loading adds a
                        // UIHttpLoad on the host.
                        if(!TextUtils.isEmpty(data.data)){
                            String jsonData = data.data;
                            if(data.encrypt){
                                //加密一下
                                jsonData = AesEncryptionUtil.encrypt(data.data,WZConstant.Key,WZConstant.KeyIv);
                            }
                            HttpApi.getInstance().postAsyncJson(data.url,callback,new OkHttpBaseRequest(jsonData),data.loading&&mActivity!=null?new UIHttpLoad(mActivity):null);
                        }
                    }else if(data.type.equals("params")){
                        // Form posts and gets both build the request from data.getParams().
                        HttpApi.getInstance().postAsyncParams(data.url,callback,new OkHttpBaseRequest(data.getParams()),data.loading&&mActivity!=null?new UIHttpLoad(mActivity):null);
                    }
                }else if(data.http.equals("get")){
                    HttpApi.getInstance().getAsync(data.url,callback,new OkHttpBaseRequest(data.getParams()),data.loading&&mActivity!=null?new UIHttpLoad(mActivity):null);
                }
            }
        } catch (JsonSyntaxException e) {
            Logger.e("网络请求解析失败:"+e);
        }
    }

    /**
     * 加密
     * @param data
     * @return
     */
    @JavascriptInterface
    public String encrypt(String data){
        Logger.e("加密字符串:"+data);
        // Uses the Key and KeyIv pair, the same one as the encrypt flag in http(String), not the
        // Service_Key pair used for app key IDs.
        return AesEncryptionUtil.encrypt(data,WZConstant.Key,WZConstant.KeyIv);
    }

    /**
     * 解密
     * @param data
     * @return
     */
    @JavascriptInterface
    public String decrypt(String data){
        Logger.e("解密字符串:"+data);
        // The inverse of encrypt with the same key pair.
        return AesEncryptionUtil.decrypt(data,WZConstant.Key,WZConstant.KeyIv);
    }

    /**
     * 暂停，空实现
     */
    public void pause(){
    }

    /**
     * 改变状态栏颜色数组
     * @param color 改变的十六进制颜色(数组)
     */
    @JavascriptInterface
    public void barColorArr(String[] color) {
        // Same routing and effect as stateBarColors(String[]).
        if (mActivity == null) return;
        if(mActivity instanceof WebContentActivity) {
            ((WebContentActivity) mActivity).stateBarColor(color);
        }else if(mFragment!=null&&mFragment instanceof HomeFragment){
            ((HomeFragment) mFragment).stateBarColor(color);
        }
    }

    /**
     * 对于详情页面-jsStr
     * 记录当前页面URL
     * @return
     */
    @JavascriptInterface
    public String getPageUrl(){
        // The page URL is held on the application object, so it outlives this helper and its host.
        return BaseApp.getInstance().getPageUrl();
    }

    /**
     * 设置当前需要加载的文章的URL
     * @param url
     */
    @JavascriptInterface
    public void setPageUrl(String url){
        BaseApp.getInstance().setPageUrl(url);
    }

    /**
     * 公众号--文章导流接口
     * @param json
     */
    @JavascriptInterface
    public void importArt(final String json){
        // Wraps the page JSON in an ImportArtVideBean with the fixed "gongzhonghao" kind and
        // titles, then routes it through importAV on the handler obtained from HttpApi.
        HttpApi.getInstance().obtainHandler().post(()->{
            importAV(OkhttpUtil.GSON.toJson(new ImportArtVideBean(json,"gongzhonghao","搜索公众号文章","公众号文章详情")));
        });
    }

    /**
     * 视频--文章导流接口
     * @param json
     */
    @JavascriptInterface
    public void importVideo(final String json){
        HttpApi.getInstance().obtainHandler().post(()->{
            // Same as importArt with the "txvideo" kind and its titles.
            importAV(OkhttpUtil.GSON.toJson(new ImportArtVideBean(json,"txvideo","搜索腾讯视频","腾讯视频详情")));
        });
    }

    /**
     * 腾讯视频
     */
    @JavascriptInterface
    public void importTencent(){
        HttpApi.getInstance().obtainHandler().post(()->{
            H5UrlJumpHelper.jumpTo("renrenkan://import:"+OkhttpUtil.GSON.toJson(new ImportArtVideBean("https://m.v.qq.com/search.html?act=0&keyWord=%E7%BE%8E%E5%A5%B3","txvideo","搜索腾讯视频","腾讯视频详情")));
        });
    }

    /**
     * 公众号文章
     */
    @JavascriptInterface
    public void importThePublic(){
        HttpApi.getInstance().obtainHandler().post(()->{
            H5UrlJumpHelper.jumpTo("renrenkan://import:"+OkhttpUtil.GSON.toJson(new ImportArtVideBean("https://weixin.sogou.com","gongzhonghao","搜索公众号文章","公众号文章详情")));
        });
    }

    /**
     * 导流跳转
     * @param json 导流参数json
     */
    @JavascriptInterface
    public void importAV(String json){
        H5UrlJumpHelper.jumpTo("renrenkan://import:"+json);
    }

    /**
     * URL handed over by setUrl for a later getUrl; it lives only as long as this helper instance.
     */
    String wurl;
    /**
     * 公众号文章导流
     * 设置需要加载的Url
     * @param url
     */
    @JavascriptInterface
    public void setUrl(String url){
        this.wurl = url;
    }

    /**
     * 公众号文章导流
     * 得到需要加载的Url
     * @return
     */
    @JavascriptInterface
    public String getUrl(){
        // A null or empty value becomes "", so the page never receives null.
        if(TextUtils.isEmpty(wurl)) return "";
        return wurl;
    }

    /**
     * 是否有日程提醒
     * @return 1有，0没有
     */
    @JavascriptInterface
    public int hasSchedule() {
        // Converts ScheduleTool.check() to 1 or 0 for the page.
        return ScheduleTool.get().check() ? 1 : 0;
    }

}
