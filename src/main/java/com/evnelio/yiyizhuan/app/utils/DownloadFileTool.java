/*
 * Queues the download into the app's external Downloads folder, then listens for completion
 * broadcasts with a runtime receiver. When its own download id finishes, the receiver hands the
 * file to InstallUtil.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads an APK with the system's DownloadManager and installs it when done.
 */
public class DownloadFileTool {
    private final Context context;

    public DownloadFileTool(Context context) {
        // The application context is kept, so the receiver does not depend on the screen that
        // started the download.
        this.context = context.getApplicationContext();
    }

    public void downloadApkFile(String fileName, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        // The folder and fileName here must match the File built below, or the installer is handed
        // a path with nothing at it.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        final long id = manager.enqueue(request);
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        Tools.showToast("开始下载" + fileName);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Every finished download on the device reaches this receiver; other ids are
                // ignored and the receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id)
                    return;
                // It unregisters itself after its own download, so each call leaves no receiver
                // behind once that id finishes.
                c.unregisterReceiver(this);
                InstallUtil.installApk(file, c);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
