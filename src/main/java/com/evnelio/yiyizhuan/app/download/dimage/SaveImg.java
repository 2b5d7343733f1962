/*
 * Downloads a remote image into the DCIM/Camera folder under the path from GlideFileUtil.
 * saveImage checks storage permission and can ask for confirmation first; downImg then downloads
 * through HttpImpl while a UILoad indicator shows. Both callbacks post to HttpApi's handler, which
 * toasts and hides the indicator, and on success has the media scanner index the file.
 */
package com.evnelio.yiyizhuan.app.download.dimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.evnelio.yiyizhuan.app.download.DownLoadListenerAdapter;
import com.evnelio.yiyizhuan.app.download.HttpImpl;
import com.evnelio.yiyizhuan.app.glide.GlideFileUtil;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.loadding.UILoad;

import java.io.File;

import okhttp.HttpApi;

import weiying.customlib.security2.util.MD5Utils;

public class SaveImg {

    /**
     * 获取下载文件夹
     */
    public static File createDownLoadDir(Context context) {
        // The folder is created before returning so the download has a place to write.
        String parent = GlideFileUtil.obtainPhoneMemoryPath(context);
        String child = File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String path = parent + child;
        GlideFileUtil.createNewDir(path);
        return new File(path);
    }

    /**
     * show:是否显示对话框
     **/
    public static void saveImage(final Activity activity, boolean show, final String url) {
        if (activity == null) {
            return;
        }
        // On API 23 and later, a missing permission starts a request with code 201 and returns
        // without saving; nothing here retries, so saveImage must be called again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.checkReadWritePermission(activity)) {
            //如果没有读写权限，则去申请
            Logger.e("申请权限");
            PermissionUtils.reqPermission(activity, PermissionUtils.PERMISSIONS_READ_AND_WRITE, 201);
            return;
        }
        // When show is true, the download runs only if the user taps the single dialog item.
        if (show) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(new String[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Logger.e("保存图片2");
                    downImg(activity, url);
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } else {
            downImg(activity, url);
        }
    }

    private static void downImg(final Activity context, final String path) {
        //下载路径
        String destFileDir = createDownLoadDir(context).getPath();
        //文件名
        String destFileName = MD5Utils.md5(System.currentTimeMillis() + path) + ".jpg";
        final UILoad using = UILoad.using(context);
        using.show();
        HttpImpl.download(path, destFileDir, destFileName, new DownLoadListenerAdapter() {
            @Override
            public void complete(final File file) {
                // The work is posted to HttpApi's handler, so the toast, dismissal and broadcast
                // run on that handler's thread.
                HttpApi.getInstance().obtainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Tools.showToast("保存成功");
                        if (using != null && using.isShowing()) {
                            using.dismiss();
                        }
                        Uri uri = Uri.fromFile(file);
                        // The media-scan broadcast lets gallery apps see the new file.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });
            }

            @Override
            public void error(Exception e) {
                HttpApi.getInstance().obtainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Tools.showToast("保存失败");
                        if (using != null && using.isShowing()) {
                            using.dismiss();
                        }
                    }
                });
            }

            // Progress is ignored, so the indicator stays unchanged until complete or error.
            @Override
            public void update(long size, int done, long total, boolean loading) {
            }
        });
    }
}
