package okhttp.file.download2;

/**
 * Download lifecycle listener; every call receives the item, and onProgress also receives the
 * progress value.
 */
public interface DownLoadStatusCallback<T> {
	
	/**
	 * 结束
	 */
	void onFinished(T k);
	
	/**
	 * 成功
	 */
	void onSuccess(T k);

	/**
	 * 出错 
	 */
	void onError(T k);

	/**
	 * 开始
	 */
	void onStart(T k);
	
	/**
	 * 准备
	 */
	void onPrepare(T k);
	/**
	 *  停止
	 */
	void onStop(T k);

	/**
	 * 暂停
	 */
	void onPause(T k);

	/**
	 * 取消
	 */
	void onCancel(T k);

	/**
	 * 进度返回
	 * @param progress 
	 */
	void onProgress(T k, int progress);
}
