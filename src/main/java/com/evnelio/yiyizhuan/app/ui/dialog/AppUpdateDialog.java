/*
 * Offers a new app version, showing it as "v" plus the version number along with the release
 * notes, at 85% of the screen width. A forced update hides the skip button and blocks cancelling.
 * Confirming then downloads the APK under a fixed name through OkHttpFactory, showing throttled
 * progress and installing when the download finishes. An optional update checks storage
 * permission, hands the download to DownloadFileTool under a timestamped name and reports to the
 * callback straight away. Download events are posted to a static Handler before they touch views.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.permission.PermissionHelp;
import com.evnelio.yiyizhuan.app.utils.DownloadFileTool;
import com.evnelio.yiyizhuan.app.utils.InstallUtil;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import java.io.File;

import okhttp.OkHttpFactory;
import okhttp.file.download2.DefualtDownLoadStatusCallbackAdapter;
import okhttp.file.download2.DownLoadBean;
import okhttp.impl.SizeFormatUtil;

public class AppUpdateDialog extends BaseDialog {
    /**
     * Static, so it is shared by all instances and is created when the class is first initialized,
     * bound to the looper of the thread doing that.
     */
    private static Handler mHandler = new Handler();
    private AllAppModel resp;
    private TextView version_title;
    private TextView version_content;
    private TextView version_commit;
    private TextView dismiss;
    private ProgressBar version_progress;

    private DialogDismissCallback callback;

    public AppUpdateDialog(Context context, AllAppModel resp, DialogDismissCallback callback) {
        super(context);
        int screenWidth = Tools.getScreenWidth(context);
        // Example: a 1080-pixel-wide screen gives (int) (1080 * 0.85) = 918 pixels for the dialog.
        width((int) (screenWidth * 0.85));
        this.resp = resp;
        this.callback = callback;
        // With is_must set, neither the back key nor an outside tap can close the dialog.
        if (resp.is_must) {
            // 强制更新
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        initData();
    }

    @Override
    public void initView() {
        version_title = findViewById(R.id.version_title);
        version_content = findViewById(R.id.version_content);
        version_commit = findViewById(R.id.version_commit);
        dismiss = findViewById(R.id.dismiss);
        version_progress = findViewById(R.id.version_progress);
    }

    @Override
    public void initData() {
        version_title.setText("v" + resp.new_version);
        version_content.setText("" + resp.content);
        if (resp.is_must) {
            dismiss.setVisibility(View.GONE);
        } else {
            dismiss.setVisibility(View.VISIBLE);
            // The skip button does not dismiss the dialog itself; it only reports to the callback
            // with code 0, passing this dialog so the callback can close it.
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.dismissCall(AppUpdateDialog.this, 0);
                    }
                }
            });
        }

        version_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resp.is_must) {
                    // 强制更新
                    version_progress.setVisibility(View.VISIBLE);
                    // Storage permission is checked only when the app-specific external download
                    // folder is unavailable; if permission is then missing, the click stops here
                    // and the progress bar stays shown.
                    if (getContext().getExternalFilesDir("download") == null) {
                        if (!PermissionHelp.checkSdCardPermission((dialog, which) -> {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        })) {
                            return;
                        }
                    }

                    update();
                } else {
                    // 非强制更新
                    if (!PermissionHelp.checkSdCardPermission((dialog, which) -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    })) {
                        return;
                    }
                    version_progress.setVisibility(View.GONE);
                    // The name has the form <new_version><app_name><current millis>.apk, so
                    // repeated downloads never collide by name.
                    String apk_name = resp.new_version + getContext().getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".apk";
                    if (!Tools.isEmpty(resp.download_url)) {
                        DownloadFileTool tool = new DownloadFileTool(BaseApp.getInstance());
                        tool.downloadApkFile(apk_name, resp.download_url);
                    } else {
                        Tools.showToast("下载地址为空");
                    }
                    // The callback fires whether or not a download started, even when the URL is
                    // empty.
                    if (callback != null) {
                        callback.dismissCall(AppUpdateDialog.this, 0);
                    }
                }
            }
        });
    }

    private void update() {
        // The forced path always writes to this same fixed name, which is why any existing copy is
        // removed first.
        String name = mContext.getString(R.string.app_name) + ".apk";

        File dir = getContext().getExternalFilesDir("download");
        // Without external storage the app's own files folder takes the download.
        String path = (dir != null ? dir : getContext().getFilesDir()).getPath() + File.separator;
        File file = new File(path + name);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }

        Logger.e("下载路径：" + path);
        DownLoadBean downLoadBean = new DownLoadBean(name, path, resp.download_url, 0, 0);
        OkHttpFactory.download(downLoadBean, new DefualtDownLoadStatusCallbackAdapter<DownLoadBean>() {
            // Holds the time of the last progress-bar update. onPrepare seeds it so that the first
            // bar update comes at least 300 ms later.
            private long sleep;

            @Override
            public void onStart(DownLoadBean model) {
                super.onStart(model);
                Logger.e("kkkkkk:" + "开始下载onStart");
            }

            @Override
            public void onError(DownLoadBean model) {
                super.onError(model);
                Logger.e("kkkkkk:" + "下载错误onError：" + model.error);
                Tools.showToast("下载失败" + model.error);
                // On failure the callback is told at once with code 0; the forced dialog has no
                // other way out, since it cannot be cancelled.
                if (callback != null) {
                    callback.dismissCall(AppUpdateDialog.this, 0);
                }
            }

            @Override
            public void onFinished(DownLoadBean model) {
                super.onFinished(model);
                Logger.e("kkkkkk:" + "下载结束onFinished");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        model.done = true;
                        version_progress.setProgress(100);
                        //下载完成，判断进度值
                        long fileSize = model.fileSize;
                        String fileSizeStr = SizeFormatUtil.formatSize(fileSize);
                        String currentSize = SizeFormatUtil.formatSize(fileSize);
                        // User.get().exit() is called before the installer is launched.
                        User.get().exit();
                        InstallUtil.installApk(new File(model.getPath()), BaseApp.getInstance());
                        version_progress.setVisibility(View.INVISIBLE);
                    }
                });

            }

            @Override
            public void onCancel(DownLoadBean model) {
                super.onCancel(model);
                Logger.e("kkkkkk:" + "下载取消onCancel");
            }

            @Override
            public void onProgress(final DownLoadBean model, final int cur) {
                super.onProgress(model, cur);

                Logger.e("kkkkkk:" + "下载进度onProgress：" + cur);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int currentSize = model.currentSize;
                        // The larger of the model's recorded size and the reported value is used,
                        // so the shown progress does not fall behind either source.
                        if (cur > currentSize) {
                            currentSize = cur;
                        }
                        int fileSize = model.fileSize;
                        // An unknown or zero total size skips the update, which also avoids
                        // dividing by zero.
                        if (fileSize <= 0) {
                            return;
                        }
                        // Example: 2,500,000 of 10,000,000 bytes gives (int) (250,000,000f /
                        // 10,000,000) = 25 percent.
                        int progress = (int) (currentSize * 100f / fileSize);
                        String currentSizeStr = SizeFormatUtil.formatSize(currentSize);
                        String fileSizeStr = SizeFormatUtil.formatSize(fileSize);
                        Logger.e(Logger.logDetail() + "##下载进度##" + progress);

                        long now = System.currentTimeMillis();
                        // The bar changes at most once every 300 ms; updates in between are
                        // dropped, and onFinished sets it to 100 regardless.
                        if (now - sleep > 300) {
                            sleep = now;
                            version_progress.setProgress(progress);
                        }
                    }
                });

            }

            @Override
            public void onPrepare(DownLoadBean model) {
                super.onPrepare(model);
                Logger.e("kkkkkk:" + "下载onPrepare");
                sleep = System.currentTimeMillis();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e("更新", "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.e("更新", "onWindowFocusChanged:" + hasFocus);
    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_appupdate;
    }

}
