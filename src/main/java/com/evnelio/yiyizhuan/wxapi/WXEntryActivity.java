/*
 * Activity that carries out one WeChat request prepared elsewhere in the app and reports its
 * outcome to listeners held by WXHandlelistenerImpl.with(). init() passes the launching intent to
 * the app's WeChat API. If a pending API object exists, it then dispatches on that object's open
 * type to auth, share, mini-program launch or app-data sending, and each of these sends a request
 * through BaseApp's WeChat API. Results come back through onResp, which maps the error code and
 * response type onto the matching listener and finishes. Lifecycle hooks share the isJumpWX and
 * isAppToHere flags: returning after a pause ends share, mini-program and app-data flows, and an
 * activity opened with no pending request finishes on resume.
 */
package com.evnelio.yiyizhuan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.loadding.UILoad;
import com.evnelio.yiyizhuan.wxapi.sdk.IWeChatActivity;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXUserInfoListener;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.UserInfoImpl;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXHandlelistenerImpl;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WeChatMediaObjectImpl;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;

import weiying.customlib.app.handler.HandlerHelperAdapter;

public class WXEntryActivity extends IWeChatActivity implements IWXAPIEventHandler, Handler.Callback {
    /**
     * Loading dialog created in init and shown only by share() while the media object is prepared;
     * it is dismissed on pause, stop, destroy and onActivityStop.
     */
    private UILoad load;


