/*
 * Serializable record of one file download: the file name, source URL, final and temporary paths
 * and byte counts, plus status and error text that the shown code never sets. The constructor
 * builds both paths by joining the given directory prefix and the file name.
 */
package okhttp.file.download2;

import java.io.Serializable;

/**
 * 下载bean对象，用于方便保存文件
 * 
 */
public class DownLoadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String SAVE_PATH = "download";
	public boolean done = false;
	public String status;
	public String fileName;
	public String downloadUrl;
	public int fileSize;// 文件大小
	public int currentSize;
	public String path;// 文件路径
	public String tempPath;// 临时文件Path
	public String error;

	public DownLoadBean(String fileName, String path, String downloadUrl, int fileSize, int currentSize) {
		super();
		this.fileName = fileName;
		// No separator is added, so the prefix must already end with one.
		this.path = path + fileName;
		this.downloadUrl = downloadUrl;
		this.fileSize = fileSize;
		this.currentSize = currentSize;
		// Example with path "d/": "a.apk" gives an extension of ".apk", which leaves "a", so
		// tempPath is "d/a.tmp". A name with no dot keeps its whole name, so "readme" gives
		// "d/readme.tmp".
		this.tempPath = path + fileName.substring(0, fileName.length() - replace(fileName).length()) + ".tmp";// 把扩展名换成.tmp
	}

	/**
	 * Returns the text from the last dot to the end, so "a.tar.gz" gives ".gz". It returns "" when
	 * there is no dot.
	 */
	private String replace(String fileName) {
		int index = fileName.lastIndexOf(".");
		// 没有扩展名时不替换
		if (index < 0)
			return "";
		return fileName.substring(index, fileName.length());
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public synchronized void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public String getPath() {
		return path;
	}

	public String getTempPath() {
		return tempPath;
	}

	@Override
	public String toString() {
		return "DownLoadBean{" +
				"status='" + status + '\'' +
				", fileName='" + fileName + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", fileSize=" + fileSize +
				", currentSize=" + currentSize +
				", path='" + path + '\'' +
				", tempPath='" + tempPath + '\'' +
				", error='" + error + '\'' +
				", done=" + done +
				'}';
	}
}
