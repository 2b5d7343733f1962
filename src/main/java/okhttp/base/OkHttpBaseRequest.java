/*
 * Holds the inputs of one HTTP request: a parameter map or body object, a tag, a class for JSON
 * parsing and a header list. Each constructor fills only some fields and leaves the others null.
 */
package okhttp.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OkHttpBaseRequest {
	// 请求的参数
	public HashMap<String, Object> requestParams;
	// 请求的参数实体
	public Object requestBean;
	// 请求的tag
	public Object tag;
	// 用于json解析
	public Class<?> cls;
	// 请求的头部数据
	private List<OkHttpRequestHeaders> headers = null;

	public OkHttpBaseRequest() {
	}

	public OkHttpBaseRequest(Class<?> cls, Object requestBean) {
		this.cls = cls;
		this.requestBean = requestBean;
	}

	public OkHttpBaseRequest(Class<?> cls, HashMap<String, Object> requestParams) {
		this.cls = cls;
		this.requestParams = requestParams;
	}

	public OkHttpBaseRequest(Class<?> cls) {
		this.cls = cls;
	}

	public OkHttpBaseRequest(Object requestBean) {
		this.requestBean = requestBean;
	}

	public OkHttpBaseRequest(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
		// The map is also stored as the body object, so code that reads requestBean sees the same
		// parameters.
		this.requestBean = requestParams;
	}

	public OkHttpBaseRequest(Object requestBean, List<OkHttpRequestHeaders> headers) {
		this.requestBean = requestBean;
		this.headers = headers;
	}

	/**
	 * The header list is created on first use, so both this method and getHeaders work even when
	 * no list was passed in.
	 */
	public void addHeader(String key, String value) {
		if (headers == null)
			headers = new ArrayList<OkHttpRequestHeaders>();
		headers.add(new OkHttpRequestHeaders(key, value));
	}
	
	public List<OkHttpRequestHeaders> getHeaders() {
		if (headers == null)
			headers = new ArrayList<OkHttpRequestHeaders>();
		return headers;
	}
}
