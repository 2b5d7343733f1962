/*
 * Static helpers shared across the app: toasts posted to the main thread, the clipboard, dp and
 * screen metrics, bitmaps from views and files, installed-app and network checks, string checks,
 * and jumps to other apps by URL. The toasts take the app context from BaseApp, so they work
 * without a caller's context. jumpSystem is the single exit through which the QQ and link methods
 * start other apps, and it turns a missing handler into a toast.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evnelio.yiyizhuan.app.base.BaseApp;

import java.util.regex.Pattern;

public class Tools {
    /**
     * Bound to the main looper so that toasts can be requested from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToastCenter(msg, Gravity.BOTTOM);
    }

    /**
     * A short toast at that gravity, from any thread.
     */
    public static void showToastCenter(final String msg, final int gravity) {
        MAIN.post(() -> {
            Toast toast = Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT);
            // BOTTOM means no override, which leaves the system's default position.
            if (gravity != Gravity.BOTTOM)
                toast.setGravity(gravity, 0, 0);
            toast.show();
        });
    }

    public static void copyString(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's text, or "".
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0)
            return "";
        // coerceToText also turns a URI or intent item into text, so non-text clips still give a
        // string.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 12dp at density 2.75 is 33.0 + 0.5, which casts
        // to 33.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        // A view never laid out has size 0, and createBitmap throws on 0, so the view is first
        // measured at full screen width and its own height, then laid out at 0,0.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(view.getContext()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The image file decoded no larger than needed for reqWidth x reqHeight; null if unreadable.
     */
    public static Bitmap getImage2Bmp(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides still meet the request: a 4000x3000 file
        // asked for 1000x750 stops at 4 and decodes at 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Throws NameNotFoundException when the package isn't installed, which is the false
            // case.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isCellphone(String mobile) {
        // Exactly 11 digits, the first 1 and the second 3 to 9; null gives false.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String s) {
        // Also treats the literal text "null" as empty.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * A proxy is set for the current network.
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Reads the JVM proxy properties; a missing host or port, or port "-1", means no proxy.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    public static void joinQQClub(Activity activity, String key) {
        // The key is appended to the end of the encoded link, which then goes through jumpSystem
        // like the other jumps.
        jumpSystem(activity, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    public static void joinQQClubUrl(Activity activity, String url) {
        jumpSystem(activity, url);
    }

    public static void jumpQQFriend(Activity activity, String qq) {
        jumpSystem(activity, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public static void jumpQQFriendUrl(Activity activity, String url) {
        jumpSystem(activity, url);
    }

    /**
     * Opens the url in whatever app handles it; a toast if none does.
     */
    public static void jumpSystem(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the target app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast("未找到可打开的应用");
        }
    }
}
