/*
 * Hosts one WebView that shows the app's home web page and connects it to native UI through a
 * TitleCallback and broadcasts. Broadcast receivers and public methods never touch the page
 * directly. They post numbered messages to mHandler, and handleMessage runs the JavaScript,
 * recolors the toolbar, toggles the activity button and hides the loading shimmer on the handler's
 * thread. onPageFinished records the first URL loaded for each bottom-tab index in map, and
 * canGoback and the activity-button check treat those URLs as tab roots. Image uploads started by
 * the page go through goToPhotos and come back through onActivityResult to the pending WebView
 * file callback.
 */
package com.evnelio.yiyizhuan.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.bean.WebCookieDatas;
import com.evnelio.yiyizhuan.app.callback.HtmlCall;
import com.evnelio.yiyizhuan.app.callback.TitleCallback;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.app.widget.shimmer.Shimmer;
import com.evnelio.yiyizhuan.app.widget.shimmer.ShimmerTextView;
import com.evnelio.yiyizhuan.loadding.UILoad;

import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp.HttpApi;

import weiying.customlib.app.receive.SendRecvHelper;

public class HomeFragment extends BaseFragment implements HtmlCall {
    private WebView web;
    private boolean isSuccess = false;
    /**
     * Set by onReceivedError and read and reset in onPageFinished, so a failed load skips the
     * success path.
     */
    private boolean isError = false;
    /**
     * Maps a bottom-tab index, as a decimal string, to the first URL that finished loading while
     * that tab was current. Index 0 is seeded with mLoadUrl in initView, and every stored URL
     * counts as a tab root with no in-page back step.
     */
    private HashMap<String, String> map;//web_history
    private Shimmer shimmer;
    private ShimmerTextView web_loading;
    /**
     * Bottom-tab index, set by message 1 and setCurrentIndex and read when onPageFinished fills
     * map.
     */
    private int currentIndex;
    /**
     * Either the proxy URL or the home URL, chosen once in initView. It is used for the first
     * load, refresh and reload, and as the URL the cookies are set for.
     */
    private String mLoadUrl;
    /**
     * Public and set by instance; every use checks it for null, so the fragment still runs without
     * it.
     */
    public TitleCallback callback;
    private AndroidJsHelper helper;
    private LinearLayout hometoolbarll;
    /**
     * Progress dialog created lazily by reload and dismissed by message 3.
     */
    private UILoad load;
    /**
     * Pending callback from onShowFileChooser. It is answered once and cleared in h5UploadImage or
     * uploadImgFromSysPhotos.
     */
    private ValueCallback<Uri[]> mValueCallback;
    /**
     * Pending callback from the older openFileChooser overloads, which is answered with a single
     * Uri rather than an array.
     */
    private ValueCallback mUploadMessage;
    /**
     * Request code shared by both picker intents; h5UploadImage ignores results that carry any
     * other code.
     */
    private final int GOTO_PHOTO = 1024;

