package okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

import okhttp.base.OkHttpBaseRequest;
import okhttp.file.upload.UIProgressRequestListener;
import okhttp.impl.Params;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * okhttp接口-网络请求方法
 */
public interface BaseOkHttpApi {
	/** ++++++++++++ 同步请求阻塞方式 ++++++++++++ **/

	/** 阻塞get请求,只用于不带header请求 **/
	Response getSync(String url) throws Exception;

	/** 阻塞get请求 **/
	Response getSync(String url, OkHttpBaseRequest request) throws Exception;

	/** 阻塞get请求，直接返回实体 **/
	Object getSyncInstance(String url, OkHttpBaseRequest request) throws Exception;

	/** 阻塞post请求，支持上传数组和json **/
	Response postSyncParams(String url, OkHttpBaseRequest request) throws Exception;

	/** 阻塞post请求，支持上传数组和json，直接返回实体 **/
	Object postSyncParamsInstance(String url, OkHttpBaseRequest request) throws Exception;

	/** 阻塞post请求json参数，java对象直接转换为json参数 **/
	Response postSyncJson(String url, Object obj) throws Exception;

	/** 阻塞post请求json参数，java对象直接转换为json参数 **/
	Response postSyncJson(String url, OkHttpBaseRequest request) throws Exception;

	/** 阻塞post请求json参数，java对象直接转换为json参数，直接返回实体 **/
	Object postSyncJsonInstance(String url, OkHttpBaseRequest request) throws Exception;

	/** ++++++++++++ 异步请求非阻塞方式 ++++++++++++ **/

	/** 非阻塞式线程方式get请求 **/
	void getAsync(String user, OkRequestCallback<?> callback, OkHttpBaseRequest request, HttpLoad load);

	/** 非阻塞式线程方式post请求，请求远程数据时，建议使用这种方式 **/
	void postAsyncParams(String user, OkRequestCallback callback, OkHttpBaseRequest request, HttpLoad load);

	/** 非阻塞式线程方式post请求json参数，java对象直接转换为json参数 **/
	void postAsyncJson(String user, OkRequestCallback<?> callback, OkHttpBaseRequest request, HttpLoad load);

	/**
	 * 
	 * postAsyncUploadFile 提交到服务端，以文件的形式上传
	 * 
	 * @param url
	 *            远程路径
	 * @param okCallback
	 *            回调函数
	 * @param file
	 *            文件
	 * @param fileKey
	 *            文件名key
	 * @param load
	 *            回调进度条
	 * @param params
	 *            其他参数
	 */
	void postAsyncForm(String url, OkRequestCallback<?> okCallback, File[] file, String[] fileKey, HttpLoad load, UIProgressRequestListener requestBody, Params... params) throws IOException;

	/** ++++++++++++ 其他方法 ++++++++++++ **/

	/** 当前handler用于做缓冲处理 **/
	Handler obtainHandler();

	/** 网络请求客户端对象，可重新定制配置 **/
	OkHttpClient client();

	/** 网络连接配置 **/
	OkHttpClient.Builder builder();

	/** 根据tag取消网络请求 **/
	public void cancel(Object tag);

	/** 取消所有的网络请求 **/
	public void cancelAll();

}
