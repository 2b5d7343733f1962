/*
 * Plain key and value pair for one request header.
 */
package okhttp.base;

public class OkHttpRequestHeaders {
	public String key;
	public String value;

	public OkHttpRequestHeaders(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
