/*
 * Stand-in for the WeChat app, a host program on the phone: it is listed as installed, and it
 * answers the requests the app's WeChat OpenSDK starts toward it the way WeChat does, with the
 * SDK's own response sent back to the app's .wxapi.WXEntryActivity. It reports a current API
 * level to the SDK.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public class WeChat {
    public static final String PACKAGE = "com.tencent.mm";

    /** The requests the app's SDK made through WeChat's content provider: uri and arguments. */
    public static final java.util.List<String> providerCalls = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** WeChat's provider, which the SDK asks to launch mini programs: it takes the request. */
    public static class Provider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            providerCalls.add(uri + " " + java.util.Arrays.toString(args));
            if (uri.getPath().endsWith("/launchWXMiniprogram")) {
                // the mini program opens and, on the way back, WeChat answers with its extMsg
                WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
                resp.extMsg = args[1];
                // No mini program opens here: 100 ms later the request's second argument is sent
                // back as extMsg, and nothing is sent if no WXEntryActivity is running. In WeChat,
                // the mini program itself sets extMsg when the user goes back to the app.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    Activity entry = Host.running(WXEntryActivity.class);
                    if (entry != null)
                        reply(entry, resp);
                }, 100);
            }
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** WeChat's settings the SDK reads: the API level of this WeChat, a current one. */
    public static class Settings extends Provider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "key", "type", "value"});
            if (args != null && args.length == 1 && "_build_info_sdk_int_".equals(args[0]))
                cursor.addRow(new Object[]{1, args[0], 1, String.valueOf(Build.SDK_INT)});
            return cursor;
        }
    }

    public static void install() {
        providerCalls.clear();
        org.robolectric.Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
        org.robolectric.Robolectric.setupContentProvider(Settings.class, "com.tencent.mm.sdk.plugin.provider");
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.0";
        shadowOf(Host.app().getPackageManager()).installPackage(info);
    }

    /** The request the app last sent to WeChat, or null. */
    public static Intent takeRequest() {
        Intent next;
        while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PACKAGE.equals(next.getComponent().getPackageName()))
                return next;
        }
        return null;
    }

    /**
     * The WeChat user of that name allows the login that entry asked for: the response carries
     * a code the backend issues for that user (with no name, a code it never issued). errCode
     * other than ERR_OK answers a refusal.
     */
    public static void answerLogin(Activity entry, String name, int errCode) {
        Intent request = takeRequest();
        if (request == null)
            throw new IllegalStateException("the app sent no request to WeChat");
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (errCode == BaseResp.ErrCode.ERR_OK)
            resp.code = name == null ? "expired" : Backend.get().wechatCode(name);
        reply(entry, resp);
    }

    /**
     * The user sends the message the app asked WeChat to share (or, with another errCode,
     * cancels); returns the app's request.
     */
    public static SendMessageToWX.Req answerShare(Activity entry, int errCode) {
        Intent request = takeRequest();
        if (request == null)
            throw new IllegalStateException("the app sent no request to WeChat");
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        reply(entry, resp);
        return req;
    }

    /**
     * The user taps the login screen's WeChat button and WeChat user name allows it; true once
     * the app counts as logged in.
     */
    public static boolean logIn(Activity loginScreen, String name) {
        loginScreen.findViewById(R.id.login).performClick();
        Activity entry = Host.follow(WXEntryActivity.class, 5000);
        if (entry == null)
            return false;
        answerLogin(entry, name, BaseResp.ErrCode.ERR_OK);
        return Host.pump(() -> User.get().isLogin() && loginScreen.isFinishing(), 10000);
    }

    private static void reply(Activity entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        args.targetClassName = Host.app().getPackageName() + ".wxapi.WXEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(Host.app(), args);
        Intent answer = shadowOf(Host.app()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Host.deliver(entry, answer);
    }
}