    @Override
    protected void init() {
        log("#######init#####");
        // Dim amount 0.1 and no dismissal on outside touch, so a tap cannot close the dialog while
        // media is being prepared.
        load = UILoad.using(this);
        load.setDimAmount(0.1f);
        load.textStr("正在加载,请稍后...");
        load.setCanceledOnTouchOutside(false);

        // The intent is handled before the open-type check, so any response it carries reaches
        // onResp or onReq first. This is the only work done when no pending API exists.
        BaseApp.getInstance().getmWxApi().handleIntent(getIntent(), this);
        // A non-null API means the app queued a request. isAppToHere records this so onResume
        // keeps the activity open; without it the activity closes in onResume after handling the
        // intent.
        if (WXHandlelistenerImpl.with().getApi() != null) {
            isAppToHere = true;
            // The open type picks the flow: 4370 auth, 4369 share, 4371 mini program, 4372 app
            // data. Any other value reports an error to whichever of the share and auth listeners
            // is set, then finishes.
            if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4370) {
                auth();
            } else if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4369) {
                share();
            } else if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4371) {
                launchMini();
            } else if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4372) {
                sendAppData();
            } else {
                if (WXHandlelistenerImpl.with().getWxShareListener() != null)
                    WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "打开类型不对");
                if (WXHandlelistenerImpl.with().getWxAutoListener() != null)
                    WXHandlelistenerImpl.with().getWxAutoListener().onError("打开类型不对");
                finish();
            }
            // Runs after every branch, including the error branch that already called finish();
            // the receiver is unregistered in onDestroy.
            regReceiver();
        } else {
            isAppToHere = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log("##########onNewIntent#######");
        // The handler is created here only if none exists yet; share() and the timeout guards post
        // to it.
        if (mHandler == null)
            mHandler = new HandlerHelperAdapter<>(this, this);
        // setIntent makes later getIntent() calls return this new intent rather than the original
        // launch intent.
        setIntent(intent);
        if (BaseApp.getInstance().getmWxApi() != null) {
            BaseApp.getInstance().getmWxApi().handleIntent(intent, this);
        }
        regReceiver();
    }

    /**
     * Registers a receiver for ACTION_THIS_APP_NO_INSTALL unless the package manager already
     * resolves a receiver for that action. The receiver object is built once and reused on later
     * calls. On receipt it calls CustomHttpReq.getSharePkg() and finishes the activity.
     */
    private void regReceiver() {
        Intent query = new Intent("ACTION_THIS_APP_NO_INSTALL");
        query.setAction("ACTION_THIS_APP_NO_INSTALL");
        List<ResolveInfo> list = getPackageManager().queryBroadcastReceivers(query, 0);
        if (list == null || list.isEmpty()) {
            log("--未注册微信监听广播--");
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        log("------收到广播------:" + intent.getAction());
                        // The action is checked for emptiness first, so a null action never
                        // reaches equals().
                        if (!TextUtils.isEmpty(intent.getAction())) {
                            if (intent.getAction().equals("ACTION_THIS_APP_NO_INSTALL")) {
                                CustomHttpReq.getSharePkg();
                                finish();

                            }
                        }
                    }
                };
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_THIS_APP_NO_INSTALL");
            registerReceiver(receiver, intentFilter);
        } else {
            log("该广播已经注册----");
        }
    }

    /**
     * Requests coming from WeChat are only logged; no flow depends on them.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        log("onReq>");
    }

    /**
     * Notifies the share listener, then aborts with a toast and an error if WeChat is not
     * installed. Otherwise it shows the dialog and asks WeChatMediaObjectImpl to build the media
     * object for the current share object. The object arrives asynchronously and is forwarded as
     * message 100 to handleMessage, which builds and sends the actual request.
     */
    private void share() {
        WXHandlelistenerImpl.with().getWxShareListener().onStart();
        if (!BaseApp.getInstance().getmWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "未安装微信客户端");
            finish();
            return;
        }
        if (load != null) {
            if (!load.isShowing()) {
                Logger.e("########progressdialog#####");
                load.show();
            }
        }
        if (load != null)
            Logger.e("########progressdialog#####_isShowing:" + load.isShowing());
        WeChatMediaObjectImpl.instanceMediaObject(WXHandlelistenerImpl.with().getShareObject(), new WXBaseApi.WXMediaInstanceCall() {
            @Override
            public void onMediaObject(WXMediaMessage.IMediaObject obj) {
                // Any image download has ended once the object exists. The 10 ms delayed message
                // moves the send into handleMessage instead of doing it inside this callback.
                isImgDowning = false;
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = obj;
                mHandler.sendMessageDelayed(msg, 10);
            }

            @Override
            public void onMediaError(String error) {
                log("onMediaError:" + error);
                // Errors are reported only while the activity is alive and a share listener
                // exists, so a failure arriving after finish() is dropped.
                if (!isFinishing() && WXHandlelistenerImpl.with().getWxShareListener() != null) {
                    WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), error);
                    finish();
                }
            }

            @Override
            public void isDownImage(boolean b) {
                // Tracks whether an image is being fetched while the media object is built.
                isImgDowning = b;
            }

        });

    }

    /**
     * Set true in onPause and onStop, once something such as WeChat has covered this activity. The
     * timeout guards and onResume read it to tell whether WeChat actually opened.
     */
    private boolean isJumpWX = false;//是否跳转过界面
    /**
     * Assigned only in init; false means no pending API existed, so onResume finishes the
     * activity.
     */
    private boolean isAppToHere = false;//只要是通过app点击到此界面
    private boolean isImgDowning = false;

    /**
     * Sends a SendAuth request with scope snsapi_userinfo and the login object's state; the answer
     * arrives in onResp as type 1. Auth is not among onResume's open types, so returning from
     * WeChat waits for onResp rather than ending the flow.
     */
    private void auth() {
        WXHandlelistenerImpl.with().getWxAutoListener().onStart();
        if (!BaseApp.getInstance().getmWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            WXHandlelistenerImpl.with().getWxAutoListener().onError("未安装微信客户端");
            finish();
            return;
        }
        // send oauth request
        log(">>>>>>state:" + WXHandlelistenerImpl.with().getLoginObject().authState());
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WXHandlelistenerImpl.with().getLoginObject().authState();
        BaseApp.getInstance().getmWxApi().sendReq(req);
    }

    private void authTimeDown(long time, final SendAuth.Req req) {
        if (!isFinishing() && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isJumpWX)
                        return;
                    //超时了
                    if (req != null) {
                        Logger.e("微信授权没反应，超时了,再次授权");
                        BaseApp.getInstance().getmWxApi().sendReq(req);
                        authTimeDown(2500, null);
                    } else {
                        WXHandlelistenerImpl.with().getWxAutoListener().onError("授权超时，稍后尝试");
                        finish();
                    }

                }
            }, time);

        }
    }

    /**
     * Back goes through onActivityStop instead of the default handling, so every set listener is
     * told the flow stopped before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        onActivityStop();
    }

    /**
     * Builds a WXLaunchMiniProgram request from the launch-mini object's user name, path and
     * program type, then sends it. A 4000 ms guard then checks isJumpWX. If the activity never
     * paused, WeChat is taken not to have opened, and the share listener gets onActivityStop
     * before finish. If it did pause, the guard does nothing and onResume or onResp ends the flow.
     */
    private void launchMini() {
        WXHandlelistenerImpl.with().getWxShareListener().onStart();
        if (!BaseApp.getInstance().getmWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getLaunchMiniObj().tag(), "未安装微信客户端");
            finish();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WXHandlelistenerImpl.with().getLaunchMiniObj().userName(); // 填小程序原始id
        req.path = WXHandlelistenerImpl.with().getLaunchMiniObj().getPath();                  // 拉起小程序页面的路径
        req.miniprogramType = WXHandlelistenerImpl.with().getLaunchMiniObj().miniProgramType();// 可选打开 开发版，体验版和正式版
        BaseApp.getInstance().getmWxApi().sendReq(req);
        if (mHandler != null) {
            //超时
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isJumpWX)
                        return;
                    //超时了
                    log("微信唤起小程序没反应，超时了,关闭此界面吧！");
                    WXHandlelistenerImpl.with().getWxShareListener().onActivityStop();
                    finish();

                }
            }, 4000);
        }
    }

    /**
     * Sends a WXAppExtendObject carrying extInfo, with the app logo as thumbnail and the title,
     * description and scene taken from the send-data object. The transaction is "appdata" followed
     * by the current time in milliseconds, giving each request its own id.
     */
    private void sendAppData() {
        log("发送App数据请求");
        WXHandlelistenerImpl.with().getSendDataListener().onStart();
        if (!BaseApp.getInstance().getmWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            WXHandlelistenerImpl.with().getSendDataListener().onError("未安装微信客户端");
            finish();
            return;
        }
        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.extInfo = WXHandlelistenerImpl.with().getSendDataObject().getExtInfo();
        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.applogo));
        msg.title = WXHandlelistenerImpl.with().getSendDataObject().getTitle();
        msg.description = WXHandlelistenerImpl.with().getSendDataObject().getDesc();
        msg.mediaObject = appdata;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        req.scene = WXHandlelistenerImpl.with().getSendDataObject().scene();
        // The request is serialized into a Bundle only to log its media type; sendReq receives the
        // request object itself.
        Bundle data = new Bundle();
        req.toBundle(data);
        log(">>>>:" + data.getInt("_wxapi_sendmessagetowx_req_media_type"));
        BaseApp.getInstance().getmWxApi().sendReq(req);
        // Same 4000 ms guard, reported through the send-data listener's onCancelOrActStop.
        if (mHandler != null) {
            //超时
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isJumpWX)
                        return;
                    //超时了
                    log("发送App消息，超时了,关闭此界面吧！");
                    WXHandlelistenerImpl.with().getSendDataListener().onCancelOrActStop();
                    finish();

                }
            }, 4000);
        }
    }

    /**
     * Maps a WeChat response onto listeners, but only when isNullListener() returns true;
     * otherwise nothing happens and the lifecycle hooks end the flow. Type 1 responses are cast to
     * SendAuth.Resp, type 2 is the message send result and type 19 the mini-program launch result.
     * Every reporting branch ends in finish().
     */
    @Override
    public void onResp(BaseResp resp) {
        log("onResp_code>" + resp.errCode + ",type>" + resp.getType() + ",errStr:" + resp.errStr + ",openId:" + resp.openId + ",transaction:" + resp.transaction);
        if (WXHandlelistenerImpl.with().isNullListener()) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //回调成功
                    if (resp.getType() == 2) {
                        // Both share and app-data produce type 2, so the open type decides the
                        // recipient: 4369 reaches the share listener and 4372 the send-data
                        // listener.
                        if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4369 && WXHandlelistenerImpl.with().getWxShareListener() != null) {
                            WXHandlelistenerImpl.with().getWxShareListener().onSuccess(WXHandlelistenerImpl.with().getShareObject().getShareTag());
                        }
                        if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4372)
                            WXHandlelistenerImpl.with().getSendDataListener().onSuccess();
                        finish();
                        return;
                    } else if (resp.getType() == 1) {

                        String code = ((SendAuth.Resp) resp).code;
                        // With an empty appid or secret, the listener gets a UserInfoImpl holding
                        // only the code. Otherwise the login object exchanges the code, and both
                        // of its outcomes finish the activity from the callback.
                        if (TextUtils.isEmpty(WXHandlelistenerImpl.with().getLoginObject().getAppid()) || TextUtils.isEmpty(WXHandlelistenerImpl.with().getLoginObject().getSecret())) {
                            UserInfoImpl userInfo = new UserInfoImpl();
                            userInfo.setCode(code);
                            WXHandlelistenerImpl.with().getWxAutoListener().onSuccess(userInfo);
                            finish();
                        } else {
                            WXHandlelistenerImpl.with().getLoginObject().onReqInfo(code, new WXBaseApi.WXLoginInfoCall() {
                                @Override
                                public void onInfo(WXUserInfoListener info) {
                                    WXHandlelistenerImpl.with().getWxAutoListener().onSuccess(info);
                                    finish();
                                }

                                @Override
                                public void onError(String err) {
                                    WXHandlelistenerImpl.with().getWxAutoListener().onError(err);
                                    finish();
                                }
                            });
                        }

                        return;
                    } else if (resp.getType() == 19) {
                        //拉起小程序成功回调
                        WXLaunchMiniProgram.Resp lnres = (WXLaunchMiniProgram.Resp) resp;
                        // The launch response's extMsg is passed to onSuccess where the other
                        // flows pass a share tag.
                        String appid = lnres.extMsg;
                        if (WXHandlelistenerImpl.with().getWxShareListener() != null)
                            WXHandlelistenerImpl.with().getWxShareListener().onSuccess(appid);
                        finish();
                        return;
                    }

                    // Reached only for ERR_OK with a type other than 1, 2 or 19, which is still
                    // reported as a failure.
                    if (resp.getType() != 1)
                        WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "发送失败");
                    if (resp.getType() == 1)
                        WXHandlelistenerImpl.with().getWxAutoListener().onError("发送失败");
                    finish();
                    break;
                // A cancelled send becomes onActivityStop on the share listener, and a cancelled
                // auth becomes onCancel. Other types only finish.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (resp.getType() == 2) {
                        WXHandlelistenerImpl.with().getWxShareListener().onActivityStop();

                    }
                    if (resp.getType() == 1) {
                        WXHandlelistenerImpl.with().getWxAutoListener().onCancel();
                    }
                    finish();
                    //发送取消
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (resp.getType() != 1)
                        WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "发送被拒绝");
                    if (resp.getType() == 1)
                        WXHandlelistenerImpl.with().getWxAutoListener().onError("拒绝授权");
                    finish();
                    //发送被拒绝
                    break;
                // Unsupported is always reported to the share listener, whatever the response
                // type.
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "不支持发送到朋友圈");
                    finish();
                    break;
                //其他错误
                default:
                    // Any other code is split by type as above: auth errors go to the auth
                    // listener, and everything else goes to the share listener.
                    if (resp.getType() != 1)
                        WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "发送返回");
                    if (resp.getType() == 1)
                        WXHandlelistenerImpl.with().getWxAutoListener().onError("发送返回");
                    finish();
                    break;
            }
        }


    }

    /**
     * Message 100 carries the media object built in share(). It is wrapped with the share object's
     * title, content, optional thumb, transaction and scene, then sent. Once the activity is
     * finishing, messages are consumed without action. The method always returns true, so each
     * message counts as handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (isFinishing()) {
            return true;
        }
        if (message.what == 100) {
            WXMediaMessage.IMediaObject obj = (WXMediaMessage.IMediaObject) message.obj;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = obj;
            msg.description = WXHandlelistenerImpl.with().getShareObject().getContent();
            msg.title = WXHandlelistenerImpl.with().getShareObject().getTitle();
            //缩略图,图片
            if (WXHandlelistenerImpl.with().getShareObject().getThumb() != null) {
                msg.setThumbImage(WXHandlelistenerImpl.with().getShareObject().getThumb());
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            log("data.transaction():" + WXHandlelistenerImpl.with().getShareObject().getTransaction());
            req.transaction = WXHandlelistenerImpl.with().getShareObject().getTransaction();
            req.message = msg;
            req.scene = WXHandlelistenerImpl.with().getShareObject().scene();

            BaseApp.getInstance().getmWxApi().sendReq(req);
        } else if (message.what == 10) {
            if (WXHandlelistenerImpl.with().getWxShareListener() != null) {
                WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "图片解析失败!");
                finish();
            }
        }

        return true;
    }

    private void shareTimeDown(long time, final SendMessageToWX.Req req) {
        if (isFinishing() || isImgDowning) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isJumpWX)
                    return;
                //超时了
                log("WXEntryActivity_分享超时???");
                if (req != null) {
                    BaseApp.getInstance().getmWxApi().sendReq(req);
                    shareTimeDown(4500, null);
                } else {
                    WXHandlelistenerImpl.with().getWxShareListener().onActivityStop();
                    finish();
                }
            }
        }, time);
    }

    /**
     * Created at most once by regReceiver and unregistered in onDestroy when non-null.
     */
    private BroadcastReceiver receiver = null;

    /**
     * For share, app-data or mini-program flows, returning after a pause ends the flow through
     * onActivityStop even if onResp never arrived. Example: share sends its request, WeChat covers
     * the activity so onPause sets isJumpWX, and when the user comes back onResume stops the flow
     * and finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        log("----onResume---");
        if (isJumpWX && WXHandlelistenerImpl.with().getApi() != null) {
            if (WXHandlelistenerImpl.with().getApi().getOpenType() == 4369 ||
                    WXHandlelistenerImpl.with().getApi().getOpenType() == 4372 || WXHandlelistenerImpl.with().getApi().getOpenType() == 4371) {
                onActivityStop();
            }
        }

        if (!isAppToHere) {
            finish();
        }
    }

    /**
     * Tells each set listener that the flow stopped, closes the dialog and finishes. Each listener
     * is null-checked because only some of them may be set.
     */
    @Override
    protected void onActivityStop() {
        if (WXHandlelistenerImpl.with().getWxShareListener() != null)
            WXHandlelistenerImpl.with().getWxShareListener().onActivityStop();
        if (WXHandlelistenerImpl.with().getWxAutoListener() != null)
            WXHandlelistenerImpl.with().getWxAutoListener().onActivityStop();
        if (WXHandlelistenerImpl.with().getSendDataListener() != null)
            WXHandlelistenerImpl.with().getSendDataListener().onCancelOrActStop();
        if (load != null) {
            if (load.isShowing())
                load.dismiss();
        }
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing is the signal that WeChat took the foreground; the timeout guards and onResume
        // rely on this flag.
        isJumpWX = true;
        log("WXEntryActivity_onPause");
        if (load != null) {
            if (load.isShowing())
                load.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isJumpWX = true;
        log("WXEntryActivity_stop");
        if (load != null) {
            if (load.isShowing())
                load.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Calls detach() on the shared WXHandlelistenerImpl before tearing down this activity's
        // receiver and dialog.
        WXHandlelistenerImpl.with().detach();
        log("WXEntryActivity_onDestroy");

        if (receiver != null)
            unregisterReceiver(receiver);
        if (load != null) {
            if (load.isShowing())
                load.dismiss();
        }
        // load is nulled, so later code that checks load != null skips the dialog.
        load = null;
        super.onDestroy();
    }
}
