/*
 * Builds a shareable income image. It shows the amount passed in the intent, then renders the
 * user's two QR codes one after the other into the same image view. After each render it snapshots
 * the whole root layout, so one bitmap carries the weixin code and the other the pyq code. The
 * chain starts when the window first gains focus and write permission is present. createQrcode
 * encodes on a thread pool, and handleMessage snapshots each result and then calls createFile.
 * createFile saves both JPEGs, makes the page clickable and sets isCreated. A click opens the
 * share dialog, whose toShare callback sends the matching file.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.ShareSDK;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.callback.ShareToCallback;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.permission.PermissionHelp;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;
import com.evnelio.yiyizhuan.app.ui.dialog.WXShareDialog;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.qrcode.QRCodeEncoder;
import com.evnelio.yiyizhuan.app.utils.qrcode.QRTool;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;

import java.io.File;
import java.util.List;

public class BaskIncomeActivity extends BaseToolBarActivity implements ShareToCallback.ShareToCallForDialog {

    private ConstraintLayout bask_root;
    private ImageView bask_qrcode_iv;
    private TextView bask_money;
    /**
     * The amount text is read from the "money" extra in layoutResId and drawn in initData.
     */
    private String money;

    /**
     * The QR contents are read from User in initView. wxCode feeds the first render and pyqCode
     * the second.
     */
    private String wxCode;
    private String pyqCode;
    private String key;
    /**
     * These are snapshots of bask_root taken after each QR render. createFile saves them to disk,
     * and toShare picks one of the saved files by target.
     */
    private Bitmap wxBmp;
    private Bitmap pyqBmp;
    private File wxFile;
    private File pyqFile;

    /**
     * isCreated becomes true once createFile has run. While it is true, later focus gains do not
     * restart the chain. toShare clears it before saving again.
     */
    private boolean isCreated;
    /**
     * requestPermission is set while a permission request is pending, so repeated focus gains do
     * not open a second one. It is cleared on grant, or when the explanation dialog is closed
     * after a denial.
     */
    private boolean requestPermission;
    /**
     * The dialog is created on the first click and reused for later clicks.
     */
    private WXShareDialog dialog;

    @Override
    public void initView() {
        // The toolbar is hidden, so back(View) is what finishes the page, and the status bar takes
        // the page's own toolbar color.
        mToolbar.hide();
        statusbar.setBackgroundColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.bask_income_toolbar));
        bask_root = findViewById(R.id.bask_root);
        bask_qrcode_iv = findViewById(R.id.bask_qrcode_iv);
        bask_money = findViewById(R.id.bask_money);
        wxCode = User.get().getErweimaForWX();
        pyqCode = User.get().getErweimaForPYQ();
    }

    @Override
    public void initData() {
        // The amount is drawn as a size-30 yen sign followed by the money text, both in the Impact
        // font.
        TextSpannable.create()
                .append(new TextSpannable.Builder().text("\u00a5").textSize(30))
                .append(new TextSpannable.Builder().text(money))
                .setFont(true, "Impact.ttf")
                .into(bask_money);

        Logger.e("--code:" + this.wxCode + ",:" + this.pyqCode);

    }

    /**
     * 创建二维码
     *
     * @param key weixin 或 pyq
     */
    private void createQrcode(String key) {
        // Only the keys "weixin" and "pyq" start work; any other key does nothing. Each branch
        // encodes a 200 dp square, converted to pixels, on the pool thread. It hands the bitmap to
        // mHandler with what 1 or 2 instead of touching views from that thread.
        if (key.equals("weixin")) {
            QRTool.THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap qrcode = QRCodeEncoder.syncEncodeQRCode(wxCode, Tools.dip2px(BaseApp.getInstance(),200));
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = qrcode;
                    mHandler.sendMessage(msg);
                }
            });
        } else if (key.equals("pyq")) {
            QRTool.THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap qrcode = QRCodeEncoder.syncEncodeQRCode(pyqCode, Tools.dip2px(BaseApp.getInstance(),200));
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = qrcode;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Work starts only while isCreated is false, and runs 150 ms after the focus gain.
        if (hasFocus && !isCreated) {
            Logger.e("---创建图片--hasFocus:" + hasFocus + ",:" + isCreated);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The checker returns the missing permissions, so an empty list means write
                    // access is present. With access, rendering starts at once. Without it and
                    // with no request pending, a request with code 200 is made and rendering
                    // starts only on grant. If a request is already pending, nothing happens.
                    boolean hasWriter = PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0;
                    if (!hasWriter && !requestPermission) {
                        requestPermission = true;
                        PermissionTool.get().requestPermission(mContext, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 200, new PermissionTool.PermissionCall() {
                            @Override
                            public void onPermissionOk() {
                                requestPermission = false;
                                createQrcode("weixin");
                            }

                            @Override
                            public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
                                // On denial, the QR chain is not started. Closing the explanation
                                // dialog clears the pending flag, so a later focus gain can ask
                                // again.
                                PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                                    requestPermission = false;
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                            }
                        });
                    } else if (hasWriter) {
                        createQrcode("weixin");
                    }
                }
            }, 150);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 places the weixin code, snapshots the root, then starts the pyq encode. what 2
        // places the pyq code, snapshots again, then saves both files. A null bitmap stops the
        // chain at that step and leaves isCreated false.
        if (msg.what == 1) {
            Bitmap qrcode = (Bitmap) msg.obj;
            if (qrcode != null) {
                bask_qrcode_iv.setImageBitmap(qrcode);
                // The same image view holds both codes, so this snapshot must be taken before the
                // pyq render replaces the image. That is why the second encode starts only here.
                wxBmp = Tools.getViewBitmap(bask_root);
                createQrcode("pyq");
            }
        } else if (msg.what == 2) {
            Bitmap qrcode = (Bitmap) msg.obj;
            if (qrcode != null) {
                bask_qrcode_iv.setImageBitmap(qrcode);
                pyqBmp = Tools.getViewBitmap(bask_root);
                createFile();
            }
        }
        return super.handleMessage(msg);
    }

    private void createFile() {
        // Both targets have fixed names under QRCODE_PATH, so each run deletes and replaces the
        // images from the previous run.
        File wxSaveFile = FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "wxbaskincome.jpg");
        File pyqSaveFile = FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "pyqbaskincome.jpg");

        if (wxSaveFile.exists()) {
            FileUtils.deleteFile(wxSaveFile);
        }
        if (pyqSaveFile.exists()) {
            FileUtils.deleteFile(pyqSaveFile);
        }

        // A file is saved only when its bitmap exists. The click listeners are attached after
        // saving, so the page cannot open the share dialog before this point.
        if (wxBmp != null) {
            wxFile = FileUtils.saveFile(mContext, FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "wxbaskincome.jpg"), wxBmp);
        }

        if (pyqBmp != null) {
            pyqFile = FileUtils.saveFile(mContext, FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "pyqbaskincome.jpg"), pyqBmp);
        }
        Logger.e("图片生成:" + wxFile.exists() + ",:" + pyqFile.exists());
        bask_root.setOnClickListener(shareClickListener);
        bask_qrcode_iv.setOnClickListener(shareClickListener);
        bask_money.setOnClickListener(shareClickListener);
        isCreated = true;
    }

    /**
     * This listener is shared by the root, the QR image and the amount. It opens the share dialog
     * with this activity as the callback, which arrives in toShare.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (dialog == null) {
                dialog = new WXShareDialog(mContext, false, BaskIncomeActivity.this);
            }
            dialog.show();
        }
    };

    @Override
    public int layoutResId() {
        // The intent extras are read here, in the same call that supplies the layout id.
        money = getIntent().getStringExtra("money");
        key = getIntent().getStringExtra("key");
        return R.layout.activity_baskincome;
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void toShare(BaseDialog baseDialog, String shareTarget) {
        // The dialog is closed first. If either saved file is missing, both are written again from
        // the bitmaps still in memory. Sharing goes ahead only when isCreated is true. The target
        // "weixin" picks wxFile, and any other target picks pyqFile.
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }

        if (!wxFile.exists() || !pyqFile.exists()) {
            isCreated = false;
            createFile();
        }

        if (isCreated) {
            ShareContentJson shareJson = new ShareContentJson();
            shareJson.shareTarget = shareTarget;
            shareJson.image = shareTarget.equals("weixin") ? wxFile.getPath() : pyqFile.getPath();
            shareJson.isBase64Img = true;
            shareJson.isCreateApk = true;
            ShareSDK.get().share(shareJson, new WXBaseApi.WXShareListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String msg) {

                }

                @Override
                public void onError(String error, String shareTarget) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onActivityStop() {

                }
            });
        }

    }
}
