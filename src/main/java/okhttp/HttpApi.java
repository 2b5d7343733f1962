/*
 * Wraps one shared OkHttp client behind a lazily built singleton. It sends GET, JSON POST and form
 * POST requests either blocking or with callbacks, plus multipart uploads with callbacks. Requests
 * built through getBuilder carry the caller's headers, a 60-second cache policy and a tag that is
 * the request's tag or else the URL, which is what cancel matches on. Blocking calls run through
 * an AsyncTask whose result is awaited, and the *Instance variants then read the body and parse it
 * with Gson into request.cls. Callback calls are enqueued on the client, and their results, errors
 * and loading-view dismissal are posted to the main thread.
 */
package okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp.base.OkHttpBaseRequest;
import okhttp.base.OkHttpRequestHeaders;
import okhttp.callback.BaseOkHttpApi;
import okhttp.callback.HttpLoad;
import okhttp.callback.OkRequestCallback;
import okhttp.file.ProgressHelper;
import okhttp.file.upload.UIProgressRequestListener;
import okhttp.impl.OkhttpUtil;
import okhttp.impl.Params;
import okhttp.task.OkHttpAsyncTask;
import okhttp.task.OkResponseStringTask;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <pre>
 *     desc   :  1.get 2.post(json) 3.post(params)
 * </pre>
 */

public class HttpApi implements BaseOkHttpApi {

    /**
     * When set before the first getInstance, this builder is used as it is, and the default
     * timeouts, proxy choice and cookieJar are all skipped.
     */
    public static OkHttpClient.Builder OKHTTPCLIENT_BUILDER;

    /**
     * Read only in the constructor, so it must be assigned before the first getInstance, and it is
     * ignored when OKHTTPCLIENT_BUILDER is set.
     */
    public static CookieJar cookieJar;
    private static final long cacheSize = 1024 * 1024 * 20;//20m
    private static final String TAG = HttpApi.class.getSimpleName();
    /**
     * Seconds, applied to the connect, write and read timeouts of the default builder only.
     */
    private static final long DEF_TIMEOUT = 15;//默认时间
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * True makes the default builder use Proxy.NO_PROXY, so requests connect directly whatever the
     * system proxy; set through enable before the singleton is built.
     */
    private static boolean isProxy = true;
    public static final java.util.concurrent.ExecutorService THREAD_POOL = java.util.concurrent.Executors.newFixedThreadPool(10);

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BaseOkHttpApi INSTANCE;
    private OkHttpClient mOkHttpClient;
    private OkHttpClient.Builder mBuilder;
    /**
     * Bound to the main looper; every callback result, error and loading-view dismissal is posted
     * through it.
     */
    private Handler mDelivery;
    private Gson mGson;
    private CacheControl cacheControl;
    /**
     * The one blocking request in flight, shared by getTask and cancel.
     */
    private OkHttpAsyncTask task;

    /**
     * Start time of the latest async call; each asyncCall overwrites it and it is read only for
     * the timing log.
     */
    long requestTime;


    @Override
    public Response getSync(String url) throws Exception {
        // With no request, the URL is sent as given and also serves as the tag.
        return getSync(url, null);
    }

