/*
 * Hosts one web page in a WebView: the URL, optional title and a toolbar-hide flag come from the
 * launching Intent, and initWeb configures the view, sets cookies and starts the load. The page
 * talks back through the AndroidJsHelper exposed as "mobile", and the activity's public methods
 * turn page requests into numbered messages on mHandler, which handleMessage then applies to the
 * toolbar, status bar and loading views. The page-load callbacks share the isError flag to decide
 * between the error overlay (message 8) and the loaded state (message 5). Pages can also pick
 * images through the system gallery; the pending WebView file callback is kept in one of two
 * fields until the picker returns.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.WebCookieDatas;
import com.evnelio.yiyizhuan.app.callback.HtmlCall;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.widget.shimmer.Shimmer;
import com.evnelio.yiyizhuan.app.widget.shimmer.ShimmerTextView;
import com.evnelio.yiyizhuan.loadding.UILoad;

import weiying.customlib.app.receive.SendRecvHelper;

/**
 * webView容器
 */
public class WebContentActivity extends BaseToolBarActivity implements HtmlCall {

    private WebView web;
    private String mLoadUrl;
    private Shimmer shimmer;
    private UILoad load;
    private RelativeLayout main_weberr;
    private AndroidJsHelper helper;
    private String webTitle;
    private ProgressBar progress;
    /**
     * Read from the "hide" extra; when true the toolbar is hidden before the page loads.
     */
    private boolean ishide;

    private boolean isSuccess = false;

    /**
     * Set by onReceivedError and read and cleared by onPageFinished, so a failed load does not
     * also count as a finished one.
     */
    private boolean isError = false;
    private ShimmerTextView web_loading;

    /**
     * Registers the receiver before the URL check, then sets up the toolbar. If there is no URL it
     * finishes and returns before any view is found, so web stays null and initWeb never runs; the
     * null checks in the lifecycle methods rely on this.
     */
    @Override
    public void initView() {

        /**
         * 注册 接收其他地方的javascript
         */
        regBroadcastRecv("act_html_router_other");

        backIcon(R.mipmap.icon_back_white);
        toolbarColor(R.drawable.theme2);
        // The helper exists before the web view so initWeb can expose it to the page.
        helper = new AndroidJsHelper(this, null);
        if (!Tools.isEmpty(webTitle)) mToolbar.title.setText(webTitle);
        if (Tools.isEmpty(mLoadUrl)) {
            Tools.showToast("url为空");
            finish();
            return;
        }
        // Runs after the title is set, so a hidden toolbar still gets the title in case it is
        // shown later.
        if (ishide)
            mToolbar.hide();

        web = findViewById(R.id.webcontent_web);
        web_loading = findViewById(R.id.web_loading);
        main_weberr = findViewById(R.id.main_weberr);
        progress = findViewById(R.id.web_loadding_progress);

        // The shimmer animates the loading text until goneLoadding cancels it, which happens on
        // progress 90 or when the page finishes.
        shimmer = new Shimmer();
        shimmer.start(web_loading);

        initWeb();
    }


