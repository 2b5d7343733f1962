/*
 * Tells the user that sharing is not supported on this phone and offers to download and install
 * the app held in User.get().getAllApp().appInfo. The dialog cannot be cancelled, and it closes
 * itself when appInfo is null. Tapping download starts an OkHttpFactory download into the default
 * download folder. An instance Handler swaps the buttons for a progress bar and a size label on
 * start, updates them as data arrives, and installs the APK and closes on finish. Failures show a
 * toast and close. Pending handler work is cleared when the window detaches.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.InstallUtil;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import java.io.File;

import okhttp.OkHttpFactory;
import okhttp.file.download2.DefualtDownLoadStatusCallbackAdapter;
import okhttp.file.download2.DownLoadBean;
import okhttp.file.download2.DownLoadFileUtil;
import okhttp.impl.SizeFormatUtil;

public class AppinfoDialog extends BaseDialog {

    private ProgressBar down_progress;
    private TextView down_msg;
    private TextView down_liji;
    private TextView down_dismiss;
    private TextView down_percent;
    private LinearLayout down_bottom_ll;

    public AppinfoDialog(Context context) {
        super(context);
        // Outside taps and the back key are both blocked, so only the two buttons or a download
        // outcome close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Instance field initializers run after super() returns and before this body, so mHandler
        // already exists when initData and later downloads use it.
        initData();
    }

    @Override
    public void initView() {
        down_progress = findViewById(R.id.down_progress);
        down_msg = findViewById(R.id.down_msg);
        down_liji = findViewById(R.id.down_liji);
        down_dismiss = findViewById(R.id.down_dismiss);
        down_percent = findViewById(R.id.down_percent);
        down_bottom_ll = findViewById(R.id.down_bottom_ll);
    }

    @Override
    public void initData() {
        AllAppModel.AppInfo appInfo = User.get().getAllApp().appInfo;
        if (appInfo == null) {
            // The dialog is dismissed only when the context is an Activity that is not finishing;
            // any other context just returns with the dialog left as it is.
            if (getContext() instanceof Activity){
                if (!((Activity) getContext()).isFinishing()) {
                    dismiss();
                }
            }
            return;
        }
        down_msg.setText("系统检测到您的手机不支持分享浏览，无法获取收益，请下载安装" + appInfo.title + "再做分享。");
        down_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        down_liji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the download button do nothing.
                if (!TextUtils.isEmpty(appInfo.url)) {
                    downApp(appInfo.title, appInfo.url);
                }
            }
        });
    }

    private void downApp(String appInfo, String url) {
        // The name is <current millis><title>.apk, so each tap writes a new file.
        String apk_name = System.currentTimeMillis() + appInfo + ".apk";
        String path = DownLoadFileUtil.defaultDownloadDir(mContext);
        Logger.e("下载路径：" + path);
        DownLoadBean downLoadBean = new DownLoadBean(apk_name, path, url, 0, 0);
        OkHttpFactory.download(downLoadBean, new DefualtDownLoadStatusCallbackAdapter<DownLoadBean>() {
            private long sleep;

            @Override
            public void onStart(DownLoadBean model) {
                super.onStart(model);
                Logger.e("kkkkkk:" + "开始下载onStart");
                // Message 0 is handled by mHandler, which hides the button row and shows the
                // progress views, so a second download cannot be started by tapping.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(DownLoadBean model) {
                super.onError(model);
                Logger.e("kkkkkk:" + "下载错误onError：" + model.error);
                // The toast and dismiss are posted to mHandler, so they run on its looper rather
                // than the callback's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Tools.showToast("下载失败" + model.error);
                        dismiss();
                    }
                });

            }

            @Override
            public void onFinished(DownLoadBean model) {
                super.onFinished(model);
                Logger.e("kkkkkk:" + "下载结束onFinished");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        model.done = true;
                        down_progress.setProgress(100);
                        //下载完成，判断进度值
                        long fileSize = model.fileSize;
                        String fileSizeStr = SizeFormatUtil.formatSize(fileSize);
                        String currentSize = SizeFormatUtil.formatSize(fileSize);
                        // Once done, both halves of the label show the full size, e.g.
                        // "5.0MB/5.0MB".
                        down_percent.setText(fileSizeStr + "/" + currentSize);

                        InstallUtil.installApk(new File(model.getPath()), mContext);
                        // Dismissing happens right after the installer intent is sent, so the user
                        // is left with the installer.
                        dismiss();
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
                        // The larger of the two reported sizes drives both the label and the bar.
                        if (cur > currentSize) {
                            currentSize = cur;
                        }
                        int fileSize = model.fileSize;
                        // No total size means nothing to show, and it also prevents a division by
                        // zero.
                        if (fileSize <= 0) {
                            return;
                        }
                        // Example: 3,000,000 of 12,000,000 bytes gives 25 percent.
                        int progress = (int) (currentSize * 100f / fileSize);

                        String currentSizeStr = SizeFormatUtil.formatSize(currentSize);
                        String fileSizeStr = SizeFormatUtil.formatSize(fileSize);

                        String sizeText = currentSizeStr + "/" + fileSizeStr;
                        Logger.e(Logger.logDetail() + "##下载进度##" + progress);
                        // The size label updates on every event, while the bar below is limited to
                        // one change per 300 ms.
                        down_percent.setText(sizeText);
                        long now = System.currentTimeMillis();
                        if (now - sleep > 300) {
                            sleep = now;
                            down_progress.setProgress(progress);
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Clearing with null drops every pending message and runnable, so no queued progress
            // or install step touches this dialog's views after it leaves the window.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public int resLayoutId() {
        return R.layout.dialog_appinfo;
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                down_bottom_ll.setVisibility(View.INVISIBLE);
                down_bottom_ll.setClickable(false);
                down_progress.setVisibility(View.VISIBLE);
                down_percent.setVisibility(View.VISIBLE);

            }
        }
    };

}