    @Override
    public Response getSync(String url, OkHttpBaseRequest request) throws Exception {
        Request.Builder builder = getBuilder(request);
        if (request != null) {
            // Parameters are checked by OkhttpUtil and appended to the URL text before it is
            // built, so GET sends them in the query rather than a body.
            Params[] paramsList = OkhttpUtil.map2Params(request.requestParams);
            paramsList = OkhttpUtil.validateParam(paramsList);
            url += OkhttpUtil.appendParams(paramsList);
        }
        log("#####Get同步请求:" + url);
        Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).get().build();
        return getTask(req);
    }

    @Override
    public Object getSyncInstance(String url, OkHttpBaseRequest request) throws Exception {
        return startSync(false, false, url, request);
    }

    @Override
    public Response postSyncJson(String url, Object objParam) throws Exception {
        return postSyncJson(url, new OkHttpBaseRequest(objParam));
    }

    @Override
    public Response postSyncJson(String url, OkHttpBaseRequest request) throws Exception {
        Request.Builder builder = getBuilder(request);
        // With no request or no bean the body is an empty string sent as application/json, not a
        // missing body.
        String json = (request == null || request.requestBean == null) ? "" : OkhttpUtil.reqParams(request.requestBean);
        log("#####Post同步请求:" + url + "<<请求json:" + json);
        RequestBody body = RequestBody.create(JSON, json);
        Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).post(body)
                .build();
        return getTask(req);
    }

    @Override
    public Object postSyncJsonInstance(String url, OkHttpBaseRequest request) throws Exception {
        return startSync(true, true, url, request);
    }

    @Override
    public Response postSyncParams(String url, OkHttpBaseRequest request) throws Exception {
        Request.Builder builder = getBuilder(request);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        if (request != null) {
            Params[] paramList = OkhttpUtil.map2Params(request.requestParams);
            paramList = OkhttpUtil.validateParam(paramList);
            // Each checked pair becomes one form field and one key:value; entry in the log line,
            // in the map's iteration order.
            for (Params param : paramList) {
                bodyBuilder.add(param.key, param.value);
                stringBuilder.append(param.key + ":" + param.value + ";");
            }
        }
        log("#####Post同步请求:" + url + "<<请求参数>>:" + stringBuilder.toString());
        FormBody formBody = bodyBuilder.build();
        Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).post(formBody)
                .build();
        return getTask(req);
    }

    @Override
    public Object postSyncParamsInstance(String url, OkHttpBaseRequest request) throws Exception {
        return startSync(true, false, url, request);
    }

    @Override
    public void getAsync(String url, OkRequestCallback<?> callback, OkHttpBaseRequest request, HttpLoad httpLoddingDialog) {
        startAsyncReq(false, false, url, callback, request, httpLoddingDialog);
    }

    @Override
    public void postAsyncJson(String url, OkRequestCallback<?> callback, OkHttpBaseRequest request, HttpLoad httpLoddingDialog) {
        startAsyncReq(true, true, url, callback, request, httpLoddingDialog);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postAsyncParams(String url, OkRequestCallback callback, OkHttpBaseRequest request, HttpLoad httpLoddingDialog) {
        startAsyncReq(true, false, url, callback, request, httpLoddingDialog);
    }

    @Override
    public void postAsyncForm(String url, OkRequestCallback<?> callback, File[] files, String[] fileKeys,
                              HttpLoad loddingDialog, UIProgressRequestListener uiProgressRequestListener, Params... params) throws IOException {
        log("#####Post异步请求：" + url);
        // Multipart requests skip getBuilder, so they carry no custom headers and no cache policy,
        // and their tag is always the URL.
        Request request = buildMultipartFormRequest(url, files, fileKeys, uiProgressRequestListener, params);
        execute(request, callback, loddingDialog);
    }

    /**
     * isPost selects POST over GET, and isJson selects a JSON body over a form body. Any exception
     * returns null and is only logged. A non-2xx code or empty body also returns null. With no
     * cls, or cls String, the raw string is returned.
     */
    private Object startSync(boolean isPost, boolean isJson, String url, OkHttpBaseRequest request) throws Exception {
        Object result = null;
        try {
            Response resp = null;
            if (isPost) {
                if (isJson)
                    resp = postSyncJson(url, request);
                else {
                    resp = postSyncParams(url, request);
                }
            } else {
                resp = getSync(url, request);
            }
            // The body is read on a new pool's thread and awaited with get, so the caller still
            // blocks until the whole body has arrived.
            java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();
            OkResponseStringTask bodyTask = new OkResponseStringTask();
            String s = bodyTask.executeOnExecutor(pool, resp).get();
            boolean success = resp.isSuccessful();
            log("##success:" + success + ",code:" + resp.code() + ",解析前数据:" + s);
            // Example: a 200 reply with body {"id":1} and cls set to a class User yields a User;
            // the same reply with cls null yields the string; a 404 yields null.
            if (success && !TextUtils.isEmpty(s)) {
                if (request != null && request.cls != null && request.cls != String.class)
                    result = mGson.fromJson(s, request.cls);
                else
                    result = s;
            }
        } catch (Exception e) {
            log("###" + (isPost ? "post" : "get") + "同步请求出错:" + e.getMessage());
        }
        return result;
    }

    /**
     * Builds the request for the chosen verb and body type, then hands it to execute, which
     * enqueues it so the caller never waits on the network.
     */
    private void startAsyncReq(boolean isPost, boolean isJson, String url, OkRequestCallback<?> callback, OkHttpBaseRequest request, HttpLoad httpLoad) {
        Request.Builder builder = getBuilder(request);
        if (isPost) {
            if (isJson) {
                String json = request == null ? "" : OkhttpUtil.reqParams(request.requestBean);
                log("#####Post异步请求:" + url + "<<请求json:" + json);
                RequestBody body = RequestBody.create(JSON, json);
                Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).post(body)
                        .build();
                execute(req, callback, httpLoad);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                StringBuilder stringBuilder = new StringBuilder();
                if (request != null) {
                    Params[] paramList = OkhttpUtil.map2Params(request.requestParams);
                    paramList = OkhttpUtil.validateParam(paramList);
                    for (Params param : paramList) {
                        stringBuilder.append(param.key + ":" + param.value + ";");
                        bodyBuilder.add(param.key, param.value);
                    }
                }
                log("#####Post异步请求:" + url + "<<请求参数>>:" + stringBuilder.toString());
                FormBody formBody = bodyBuilder.build();
                Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).post(formBody)
                        .build();
                execute(req, callback, httpLoad);
            }

        } else {
            if (request != null) {
                Params[] paramsList = OkhttpUtil.map2Params(request.requestParams);
                paramsList = OkhttpUtil.validateParam(paramsList);
                url += OkhttpUtil.appendParams(paramsList);
            }
            log("#####Get异步请求:" + url);
            Request req = builder.url(url).cacheControl(cacheControl).tag(request == null ? url : request.tag).get().build();
            execute(req, callback, httpLoad);
        }
    }

    /**
     * Only one sync task is tracked, so sync requests run one at a time and a cancel stops the
     * running one. The field is cleared only when a non-null response comes back.
     */
    private synchronized Response getTask(Request req) throws Exception {
        if (task != null)
            task.cancel(true);
        task = null;
        task = new OkHttpAsyncTask();
        task.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool(), req);
        Response resp = task.get();
        if (resp != null) {
            task.cancel(true);
            task = null;
        }
        return resp;
    }

    private void execute(final Request request, final OkRequestCallback callback, final HttpLoad httpLoad) {
        // The loading view is shown only if it is not already up; it is dismissed on the main
        // thread when the call ends either way.
        if (httpLoad != null && !httpLoad.isLoaddingShowing())
            httpLoad.showLoadding();
        asyncCall(request, callback, httpLoad);
    }

    private void asyncCall(final Request request, final OkRequestCallback callback, final HttpLoad httpLoad) {
        requestTime = System.currentTimeMillis();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Dismissal is posted before the cancel check, so a cancelled call still closes
                // the loading view but reaches no callback.
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpLoad != null && httpLoad.isLoaddingShowing())
                            httpLoad.dismissLoadding();
                    }
                });
                if (call.isCanceled())
                    return;
                log("请求失败:" + e.getMessage() + "," + e.getClass().getSimpleName());
                sendFailedCall(callback, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpLoad != null && httpLoad.isLoaddingShowing())
                            httpLoad.dismissLoadding();
                    }
                });
                // A cancelled call's response is closed here because no callback will read it.
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                try {
                    // When the callback asks for Response, the raw response goes to the main
                    // thread unread and unclosed, so the callback owns its body.
                    if (callback != null && callback.mType != null && callback.mType == Response.class) {
                        sendSuccessCall(callback, response);
                    } else {
                        final String finalStr = response.body().string();
                        boolean success = response.isSuccessful();
                        int code = response.code();

                        // Example: requestTime 1000 and time 1250 log a total of 250ms.
                        long time = System.currentTimeMillis();
                        log("success响应时间start:" + requestTime + ",end:" + time + ",总计:" + (time - requestTime) + "ms");

                        log(success + "," + code + "<<" + request.url().toString() + "<<返回数据:" + finalStr);

                        // A non-2xx code, an empty body, a null callback or a callback without
                        // mType all end in onError rather than onResponse.
                        if (success) {
                            if (callback != null && callback.mType != null && !TextUtils.isEmpty(finalStr)) {
                                if (callback.mType == String.class) {
                                    sendSuccessCall(callback, finalStr);
                                } else {
                                    // Any other mType goes through Gson; a body of the literal
                                    // null makes fromJson return null, which is reported as an
                                    // error below.
                                    Object parsed = mGson.fromJson(finalStr, callback.mType);
                                    if (parsed == null)
                                        sendFailedCall(callback, new Exception(TAG + ":mGson.fromJson(finalStr,callback.mType) return null!"));
                                    else
                                        sendSuccessCall(callback, parsed);
                                }
                            } else
                                sendFailedCall(callback, new Exception(TAG + ":回调 or 返回数据 or 解析类型为空"));
                        } else
                            sendFailedCall(callback, new Exception(TAG + ":Success false!"));
                    }
                } catch (com.google.gson.JsonParseException e) {
                    // Parse failures get their own log line but reach the callback through the
                    // same onError path as other exceptions.
                    log("json解析失败:" + e.getMessage());
                    sendFailedCall(callback, e);
                } catch (Exception e) {
                    log("请求失败：" + e.getMessage());
                    sendFailedCall(callback, e);
                }
            }
        });
    }

    /**
     * Both senders post to the main thread and drop the result silently when the callback is null.
     */
    private void sendFailedCall(final OkRequestCallback callback, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    private void sendSuccessCall(final OkRequestCallback callback, final Object obj) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onResponse(obj);
            }
        });
    }

    @Override
    public Handler obtainHandler() {
        return mDelivery;
    }

    @Override
    public OkHttpClient client() {
        return mOkHttpClient;
    }

    /**
     * Returns the builder the client was made from; changing it later does not alter the client
     * already built from it.
     */
    @Override
    public OkHttpClient.Builder builder() {
        return mBuilder;
    }

    private Request buildMultipartFormRequest(String url, File[] files, String[] fileKeys, UIProgressRequestListener uiProgressRequestListener, Params[] params) {
        params = OkhttpUtil.validateParam(params);
        // A fixed boundary string separates the parts instead of a generated one.
        String B = "AaB03x";
        MultipartBody.Builder builder = new MultipartBody.Builder(B);
        builder.setType(MultipartBody.FORM);
        //拼接键值对
        for (Params param : params) {
            log("##请求参数##:(" + param.key + ":" + param.value + ")");
            // Plain parameters become parts with a Content-Disposition name and no content type.
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(null, param.value));
        }
        //拼接文件参数
        if (files != null) {
            RequestBody fileBody = null;
            // Files are paired with fileKeys by index, so fileKeys needs at least files.length
            // entries; each part's MIME type is guessed from the file name.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                fileBody = RequestBody.create(MediaType.parse(OkhttpUtil.guessMimeType(fileName)), file);
                builder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""), fileBody);

            }
        }

        RequestBody requestBody = builder.build();
        // Wrapping the finished body lets the listener see upload progress as the body is written.
        if (uiProgressRequestListener != null) {
            requestBody = ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener);
        }
        return new Request.Builder().url(url).tag(url).post(requestBody).build();
    }

    /**
     * Takes effect only if called before the first getInstance, since the constructor reads
     * isProxy once; release is passed on to OkhttpUtil.logDebug.
     */
    public static void enable(boolean release, boolean isProxy) {
        HttpApi.isProxy = isProxy;
        OkhttpUtil.logDebug(release);
    }

    public static
    BaseOkHttpApi getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock keeps two racing threads from each building a
            // client.
            synchronized (HttpApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpApi();
                }
            }
        }
        return INSTANCE;
    }

    private HttpApi() {
        Log.e(TAG, " BaseOkHttpApi init..");
        if (OKHTTPCLIENT_BUILDER == null) {
            mBuilder = new OkHttpClient.Builder()
                    .connectTimeout(DEF_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEF_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEF_TIMEOUT, TimeUnit.SECONDS);
            if (isProxy)
                mBuilder.proxy(Proxy.NO_PROXY);
            if (cookieJar != null) {
                mBuilder.cookieJar(cookieJar);
            }
        } else {
            mBuilder = OKHTTPCLIENT_BUILDER;
        }

        // The client is built once here; later changes to the static builder, cookieJar or isProxy
        // do not reach it.
        mOkHttpClient = mBuilder.build();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
        // Every request built by the get and post paths carries max-age 60 seconds, so a client
        // with a cache may serve responses up to a minute old.
        cacheControl = new CacheControl.Builder().maxAge(60, TimeUnit.SECONDS).build();
    }

    private Request.Builder getBuilder(OkHttpBaseRequest requestBase) {
        Request.Builder builder = new Request.Builder();
        // getHeaders must not return null; a null request or an empty header list yields a bare
        // builder.
        if (requestBase != null && requestBase.getHeaders().size() > 0) {
            for (OkHttpRequestHeaders header : requestBase.getHeaders()) {
                log("添加请求头key:" + header.key + ",value:" + header.value);
                builder.addHeader(header.key, header.value);
            }
        }
        return builder;
    }

    private void log(String message) {
        OkhttpUtil.log(TAG, message);
    }

    @Override
    public void cancel(Object tag) {
        cancel(false, tag);
    }

    @Override
    public void cancelAll() {
        cancel(true, null);
    }

    private void cancel(boolean all, Object tag) {
        if (mOkHttpClient == null)
            return;
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            // Tags are compared with equals against each call's request tag, so a call sent
            // without a request is cancelled by its URL string; a null tag cancels no call.
            if (!all) {
                if (tag == null || !tag.equals(call.request().tag()))
                    continue;
                call.cancel();
            } else
                call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (!all) {
                if (tag == null || !tag.equals(call.request().tag()))
                    continue;
                call.cancel();
            } else {
                call.cancel();
            }
        }

        // The blocking task is cancelled on every cancel, whatever the tag.
        if (task != null)
            task.cancel(true);
    }
}
