/*
 * Shows a web page whose address and title come from a JSON intent extra, and offers an upload
 * button only while the current page address fits the rules for the page's type. The WebViewClient
 * reports page start, finish and error; those events go through handler messages (5 for success, 8
 * for error, 9 for a queued script) into handleMessage. On success, checkUrl and check decide
 * whether to show the button. For the txvideo type, a runnable polls the address every 3 seconds.
 * Pressing the button posts the current address to the upload endpoint and closes the screen when
 * the reply is "ok".
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.ImportArtVideBean;
import com.evnelio.yiyizhuan.app.bean.WebCookieDatas;
import com.evnelio.yiyizhuan.app.callback.HtmlCall;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.request.BaseReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.loadding.UIHttpLoad;
import com.evnelio.yiyizhuan.loadding.UILoad;
import com.evnelio.yiyizhuan.mvp.model.UploadArtModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp.HttpApi;
import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.OkhttpUtil;

/**
 *************************************************
 * 链接即将上传页面
 *************************************************
 */

public class ImportArtVidWebActivity extends BaseToolBarActivity  implements HtmlCall {

    private WebView web;
    private AndroidJsHelper helper;
    /**
     * Raw JSON from the "json" intent extra, set in layoutResId and parsed in initView into data.
     */
    private String json;
    private LinearLayout import_startupload;
    private ImportArtVideBean data;
    private String mLoadUrl;
    /**
     * isError is set by onReceivedError and read by onPageFinished, so a failed load does not
     * count as a success; isSuccess is only written here.
     */
    private boolean isSuccess = false;
    private boolean isError = false;
    private RelativeLayout main_weberr;
    private ProgressBar progress;
    /**
     * Loading dialog, created lazily the first time the user taps the error overlay to retry.
     */
    private UILoad load;

    @Override
    public void initView() {
        showBack(R.mipmap.icon_back_black, true, v->goBack());
        toolbarColor(R.color.white);
        // The helper must exist before initWeb, because initConfig exposes it to the page's
        // JavaScript as "mobile".
        helper= new AndroidJsHelper(this,null);
        try{
            // If the JSON parses to null, or the url field is empty, the screen closes before any
            // view is set up.
            data=OkhttpUtil.GSON.fromJson(json, ImportArtVideBean.class);
            if(data==null){
                finish();
                return;
            }
            mLoadUrl=data.url;
            if(Tools.isEmpty(mLoadUrl)){
                Tools.showToast("url为空");
                finish();
                return;
            }
            mToolbar.title.setText(data.title+"");
        }catch (JsonSyntaxException e){
            Logger.e("导入文章解析失败:"+e.getMessage());
            finish();
        }

        web=findViewById(R.id.webcontent_web);
        import_startupload = findViewById(R.id.import_startupload);
        main_weberr = findViewById(R.id.main_weberr);
        progress = findViewById(R.id.web_loadding_progress);
        initWeb();
    }

    @Override
    public void initData() {

    }

