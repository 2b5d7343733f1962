/*
 * Shows a loading dialog and shares the content held by WXHandlelistenerImpl by sending an
 * ACTION_SEND intent straight to WeChat or QQ, reporting results to its share listener. share
 * picks the path from the share tag. "weixin" sends either text or an image. "weixintmline"
 * requires an image and may first render the URL as a QR code on a background pool. Any other tag
 * sends text to QQ. Each path that completes posts message 200 to mHandler, and handleMessage then
 * starts shareIntent; message 100 carries a generated QR file path. onStop marks that the user has
 * left for the other app, and the next onResume may then finish the activity.
 */
package com.evnelio.yiyizhuan.wxapi;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.qrcode.QRCodeEncoder;
import com.evnelio.yiyizhuan.app.utils.qrcode.QRTool;
import com.evnelio.yiyizhuan.loadding.UILoad;
import com.evnelio.yiyizhuan.wxapi.sdk.IWeChatActivity;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.NativeShareObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXHandlelistenerImpl;

import java.io.File;
import java.io.FileNotFoundException;

public class NativeShareActivity extends IWeChatActivity {
    /**
     * Created in share and filled in by shareImage and shareFile before message 200 launches it,
     * so it must not be replaced between those steps.
     */
    private Intent shareIntent;
    private UILoad load;
    //是否已经跳转到微信去选择分享朋友去了
    private boolean isJumpWX = false;

    @Override
    protected void init() {
        load = UILoad.using(this);
        load.setDimAmount(0.1f);
        load.setCanceledOnTouchOutside(false);
        // onStart is reported before the WeChat check, so a missing client produces onStart
        // followed by onError.
        WXHandlelistenerImpl.with().getWxShareListener().onStart();

        if (!BaseApp.getInstance().getmWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getShareObject().getShareTag(), "未安装微信客户端");
            finish();
            return;
        }

