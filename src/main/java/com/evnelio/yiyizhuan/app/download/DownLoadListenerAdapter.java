/*
 * Empty defaults let a caller, such as ShareSDK's image download, override only complete and error
 * and ignore update.
 */
package com.evnelio.yiyizhuan.app.download;

import java.io.File;

/**
 * A file download's events, empty unless overridden; they arrive on the download thread.
 */
public class DownLoadListenerAdapter {
    public void complete(File file) {
    }

    public void error(Exception e) {
    }

    public void update(long size, int done, long total, boolean loading) {
    }
}