    /**
     * Configures settings, cookies and both clients before the first loadUrl, so the first request
     * already carries the cookies and every callback is in place.
     */
    private void initWeb() {

        WebSettings webSetting = web.getSettings();
        webSetting.setJavaScriptEnabled(true);
        web.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSetting.setDefaultTextEncodingName("utf-8");
        //自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // With no cache and the cache cleared below, every load fetches the page afresh.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true);

        //支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //设置是否允许JavaScript打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启 Application Caches 功能
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 支持自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setTextZoom(100);
        web.setFocusable(true);
        web.clearCache(true);


        // Page scripts reach the helper as the global object "mobile".
        web.addJavascriptInterface(helper, "mobile");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        try {
            // CookieSyncManager.getInstance below throws unless createInstance has run first, so
            // this call must stay ahead of the sync.
            CookieSyncManager.createInstance(BaseApp.getInstance());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);
                CookieManager.getInstance().flush();
            }
            // The same JSON is stored under two cookie names. It is read back only for logging;
            // any exception here is logged and the page still loads, only without the cookies.
            WebCookieDatas cookieDatas = new WebCookieDatas();
            String toJson = new Gson().toJson(cookieDatas);
            Logger.e("---CookieJson:" + toJson);
            // The user's data goes only to the app's own H5 host.
            if (TextUtils.equals(Uri.parse(mLoadUrl).getHost(), Uri.parse(HttpUrl.BASE_H5_DOMAIN).getHost())) {
                CookieManager.getInstance().setCookie(mLoadUrl, "yiyizhuan=" + toJson);
                CookieManager.getInstance().setCookie(mLoadUrl, "duoduozhuan=" + toJson);
            }
            CookieSyncManager.getInstance().sync();
            String cookie = CookieManager.getInstance().getCookie(mLoadUrl);
            if (!Tools.isEmpty(cookie)) {
                Logger.e("url==cookies:" + cookie);
            }
        } catch (Exception e) {
            Logger.e("WebContentActivity==" + "cookies set faild：" + e.getMessage());
        }
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title passed in the Intent wins; the page's own title is used only when none
                // was given.
                if (TextUtils.isEmpty(webTitle))
                    mToolbar.title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar reappears on each new load. At 90 or more it hides and closeLoading
                // queues message 2. For example, 45 shows the bar at 45, while 92 hides it and
                // stops the shimmer before onPageFinished fires.
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);
                if (newProgress >= 90) {
                    if (progress.getVisibility() == View.VISIBLE)
                        progress.setVisibility(View.GONE);
                    closeLoading();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Logger.e("onShowFileChooser");
                mValueCallback = valueCallback;
                goToPhotos();
                return true;
            }

            // Not an override. These overloads match the names older WebViews look up for file
            // inputs, and all of them funnel into the single-Uri callback field.
            public void openFileChooser(ValueCallback valueCallback) {
                Logger.i("openFileChooser: <5.0 选择");
                mUploadMessage = valueCallback;
                goToPhotos();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }


            //处理javaScript 中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult results) {

                return super.onJsAlert(view, url, message, results);


            }

        });


        web.setWebViewClient(new WebViewClient() {

            //在这里拦截tel:这种协议      //在你想处理是程序就返回true
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.e("web_loadding:" + url);
                // An http(s) link stays in this WebView only when its host equals the host of the
                // starting URL; any other host goes to Tools.jumpSystem and the WebView stays put.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Only the host the app opened stays here with the mobile bridge; other pages
                    // open in the browser.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mLoadUrl).getHost()))
                        return super.shouldOverrideUrlLoading(view, url);
                    Tools.jumpSystem(WebContentActivity.this, url);
                    return true;
                } else {
                    // Every other scheme, such as "tel:", is consumed here with no navigation and
                    // no hand-off.
                    return true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The "http" prefix also matches "https", so the domain check below is reached
                // only for non-http URLs. That branch also calls Tools.jumpSystem and returns
                // null; every branch returns without changing the request.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    Tools.jumpSystem(WebContentActivity.this, url);
                    return null;
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // ssl证书验证失败时不加载该网页
                super.onReceivedSslError(webView, handler, sslError);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clears the loaded state and queues message 8, which shows the retry overlay.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:" + description);
                isError = true;
                isSuccess = false;
                mHandler.sendEmptyMessage(8);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("web_start:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.e("web_finish:" + url);
                // When an error came first, onPageFinished still fires but message 5 is skipped.
                // The flag is reset either way, so a retry from the overlay can reach the loaded
                // state.
                if (!isError) {
                    isSuccess = true;
                    mHandler.sendEmptyMessage(5);
                }
                isError = false;
            }
        });


        // Only reached after initView has assigned web, so this check always passes here.
        if (web != null)
            web.loadUrl(mLoadUrl);

    }

    @Override
    public void initData() {

    }

    /**
     * Runs the view work queued by the public methods and the web clients. Each case matches the
     * "what" value one of those senders uses, then the base handler gets the message too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                goneLoadding();
                break;
            case 3:
                Bundle bundle = msg.getData();
                // Empty text leaves the right button unchanged. With text but no clickFun the
                // label changes but no new listener is set. Otherwise a click runs "javascript:"
                // plus clickFun, so "share()" becomes "javascript:share()".
                if (bundle != null) {
                    String string = bundle.getString("text", "");
                    if (!TextUtils.isEmpty(string)) {
                        mToolbar.right.setText(string);
                        String clickFun = bundle.getString("clickFun", "");
                        if (!TextUtils.isEmpty(clickFun)) {
                            mToolbar.right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    load("javascript:" + clickFun);
                                }
                            });
                        }
                    }
                }
                break;
            case 4:
                mToolbar.hide();
                break;
            case 5:

                // Passes the final URL after any redirects to the helper, then asks the page to
                // run its configStyle function.
                if (helper != null && web != null) {
                    helper.setUrl(web.getUrl());
                }
                // 配置样式
                try {
                    load("javascript:configStyle()");
                } catch (Exception e) {
                    Logger.e("配置样式失败:" + e.getMessage());
                }

                // Dismisses the dialog shown by a retry from the error overlay and hides the
                // overlay itself.
                if (load != null && load.isShowing())
                    load.dismiss();
                main_weberr.setVisibility(View.GONE);
                goneLoadding();

                break;
            case 6:
                try {
                    // Color.parseColor throws on a string it cannot parse; the catch below logs
                    // that and leaves the bar as it was.
                    String[] strings = (String[]) msg.obj;
                    if (strings != null && strings.length > 0) {
                        // A single color paints the toolbar, and the back icon is chosen by
                        // isWhiteColor: black on white, white otherwise.
                        if (strings.length == 1) {
                            toolbarColorForInt(Color.parseColor(strings[0]));
                            backIcon(!isWhiteColor(Color.parseColor(strings[0])) ? R.mipmap.icon_back_white : R.mipmap.icon_back_black);
                        } else {
                            boolean isWindowBlack = false;
                            int[] colors = new int[strings.length];
                            for (int i = 0; i < strings.length; i++) {
                                // The white test is a substring match in all-lower or all-upper
                                // case only. For example, {"#ff8800", "#FFFFFF"} gives a white
                                // toolbar, a black back icon and a bottom line, while {"#ff8800",
                                // "#0055ff"} gives white text and a white icon.
                                if (strings[i].contains("ffffff") || strings[i].contains("FFFFFF"))
                                    isWindowBlack = true;

                                colors[i] = Color.parseColor(strings[i]);
                            }

                            if (isWindowBlack) {
                                toolbarColor(R.color.white);
                                backIcon(R.mipmap.icon_back_black);
                            } else {
                                backIcon(R.mipmap.icon_back_white);
                                mToolbar.allTextColor(Color.WHITE);
                            }
                            // 分割线
                            mToolbar.bottomLine(isWindowBlack);
                            // 添加渐变色
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                            // The colors run left to right in the order the page sent them.
                            statusRoot.setBackground(drawable);
                        }

                    }
                } catch (Exception e) {
                    Logger.e("设置状态栏颜色失败:" + e.getMessage());
                }
                break;

            case 7:
                // 无动画隐藏状态栏
                statusRoot.setVisibility(View.GONE);
                break;
            case 8:
                // Each retry click first checks connectivity, then reuses one UILoad dialog and
                // reloads the starting URL, not the page that failed.
                main_weberr.setVisibility(View.VISIBLE);
                main_weberr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isConnection(BaseApp.getInstance())) {
                            Tools.showToastCenter("请检查网络连接!", Gravity.CENTER);
                        } else {
                            if (load == null) {
                                load = UILoad.using(mContext);
                                load.textStr("正在加载...");
                            }
                            load.setCanceledOnTouchOutside(false);
                            if (!load.isShowing()) {
                                load.show();
                            }
                            web.loadUrl(mLoadUrl);
                        }
                    }
                });
                break;

            case 9:
                // 执行js
                String javascript = (String) msg.obj;
                if (!TextUtils.isEmpty(javascript)) {

                    // Only strings starting with "javascript" run; anything else is dropped
                    // without a log.
                    if (javascript.startsWith("javascript"))
                        load(javascript);
                }
                break;
            case 10:
                // 设置标题
                String title = (String) msg.obj;
                if (!TextUtils.isEmpty(title) && null != mToolbar.title)
                    mToolbar.title.setText(title);
                break;

        }


        return super.handleMessage(msg);
    }

    /**
     * Like the other public setters, this queues a message rather than touching views itself, so
     * the change happens when mHandler handles it.
     */
    public void setToolbarTitle(String webTitle) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = webTitle;
        mHandler.sendMessage(message);
    }

    // 执行js
    public void load(String u) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript(u, null);
        } else {
            web.loadUrl(u);
        }

    }

    public void toFun(String javascript) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = javascript;
        mHandler.sendMessage(message);
    }


    @Override
    public int layoutResId() {
        // The Intent extras are read here because initView depends on mLoadUrl, webTitle and
        // ishide.
        mLoadUrl = getIntent().getStringExtra("url");
        webTitle = getIntent().getStringExtra("title");
        ishide = getIntent().getBooleanExtra("hide", false);

        return R.layout.activity_webcontent;
    }

    private void goneLoadding() {
        if (shimmer != null) {
            shimmer.cancel();
            if (web_loading != null)
                web_loading.setVisibility(View.GONE);

        }
        if (web_loading != null) {
            web_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBack() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (web != null) {
                    if (web.canGoBack()) {
                        web.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }, 0);

    }

    public void setRightTitle(String text, String clickFun) {
        Message message = Message.obtain();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("clickFun", clickFun);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    public void hideToolbar() {
        mHandler.sendEmptyMessage(4);
    }

    public void stateBarColor(String[] colors) {
        Message message = Message.obtain();
        message.obj = colors;
        message.what = 6;
        mHandler.sendMessage(message);
    }

    public void hideAll() {
        mHandler.sendEmptyMessage(7);
    }

    public void closeLoading() {
        mHandler.sendEmptyMessage(2);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (web != null) {
                web.onResume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (web != null) {
                web.onPause();
            }
            // The helper is paused with the page, and destroyed in onDestroy after the WebView.
            if (null != helper) helper.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            // The view is detached from its parent before destroy, and the field is nulled so
            // later posted runnables and lifecycle calls see null and skip it.
            if (web != null) {
                web.clearHistory();
                web.freeMemory();
                web.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) web.getParent();
                if (parent != null)
                    parent.removeView(web);
                web.removeAllViews();
                web.destroy();
            }
            web = null;
        } catch (Exception e) {
        }


        if (helper != null) helper.destroy();
        super.onDestroy();
    }


    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // Handles the broadcast registered in initView. The extra must contain "javascript"; after
        // the script runs, "act_hide_minefragment" is broadcast.
        if (action.equals("act_html_router_other")) {
            final String methods = intent.getStringExtra("javascript");
            if (web != null && !TextUtils.isEmpty(methods) && methods.contains("javascript")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(methods);
                        SendRecvHelper.send(BaseApp.getInstance(), "act_hide_minefragment");
                    }
                }, 0);

            }
        }
    }

    /**
     * The toolbar back button and the hardware back key share goBack, so both walk web history the
     * same way.
     */
    private void backIcon(int id) {
        showBack(id, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    //region 上传图片

    // 选择图片请求码
    private final int GOTO_PHOTO = 1024;

    private void goToPhotos() {
        Logger.i("goToPhotos: ");

        if (!PermissionUtils.checkReadWritePermission(BaseApp.getInstance())) {
            PermissionUtils.reqPermission(this, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 100);
            // The page gets no file now, so it can open the chooser again once access is granted.
            h5UploadImage(GOTO_PHOTO, RESULT_CANCELED, null);

        } else {
            /*
             * 打开相册
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GOTO_PHOTO);
            } else {
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), null), GOTO_PHOTO);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, but h5UploadImage acts only on request code 1024.
        h5UploadImage(requestCode, resultCode, data);
    }

    // 照片返回
    private void h5UploadImage(int requestCode, int resultCode, Intent data) {

        // A cancel answers both callbacks with null and clears them, so the next file input on the
        // page can open the picker again.
        if (requestCode == GOTO_PHOTO && resultCode == RESULT_OK) {

            // 上传
            uploadImgFromSysPhotos(resultCode, data);

        } else if (requestCode == GOTO_PHOTO && resultCode == RESULT_CANCELED) {
            // 取消上传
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

    // 5.0以下，callback
    private ValueCallback mUploadMessage;

    // 5.0及以上，callback
    private ValueCallback<Uri[]> mValueCallback;

    /**
     * Only one callback is answered: the single-Uri one if set, otherwise the array one. With no
     * data the array callback gets null rather than an array holding null; a pick yields an array
     * of one Uri.
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent data) {
        if (mUploadMessage != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (mValueCallback != null) {

            Uri[] results = new Uri[]{data == null || resultCode != RESULT_OK ? null
                    : data.getData()};
            mValueCallback.onReceiveValue(results[0] != null ? results : null);
            mValueCallback = null;

        }
    }
//endregion

}