        load.textStr("正在加载,请稍后...");
        load.show();
        share();
    }


    private void share() {
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Every path targets WeChat by default; the QQ branch overrides the package.
        shareIntent.setPackage("com.tencent.mm");

        // A missing share object reports a cancel and finishes; the loader shown in init is
        // dismissed in onDestroy.
        if (WXHandlelistenerImpl.with().getNativeObject() == null) {
            WXHandlelistenerImpl.with().getWxShareListener().onCancel();
            finish();
            return;
        }
        //微信好友
        if (WXHandlelistenerImpl.with().getNativeObject().getShareTag().equals("weixin")) {
            shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            Logger.e("WXHandlelistenerImpl.with().getNativeObject().getImage():" + WXHandlelistenerImpl.with().getNativeObject().getImage());
            // An empty image or the literal text "null" selects a plain-text share. The content
            // goes into both the text and subject extras, and the cropped URL is only logged, not
            // attached.
            if (TextUtils.isEmpty(WXHandlelistenerImpl.with().getNativeObject().getImage()) || WXHandlelistenerImpl.with().getNativeObject().getImage().equals("null")) {
                shareIntent.setType("text/plain");
                String content = WXHandlelistenerImpl.with().getNativeObject().getContent();
                Logger.e("#####put:" + content + ",url:" + cropUrl(WXHandlelistenerImpl.with().getNativeObject().getUrl()));
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, content);

                mHandler.sendEmptyMessage(200);
            } else {
                shareImage();
            }
        } else if (WXHandlelistenerImpl.with().getNativeObject().getShareTag().equals("weixintmline")) {
            shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            if (TextUtils.isEmpty(WXHandlelistenerImpl.with().getNativeObject().getImage())) {
                WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getNativeObject().getShareTag(), "仅支持图片分享到朋友圈");
                finish();
                return;
            }
            String content = WXHandlelistenerImpl.with().getNativeObject().getContent();
            final String url = cropUrl(WXHandlelistenerImpl.with().getNativeObject().getUrl());
            //微信朋友圈
            shareIntent.putExtra("Kdescription", content);
            // The content is copied to the clipboard as well as set in the "Kdescription" extra.
            // The framework ClipboardManager is used above API 11 and the older text one
            // otherwise. Any failure is swallowed so the share continues.
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText("data", content);
                    cm.setPrimaryClip(data);
                } else {
                    android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(content);
                }
            } catch (Exception e) {
            }

            // The QR bitmap is encoded from the cropped URL and saved to a cache file off the main
            // thread, and only its path is posted back as message 100. If encoding returns null,
            // nothing is posted and the loader stays up.
            if (WXHandlelistenerImpl.with().getNativeObject().isLinkToQrcode()) {
                shareIntent.setType("image/*");
                QRTool.THREAD_POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Converts 150 dp to pixels for the current screen, so the QR image is a
                        // square of that size.
                        final int size = Tools.dip2px(BaseApp.getInstance(), 150);
                        final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(url, size);
                        if (bitmap != null) {
                            final File file = FileUtils.saveFile(BaseApp.getInstance(),
                                    FileUtils.createCacheFile(BaseApp.getInstance()), bitmap);
                            Message message = Message.obtain();
                            message.what = 100;
                            message.obj = file.getPath();
                            mHandler.sendMessage(message);
                        }
                    }
                });
            } else {
                shareImage();
            }
        } else {
            //QQ、QQ空间：交给QQ的系统分享
            if (!Tools.isAppInstalled(this, "com.tencent.mobileqq")) {
                WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getNativeObject().getShareTag(), "未安装QQ客户端");
                finish();
                return;
            }
            shareIntent.setPackage("com.tencent.mobileqq");
            shareIntent.setType("text/plain");
            String url = cropUrl(WXHandlelistenerImpl.with().getNativeObject().getUrl());
            shareIntent.putExtra(Intent.EXTRA_TEXT, WXHandlelistenerImpl.with().getNativeObject().getContent() + (TextUtils.isEmpty(url) ? "" : " " + url));
            mHandler.sendEmptyMessage(200);
        }
    }

    /**
     * Remote images are downloaded into the cache directory before sharing. Local images need both
     * storage permissions, and missing either one reports an error and finishes.
     */
    private void shareImage() {
        shareIntent.setType("image/*");
        if (WXHandlelistenerImpl.with().getNativeObject().isHttpImage()) {
            log("网络图片资源需要下载的哦!");
            //先保存到本地，然后进行分享
            WXHandlelistenerImpl.with().getNativeObject().downImage(getCacheDir(), new NativeShareObjectListener.DownImageCall() {
                @Override
                public void downSuc(File file) {
                    shareFile(file);
                }

                @Override
                public void downError(String msg) {
                    WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getNativeObject().getShareTag(), msg);
                    finish();
                }
            });
        } else {
            log("本地资源直接分享");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                log("没有sdcard的读写权限");
                //没有sdcard的读写权限
                WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getNativeObject().getShareTag(), "have not read and write permission !");
                finish();
                return;
            } else {
                log("权限正常");
                shareFile(WXHandlelistenerImpl.with().getNativeObject().getImageFile());
            }
        }
    }

    private void shareFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = insertImageToSystem(this, file.getPath());
            if (TextUtils.isEmpty(url)) {
                WXHandlelistenerImpl.with().getWxShareListener().onError(WXHandlelistenerImpl.with().getNativeObject().getShareTag(), "图片保存失败");
                finish();
                return;
            }
            uri = Uri.parse(url);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mHandler.sendEmptyMessage(200);
    }

    private String cropUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                final Uri uri = Uri.parse(url);
                final String authority = uri.getAuthority();
                if (!TextUtils.isEmpty(authority)) {
                    final int lastIndexOf = authority.lastIndexOf(".");
                    if (lastIndexOf == authority.length() - 1) {//最后一个为.则去掉
                        url = url.replace(authority, authority.substring(0, authority.length() - 1));
                    }
                }
            } catch (Exception e) {
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("----onResume---");
        // isJumpWX is set in onStop, so this only fires after the activity has gone to the
        // background. When the API open type is also 4369, the activity finishes.
        if (isJumpWX && WXHandlelistenerImpl.with().getApi() != null && WXHandlelistenerImpl.with().getApi().getOpenType() == 4369) {
            onActivityStop();
        }
    }

    @Override
    protected void onActivityStop() {
        // Notifies the listener if one is set, closes the loader and finishes.
        if (WXHandlelistenerImpl.with().getWxShareListener() != null) {
            WXHandlelistenerImpl.with().getWxShareListener().onActivityStop();
        }
        if (load != null && load.isShowing()) {
            load.dismiss();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isJumpWX = true;
        if (load != null && load.isShowing()) {
            load.dismiss();
        }
        log("WXEntryActivity_stop");
    }


    @Override
    protected void onDestroy() {
        // Detaches the shared handler state before the activity is torn down, so later shares
        // start without this activity's listener.
        WXHandlelistenerImpl.with().detach();
        if (load != null && load.isShowing()) {
            load.dismiss();
        }
        load = null;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 200 launches the prepared intent. 100 turns the QR file path into a shared file, which
        // in turn posts 200.
        if (msg.what == 200) {
            startActivity(shareIntent);
        } else if (msg.what == 100) {
            String obj = (String) msg.obj;
            File file = new File(obj);
            shareFile(file);
        }
        return true;
    }

    /**
     * Returns "" when the file cannot be found; the MediaStore call itself returns null when the
     * insert fails. Both cases are caught by the emptiness check in shareFile.
     */
    private static String insertImageToSystem(Context context, String imagePath) {
        String url = "";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

}