    @Override
    public int layoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // The URL is chosen before initWeb, because the cookies and the first load both use it.
        if (Tools.isWifiProxy(BaseApp.getInstance())) {
            mLoadUrl = WZConstant.BASEURL.PROXY_URL;
        } else {
            mLoadUrl = WZConstant.BASEURL.HOME_URL;
        }
        //注册广播
        regBroadcastRecv("act_refresh_home_fragment", "act_open_schedule", "act_html_router_home", "act_collection"
                , "act_bottom_switch", "act_show_activity","act_go_detail","act_detail_goback");
        // helper must exist before initWeb, which registers it as the page's "mobile" JavaScript
        // interface.
        helper = new AndroidJsHelper(mAct, this);
        web = findViewById(R.id.home_web);
        web_loading = findViewById(R.id.web_loading);
        hometoolbarll = findViewById(R.id.hometoolbarll);
        map = new HashMap<>();
        currentIndex = 0;
        // Seeding index 0 with the start URL makes the home page a tab root, so canGoback returns
        // false there.
        map.put(currentIndex + "", mLoadUrl);
        shimmer = new Shimmer();
        // The shimmer runs until goneLoadding is reached through message 3 or 5.
        shimmer.start(web_loading);
        initWeb();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 1 tab switch, 2 run JavaScript, 3 page finished, 4 activity button, 5
        // hide loading, 6 toolbar colors, 7 load error. Every message, known or not, is also
        // passed to the base handler.
        switch (msg.what) {
            case 1://切换底部导航栏
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    currentIndex = bundle.getInt("index");
                    // bottomSwitch stores its isLight argument under the "height" key, so this
                    // reads that value back.
                    int isLight = bundle.getInt("height");
                    if (callback != null) {
                        callback.switchTitle(currentIndex, isLight);
                    }
                }
                break;
            case 2:
                if (web != null) {
                    String js = (String) msg.obj;
                    Logger.e("----js--Methods:" + js);
                    // Callers pass strings that start with "javascript:". evaluateJavascript
                    // parses that prefix as a statement label, so the same string works on both
                    // paths.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        web.evaluateJavascript(js, null);
                    } else {
                        web.loadUrl(js);
                    }
                }
                break;

            case 3:
                if (helper != null && web != null) {//给js使用
                    // Gives the bridge the URL of the page that just finished.
                    helper.setUrl(web.getUrl());
                }
                // Runs 250 ms later and reads the URL and back history at that point, skipping the
                // work if the fragment has been detached.
                HttpApi.getInstance().obtainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached()) return;
                        if (callback != null && web != null) {
                            String url = web.getUrl();
                            boolean canBack = web.canGoBack();
                            // && binds tighter than ||, so the button hides when there is no URL,
                            // or when the URL is not a tab root and history allows back. Example:
                            // a detail page opened from the home root is not in map and canGoBack
                            // is true, so the button hides. Back on mLoadUrl, it shows only if
                            // helper.isHaveActivity().
                            if (TextUtils.isEmpty(url) || !map.containsValue(url) && canBack) {
                                callback.showActivity(false);
                            } else if (helper.isHaveActivity()) {
                                callback.showActivity(true);
                            } else {
                                callback.showActivity(false);
                            }
                        } else {
                            // Without a callback, the same rule is applied through MainActivity.
                            // Any exception here is logged and dropped.
                            try {
                                if (mAct != null && mAct instanceof MainActivity) {
                                    String url = web.getUrl();
                                    boolean canBack = web.canGoBack();
                                    Logger.e("2handler_3>>>>>:" + url + ",canGoback:" + canBack);
                                    if (TextUtils.isEmpty(url) || !map.containsValue(url) && canBack) {
                                        ((MainActivity) mAct).showActivity(false);
                                    } else if (helper.isHaveActivity()) {
                                        ((MainActivity) mAct).showActivity(true);
                                    } else {
                                        ((MainActivity) mAct).showActivity(false);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e("handler_3>>exception:" + e.getMessage());
                            }
                        }
                    }
                }, 250);
                try {
                    // configStyle is queued as message 2, so it runs after this message has been
                    // handled.
                    load("javascript:configStyle()");
                } catch (Exception e) {
                    Logger.e("配置样式失败:" + e.getMessage());
                }
                // Dismisses the dialog shown by reload once a page finishes.
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                if (callback != null) {
                    callback.webErr(false);
                }
                goneLoadding();
                break;
            case 4://是否显示活动按钮
                boolean isShow = (boolean) msg.obj;
                if (callback != null) {
                    callback.showActivity(isShow);
                }
                break;
            case 5://关闭loading
                goneLoadding();
                break;
            case 6://设置状态栏颜色
                try {
                    String[] colors = (String[]) msg.obj;
                    // A null or empty array leaves the toolbar unchanged. A malformed color makes
                    // Color.parseColor throw, and the catch below logs it.
                    if (colors == null || colors.length <= 0) break;
                    boolean isLight = false;
                    // One color gives a solid background and several give a left-to-right
                    // gradient. isLight becomes true when any entry contains "ffffff" or "FFFFFF".
                    // For example, {"#ff0000","#FFFFFF"} gives a red-to-white gradient with
                    // isLight true, which is passed to stateBarFont.
                    if (colors.length == 1) {
                        if (colors[0].contains("ffffff") || colors[0].contains("FFFFFF")) {
                            isLight = true;
                        }
                        hometoolbarll.setBackgroundColor(Color.parseColor(colors[0]));
                    } else {
                        int[] mColors = new int[colors.length];
                        for (int i = 0; i < colors.length; i++) {
                            if (colors[i].contains("ffffff") || colors[i].contains("FFFFFF")) {
                                isLight = true;
                            }
                            mColors[i] = Color.parseColor(colors[i]);
                        }
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);//创建drawable
                        hometoolbarll.setBackground(gd);
                    }
                    if (callback != null) {
                        callback.stateBarFont(isLight);
                    }
                } catch (Exception e) {
                    Logger.e("设置状态栏颜色失败:" + e.getMessage());
                }
                break;
            case 7:
                if (callback != null) {
                    callback.webErr(true);
                }
                break;
        }
        return super.handleMessage(msg);
    }


    /***
     * 切换导航
     */
    public void bottomSwitch(int index, int isLight) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("height", isLight);
        // The bundle carries both values into message 1. If mHandler is null, the switch is
        // dropped.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(bundle);
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    /**
     * Queues the script as message 2 instead of running it now. The script is dropped while
     * mHandler is null.
     */
    public void load(String js) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = js;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    /**
     * Stops the animation and hides the label. The second visibility check hides the label even
     * when shimmer is null.
     */
    private void goneLoadding() {
        if (shimmer != null) {
            shimmer.cancel();
            if (web_loading != null && web_loading.getVisibility() == View.VISIBLE)
                web_loading.setVisibility(View.GONE);
        }
        if (web_loading != null)
            web_loading.setVisibility(View.GONE);
    }

    /***
     * 是否可见activity
     */
    public void hideActivity(boolean isShow) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = isShow;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    /***
     * 关闭loading动画
     */
    public void closeLoading() {
        mHandler.sendEmptyMessage(5);
    }

    /***
     * 切换背景颜色
     */
    public void stateBarColor(String[] colors) {
        Message message = Message.obtain();
        message.obj = colors;
        message.what = 6;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onSafeReceive(Context context, Intent intent, String action) {
        super.onSafeReceive(context, intent, action);
        // Each action becomes a JavaScript call through load, so it runs on the handler's thread
        // after this method returns.
        if (action.equals("act_bottom_switch")) {//切换导航
            int position = intent.getIntExtra("index", 0);
            if (web != null) {
                Logger.e("导航切换2:" + position);
                // Example: index 2 runs javascript:select_tab(2).
                load("javascript:select_tab(" + position + ")");
            }
        } else if (action.equals("act_collection")) {
            // Asks H5UrlJumpHelper to switch tabs first, and queues goCollect behind that on
            // mHandler.
            H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
            if (web != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load("javascript:goCollect()");
                    }
                }, 0);
            }
        } else if (action.equals("act_show_activity")) {
            if (web != null)
                load("javascript:goActivity()");
        } else if (action.equals("act_go_detail")) {
            SendRecvHelper.send(BaseApp.getInstance(), "act_hide_minefragment");
            String artid = intent.getStringExtra("artid");
            if (!TextUtils.isEmpty(artid)) {
                Logger.e("----去文章详情----：" + artid);
                // artid is inserted without quotes, so it must already be a JavaScript literal;
                // artid 123 gives javascript:goDetail(123). An empty artid skips the call, but
                // act_hide_minefragment is still sent.
                load("javascript:goDetail(" + artid + ")");
            }
            SendRecvHelper.send(BaseApp.getInstance(), "act_hide_minefragment");
        } else if (action.equals("act_detail_goback")) {
            //引导页执行
            if (User.get().getGuideNext() == 1) {
                goBack();
            }
            // One second later, if the guide step is still 1 for a user who is not new and has the
            // first-share flag, 4 is stored under "sp_user_guide_next". Nothing is written once
            // the fragment is detached.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDetached()) return;
                    if (!User.get().isNewUser() && User.get().isFirstShareArt() && User.get().getGuideNext() == 1) {
                        XXDBSp.putInt("sp_user_guide_next", 4);
                    }
                }
            }, 1000);
        } else if (action.equals("act_html_router_home")) {//自定义路由
            String methods = intent.getStringExtra("javascript");
            Logger.e("---执行方法--：" + methods);
            if (web != null) {
                // Only strings containing "javascript" are run, and they are passed to load
                // unchanged.
                if (!TextUtils.isEmpty(methods) && methods.contains("javascript")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(methods);
                            SendRecvHelper.send(BaseApp.getInstance(), "act_hide_minefragment");
                        }
                    }, 0);
                }
            }
        } else if (action.equals("act_refresh_home_fragment")) {
            if (web != null) {
                // Clearing history before reloading the start URL leaves no back entry, so
                // canGoback returns false afterwards.
                web.clearHistory();
                web.loadUrl(mLoadUrl);
            }
        } else if (action.equals("act_open_schedule")) {
            Logger.e("个人中心开启日程");
            // The pool thread only posts back to mHandler, so the JavaScript still runs on the
            // handler's thread.
            HttpApi.THREAD_POOL.execute(() -> mHandler.post(() -> load("javascript:onOpenSchedule()")));
        }
    }

    private void initWeb() {
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置支持Javascript
        web.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // With LOAD_NO_CACHE and the clearCache call below, each load is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);//插件
        //开启可以让JavaScript自动打开窗口的功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // setWebContentsDebuggingEnabled is called through reflection. Remote debugging is
                // turned on only when the app's FLAG_DEBUGGABLE bit is set, and any failure is
                // ignored.
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled",
                        boolean.class);
                boolean debuggable = (BaseApp.getInstance().getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, debuggable);
                }
            } catch (Exception e) {
            }
        }
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setTextZoom(100);
        // Exposes helper to page scripts as window.mobile, the name the page uses to call native
        // code.
        web.addJavascriptInterface(helper, "mobile");
        web.clearCache(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            CookieSyncManager.createInstance(BaseApp.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);
                CookieManager.getInstance().flush();
            }
            // Serializes a new WebCookieDatas with Gson and stores the same JSON under two cookie
            // names for mLoadUrl before the first load. Any failure is only logged, and the page
            // still loads.
            String cookieJson = new Gson().toJson(new WebCookieDatas());
            Logger.e("---CookieJson:" + cookieJson);
            CookieManager.getInstance().setCookie(mLoadUrl, "yiyizhuan=" + cookieJson);
            CookieManager.getInstance().setCookie(mLoadUrl, "duoduozhuan=" + cookieJson);
            CookieSyncManager.getInstance().sync();
            String cookies = CookieManager.getInstance().getCookie(mLoadUrl);
            if (!Tools.isEmpty(cookies))
                Logger.e("url==cookies:" + cookies);
        } catch (Exception ex) {
            Logger.e("HomeFragment==cookies set faild：" + ex.getMessage());
        }
        if (callback != null) {
            // callback is read here, so instance must set it before the view is created.
            callback.switchTitle(0, 0);
        }
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Logger.e("onShowFileChooser");
                // Stores the callback and returns true, which tells the WebView that the chooser
                // is handled and the callback will be answered.
                mValueCallback = filePathCallback;
                goToPhotos();
                return true;
            }

            // Not an override. Older WebView versions look these overloads up by name, and all
            // three store a single-Uri callback.
            public void openFileChooser(ValueCallback filePathCallback) {
                Logger.i("openFileChooser: <5.0 选择");
                mUploadMessage = filePathCallback;
                goToPhotos();
            }

            public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
                this.openFileChooser(filePathCallback);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
                this.openFileChooser(valueCallback);
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("web_loadding:" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 允许接受任何以http开头url的请求
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                    // 非http的.qq.com链接交给系统打开
                } else if (url.indexOf(".qq.com") > -1) {
                    Tools.jumpSystem(mAct, url);
                    return null;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of continuing it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:" + description);
                isError = true;
                isSuccess = false;
                // Message 7 makes the callback show its error state through webErr(true).
                mHandler.sendEmptyMessage(7);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("web_finish:" + url + ",导航角标currentIndex:" + currentIndex);
                // On success, the first URL seen for the current tab is recorded.
                // act_right_bottom_img is broadcast when the page is the start URL with no back
                // step, and act_hide_right_ad otherwise, then message 3 is sent. Both branches
                // make the same broadcast choice; only the map write differs.
                if (!isError) {
                    isSuccess = true;
                    if (!map.containsKey(currentIndex + "")) {
                        Logger.e("---添加--index:" + currentIndex);
                        map.put(currentIndex + "", url);
                        if (!canGoback() && url.equals(mLoadUrl)) {
                            SendRecvHelper.send(BaseApp.getInstance(), "act_right_bottom_img");
                            Logger.e("发送右下角", "onPageFinished");
                        } else {
                            SendRecvHelper.send(BaseApp.getInstance(), "act_hide_right_ad");
                        }
                    } else {
                        if (!canGoback() && mLoadUrl.equals(url)) {
                            SendRecvHelper.send(BaseApp.getInstance(), "act_right_bottom_img");
                        } else {
                            SendRecvHelper.send(BaseApp.getInstance(), "act_hide_right_ad");
                        }
                    }
                    mHandler.sendEmptyMessage(3);
                }
                // Reset after every finish, so one failed load does not block the next one.
                isError = false;
            }
        });
        if (web != null)
            web.loadUrl(mLoadUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (web != null)
                web.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (web != null)
                web.onPause();
            if (helper != null)
                helper.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (web != null) {
                // Deletes the WebView databases, detaches and destroys the view, then sets web to
                // null so queued handler work sees no view. Exceptions are swallowed.
                mAct.deleteDatabase("webview.db");
                mAct.deleteDatabase("webviewCache.db");
                web.clearHistory();
                web.freeMemory();
                web.setVisibility(View.GONE);
                ViewGroup viewGroup = (ViewGroup) web.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(web);
                }
                web.removeAllViews();
                web.destroy();
            }
            web = null;
        } catch (Exception e) {

        }
        // helper is destroyed after the view, and super runs last.
        if (helper != null)
            helper.destroy();
        super.onDestroy();
    }

    /**
     * 返回上一页
     */
    @Override
    public void goBack() {
        // The back step runs on mHandler, and act_right_bottom_img is sent before web.goBack.
        if (mHandler != null && web != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("发送右下角", "goBack");
                    SendRecvHelper.send(BaseApp.getInstance(), "act_right_bottom_img");
                    web.goBack();
                }
            }, 0);
        }
    }

    /**
     * Returns false for an empty URL or a tab root, meaning any URL stored in map; otherwise it
     * returns web.canGoBack. Example: on mLoadUrl the result is false even when history exists.
     */
    public boolean canGoback() {
        if (web != null) {
            String url = web.getUrl();
            if (!TextUtils.isEmpty(url) && !map.containsValue(url)) {
                return web.canGoBack();
            }
        }
        return false;
    }

    public void reload() {
        // The dialog is created once and reused, and it stays up until message 3 dismisses it.
        if (load == null) {
            load = UILoad.using(mAct);
            load.textStr("正在加载...");
        }
        load.setCanceledOnTouchOutside(false);
        if (!load.isShowing())
            load.show();
        // After one second, reloads the start URL and calls webErrLayout(true).
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (web != null) {
                    web.loadUrl(mLoadUrl);
                }
                if (callback != null) callback.webErrLayout(true);
            }
        }, 1000);
    }


    /**
     * 获取当前底部导航角标
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 设置当前底部导航角标
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }


    public static HomeFragment instance(TitleCallback callback) {
        HomeFragment fragment = new HomeFragment();
        fragment.callback = callback;
        return fragment;
    }

    //Goto Photos
    private void goToPhotos() {
        Logger.i("goToPhotos: ");
        if (!PermissionUtils.checkReadWritePermission(BaseApp.getInstance())) {
            PermissionUtils.reqPermission(mAct, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 100);
            // The page gets no file now, so it can open the chooser again once access is granted.
            h5UploadImage(GOTO_PHOTO, Activity.RESULT_CANCELED, null);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GOTO_PHOTO);
            } else {
                Intent albumIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(albumIntent, null), GOTO_PHOTO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        h5UploadImage(requestCode, resultCode, data);
    }

    private void h5UploadImage(int requestCode, int resultCode, Intent data) {
        // Only GOTO_PHOTO results with OK or CANCELED are handled; other result codes are ignored.
        if (requestCode == GOTO_PHOTO && resultCode == Activity.RESULT_OK) {
            uploadImgFromSysPhotos(resultCode, data);
        } else if (requestCode == GOTO_PHOTO && resultCode == Activity.RESULT_CANCELED) {
            // A cancel answers whichever callback is pending with null and clears it, so the page
            // can start another upload.
            Logger.i("onActivityResult: -- 5.0" + (mValueCallback == null));
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
            if (mUploadMessage != null) {
                Logger.i("onActivityResult: <5.0");
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * 从系统相册
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent data) {
        // The older callback gets one Uri or null. The newer one gets a one-element array, or null
        // when no Uri came back: if data.getData() is null, results is {null}, so null is passed.
        if (mUploadMessage != null) { //android < 5.0
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else if (mValueCallback != null) { // android > 5.0
            Uri[] results = new Uri[]{data == null || resultCode != Activity.RESULT_OK ? null : data.getData()};
            mValueCallback.onReceiveValue(results[0] != null ? results : null);
            mValueCallback = null;
        }
    }

}
