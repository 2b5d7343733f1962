/*
 * Static shortcuts: postJson wraps the object as the request bean for a JSON post through the
 * HttpApi singleton, and download passes the bean to DownLoadManager's instance.
 */
package okhttp;

import okhttp.base.OkHttpBaseRequest;
import okhttp.callback.HttpLoad;
import okhttp.callback.OkRequestCallback;
import okhttp.file.download2.DownLoadBean;
import okhttp.file.download2.DownLoadManager;
import okhttp.file.download2.DownLoadStatusCallback;

public class OkHttpFactory {
    /**
     * 支持json
     */
    public static <T> void postJson(String url, OkRequestCallback<?> callback, Object object, HttpLoad httpLoad) {
        HttpApi.getInstance().postAsyncJson(url, callback, new OkHttpBaseRequest(object),httpLoad);
    }

    /**
     * 下载
     */
    public static void download(DownLoadBean bean, DownLoadStatusCallback<DownLoadBean> callback) {
        DownLoadManager.getInstance().downLoad(bean, callback);
    }
}