    /**
     * Installs the settings and the page-event callbacks, then starts loading mLoadUrl.
     */
    private void initWeb() {
        initConfig();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("web_loadding:"+url);
                // Only http and https links navigate inside the view; returning true for any other
                // scheme makes the WebView drop the link.
                if(url.startsWith("http://")|| url.startsWith("https://")){
                    return super.shouldOverrideUrlLoading(view,url);
                }else{
                    return true ;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any address not starting with "http" (which also covers "https") that contains
                // ".qq.com" is passed to Tools.jumpSystem; every request is still left to the
                // default handling.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if(url.indexOf(".qq.com")>-1)  {
                        Tools.jumpSystem(ImportArtVidWebActivity.this, url);
                        return null;
                    }
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:"+description);
                // On a failing load this runs before onPageFinished, so the flag stops that
                // callback from sending the success message.
                isError=true;
                isSuccess=false;
                mHandler.sendEmptyMessage(8);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("加载开始web_start:"+url);
                // Hides the upload button at the start of each navigation; check shows it again
                // once the new page has finished loading.
                HttpApi.getInstance().obtainHandler().post(() -> {goneBottom();});
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("加载结束web_finish:"+url);
                if(!isError){
                    isSuccess=true;
                    mHandler.sendEmptyMessage(5);
                }
                // The flag is reset after each finish so that the next load starts clean.
                isError=false;
            }
        });
        if(web!=null)web.loadUrl(mLoadUrl);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages 9, 5 and 8 come from toFun, onPageFinished and onReceivedError respectively.
        switch (message.what){
            case 9:
                String script= (String) message.obj;
                // Only scripts starting with "javascript" are run.
                if(!TextUtils.isEmpty(script)&&script.startsWith("javascript")){
                    load(script);
                }
            break;
            case 5:
                // Hides the retry dialog, if one is showing, and the error overlay, then decides
                // on the button for the loaded address.
                if(load!=null&&load.isShowing())load.dismiss();
                main_weberr.setVisibility(View.GONE);
                checkUrl();
            break;
            case 8:
                main_weberr.setVisibility(View.VISIBLE);
                // Tapping the overlay reloads mLoadUrl when a connection is present, showing a
                // dialog that cannot be dismissed by touching outside it; the next message 5 hides
                // the dialog.
                main_weberr.setOnClickListener(v -> {
                    if(!Tools.isConnection(BaseApp.getInstance())){
                        Tools.showToastCenter("请检查网络连接!",Gravity.CENTER);
                        return;
                    }
                    if(load==null){
                        load=UILoad.using(mContext);
                        load.textStr("正在加载...");
                    }
                    load.setCanceledOnTouchOutside(false);
                    if(!load.isShowing())load.show();
                    web.loadUrl(mLoadUrl);
                });
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * Uses childTitle once there is back history and title on the first page, with an empty title
     * when the chosen one is null.
     */
    private void checkUrl()
    {
        if(web.canGoBack()){
            mToolbar.title.setText(data.childTitle!=null?data.childTitle:"");
        }else{
            mToolbar.title.setText(data.title!=null?data.title:"");
        }
        check(web.getUrl());
    }

    private void check(String currentUrl){
        Logger.e("web_check_currentUrl:"+currentUrl);
        // Appending "" turns a null type into "null", which falls to the default branch and hides
        // the button.
        switch (data.type+""){
            case "gongzhonghao"://公众号
                if(currentUrl.startsWith("https://mp.weixin.qq.com/s?")){
                    visibleBottom();
                }else{
                    goneBottom();
                }
            break;
            case "other":
                // For "other", the button shows when any of the configured regexes captures a
                // non-empty group 1 from the address.
                if(data.getRegulars().size()>0&&!TextUtils.isEmpty(checkRegular(data.getRegulars(),currentUrl))){
                    visibleBottom();
                }else{
                    goneBottom();
                }
                break;
            case "txvideo"://腾讯视频
                Uri uri = Uri.parse(currentUrl);
                Logger.e("web_check:" + uri.getAuthority());
                Logger.e("web_check:" + uri.getLastPathSegment());
                Logger.e("web_check:" + uri.getScheme());
                Logger.e("web_check:" + uri.getSchemeSpecificPart());
                String vid=  Uri.parse(currentUrl).getQueryParameter("vid");
                // A last path segment such as "abcdefghijk.html" becomes "abcdefghijk" after
                // ".html" is removed; at 11 characters the button shows and polling starts.
                if (!TextUtils.isEmpty(uri.getLastPathSegment())&&uri.getLastPathSegment().replace(".html","").trim().length()==11) {
                    visibleBottom();
                    // Each successful check schedules another poll, and looperRun calls check
                    // again, so polling repeats every 3 seconds until the handler callbacks are
                    // removed in onDestroy.
                    looperCheckUrl();
                }else if(!TextUtils.isEmpty(vid)&&vid.length()==11)  {
                    visibleBottom();
                    looperCheckUrl();
                } else {
                    goneBottom();
                }
                break;
            default:
                goneBottom();
                break;
        }
    }

    /**
     * Tries the regexes in order and returns the first non-empty capture; it returns "" when the
     * list is empty or none of them captures.
     */
    private String checkRegular(List<String> regulars, String currentUrl) {
        String text = "";
        for (int i = 0; i < regulars.size(); i++) {
            String s= regulars.get(i);
            text=filter(currentUrl,s);
            if(!TextUtils.isEmpty(text))break;
        }
        return text;
    }

    @Override
    public void goBack() {
        // Posting with no delay runs the back step on a later handler turn rather than inside the
        // caller. It goes back in the WebView history while there is any, and otherwise closes the
        // screen.
        mHandler.postDelayed(()->{
            if(web!=null){
                Logger.e("web_check_goback:"+web.getUrl());
                if(web.canGoBack()){
                    web.goBack();
                }else {
                    finish();
                }
            }else{
                finish();
            }
        },0);
    }

    // 轮询当前地址，直到出现11位的vid
    private Runnable looperRun=new Runnable() {
        @Override
        public void run() {
            Logger.e("=======1");
            // A missing view or empty address stops the polling for good, because nothing
            // schedules the runnable again.
            if(web==null||TextUtils.isEmpty(web.getUrl()))return;
            String url = web.getUrl();
            Uri uri = Uri.parse(url);
            String vid = uri.getQueryParameter("vid");
            // Without an 11-character vid query parameter it only schedules another poll; with one
            // it runs check on the current address.
            if(TextUtils.isEmpty(vid)||vid.length()!=11){
                looperCheckUrl();
            }else if(!TextUtils.isEmpty(vid)&&vid.length()==11){
                check(url);
            }
        }
    };

    private void looperCheckUrl() {
        if(mHandler==null)return;
        Logger.e("=======0");
        // Removing the pending runnable first keeps only one poll queued, however often check
        // runs.
        mHandler.removeCallbacks(looperRun);//清空上一次的轮询
        mHandler.postDelayed(looperRun,3000);
    }

    private void visibleBottom(){
        import_startupload.setVisibility(View.VISIBLE);
        // Setting the listener again on each check replaces the old one, so only one listener is
        // ever attached. The address is read at tap time, not when the button appears.
        import_startupload.setOnClickListener(v -> {
            String url = web.getUrl();
            BaseReq<UploadArtModel> req = new BaseReq<>();
            req.setPars(new UploadArtModel(url));
            OkHttpFactory.postJson(HttpUrl.art_upload, new OkRequestCallback<CommonResp>() {
                @Override
                public void onResponse(CommonResp entity) {
                    // On "ok", the user is sent to the home route's update list and the screen
                    // closes; otherwise retMsg is shown when it is not empty.
                    if(entity.getRetCode().equals("ok")){
                        Tools.showToast("上传成功");
                        H5UrlJumpHelper.jumpTo("renrenkan://html_router_home_javascript:goPage('updatelist')");
                        finish();
                    } else{
                        if(!TextUtils.isEmpty(entity.getRetMsg()))
                            Tools.showToast(entity.getRetMsg());
                    }
                }

                @Override
                public void onError(Exception e) {
                    Tools.showToast(e.getMessage());
                }
            },req,new UIHttpLoad(this));
        });
    }

    private void goneBottom(){
        import_startupload.setVisibility(View.GONE);
        // Clearing the listener means a hidden button cannot start an upload.
        import_startupload.setOnClickListener(null);
    }

    /**
     * Returns group 1 of the last match, because each later match overwrites text. For example,
     * regex "id=(\\d+)" on "a?id=12&id=34" gives "34". A regex without a capture group always
     * gives "".
     */
    private static String filter(String html,String regex) {
        String text = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            Logger.e("匹配个数:"+matcher.groupCount());
            for (int i = 0; i <= matcher.groupCount(); i++) {
                Logger.e("匹配i:"+matcher.group(i));
                if (i == 1) text = matcher.group(i);
            }
        }
        Logger.e("===filter:"+text);
        return text;
    }

    /**
     * Before KitKat, evaluateJavascript does not exist, so the script is loaded as a "javascript:"
     * address instead.
     */
    public void load(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript(script, null);
        }else{
            web.loadUrl(script);
        }
    }

    /**
     * Routes the script through the handler so that load runs in handleMessage under message 9.
     */
    public void toFun(String script) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = script;
        mHandler.sendMessage(message);
    }

    @Override
    public int layoutResId() {
        // initView parses the json field set here, so this must run before initView.
        json=getIntent().getStringExtra("json");
        return R.layout.activity_import_webcontent;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if(web!=null)  web.onResume();
        }catch (Exception e){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            if(web!=null)
            web.onPause();
            // The JavaScript helper is paused together with the WebView.
            if(helper!=null)helper.pause();
        }catch (Exception e){
        }
    }

    @Override
    public void onDestroy() {
        try{
            // The view is removed from its parent before destroy, and destroy is the last call
            // made on it.
            if(web!=null){
                web.clearHistory();
                web.freeMemory();
                web.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) web.getParent();
                if(parent!=null)parent.removeView(web);
                web.removeAllViews();
                web.destroy();
            }
            web=null;
        }catch (Exception e){
        }
        if(helper!=null)helper.destroy();
        // Dropping all callbacks and messages stops the vid polling and any pending page-event
        // messages after the view is gone.
        if(mHandler!=null)mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initConfig() {
        WebSettings webSettings = web.getSettings();
        // 与js交互
        webSettings.setJavaScriptEnabled(true);
        web.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置文本编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置dom存储API是否可用。
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        // 设置是否应支持使用其插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否开启应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        // 设置Renderer的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 图片
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setTextZoom(100);

        web.setFocusable(true);
        // Together with LOAD_NO_CACHE, this makes each load fetch fresh content.
        web.clearCache(true);
        web.addJavascriptInterface(helper, "mobile");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            //cookies
            CookieSyncManager.createInstance(BaseApp.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(web, true);
                cookieManager.flush();

            }
            // A new WebCookieDatas is serialised with Gson, and the same JSON is stored under two
            // cookie names for mLoadUrl.
            String cookies =new Gson().toJson(new WebCookieDatas());
            Logger.e("---CookieJson:"+cookies);
            // The user's data goes only to the app's own H5 host.
            if (TextUtils.equals(Uri.parse(mLoadUrl).getHost(), Uri.parse(HttpUrl.BASE_H5_DOMAIN).getHost())) {
                CookieManager.getInstance().setCookie(mLoadUrl, "yiyizhuan="+cookies);
                CookieManager.getInstance().setCookie(mLoadUrl, "duoduozhuan="+cookies);
            }
            // Sync is called for older platforms that still use CookieSyncManager; the getCookie
            // read-back is only logged.
            CookieSyncManager.getInstance().sync();
            String cookieStr = CookieManager.getInstance().getCookie(mLoadUrl);
            if (!Tools.isEmpty(cookieStr))
                Logger.e("url==cookies:" + cookieStr);


        } catch (Exception e) {
            Logger.e("WebContentActivity==cookies set faild：" + e.getMessage());
        }

        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar becomes visible on any progress report and is hidden once progress
                // reaches 90, so it disappears before the load is fully finished.
                if(progress.getVisibility()==View.GONE){
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);//设置进度值
                if(newProgress >= 90 && progress.getVisibility() == View.VISIBLE){
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

}
