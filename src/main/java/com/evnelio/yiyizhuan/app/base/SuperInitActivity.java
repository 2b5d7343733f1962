/*
 * Base under BaseActivity for every screen. onCreate keeps the context, builds a handler answering
 * to handleMessage and adds the screen to ActivityManager, whose current activity ShareSDK starts
 * from. onDestroy removes it again, unregisters the broadcast receiver and clears the handler.
 * checkSelfPermission starts the storage permission request. onRequestPermissionsResult turns the
 * answer into okPermission or noHasPermission, and hands other request codes and all activity
 * results to PermissionTool.
 */
package com.evnelio.yiyizhuan.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evnelio.yiyizhuan.app.callback.BaseInitCallback;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;

import java.util.List;

import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.handler.HandlerHelperAdapter;
import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.barlib.ImmersionBar;

/**
 * The skeleton every app screen stands on: context, handler, activity tracking, broadcasts,
 * the permission flow and the status bar. BaseActivity sets the content and runs initView,
 * styleBar and initData.
 */
public abstract class SuperInitActivity extends AppCompatActivity implements BaseInitCallback, Handler.Callback {
    /**
     * The request code used by checkSelfPermission; results with any other code are left to
     * PermissionTool.
     */
    protected static final int REQUEST_CODE_PERMISSION = 200;
    protected Activity mContext;
    protected HandlerHelperAdapter<Activity> mHandler;
    protected ImmersionBar immersionBar;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new HandlerHelperAdapter<>(this, this);
        // Added here and removed in onDestroy, so this screen's place in ActivityManager follows
        // its lifetime.
        ActivityManager.getAppInstance().addActivity(this);
    }

    @Override
    public View createView() {
        return new FrameLayout(this);
    }

    public void styleBar(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
        // Applied to the activity passed in, which need not be this one: no system window fitting,
        // not full screen, dark status bar icons.
        immersionBar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(true).init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Registers for in-app broadcasts of these actions; each arrives in onSafeReceive.
     */
    public void regBroadcastRecv(String... actions) {
        // One receiver per activity: a second call unregisters it and registers it again with only
        // the new actions, so earlier actions stop arriving.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // isFinishing drops broadcasts that arrive while the screen is closing.
                    if (intent != null && !isFinishing())
                        onSafeReceive(intent, intent.getAction());
                }
            };
        } else {
            SendRecvHelper.unregister(this, receiver);
        }
        SendRecvHelper.register(this, receiver, actions);
    }

    public void onSafeReceive(Intent intent, String action) {
    }

    /**
     * Asks for the storage and phone permissions; okPermission once all are held, else
     * noHasPermission (true when the user said never ask again).
     */
    public void checkSelfPermission() {
        // Below Android 6.0 permissions are granted at install time, so okPermission runs at once.
        // From 6.0 on it also runs at once when getPermissionResult returns an empty list for the
        // storage set. Otherwise the system dialog is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils.getPermissionResult(PermissionTool.PERMISSIONS_STORAGE).size() == 0) {
            okPermission();
        } else {
            PermissionUtils.reqPermission(this, PermissionTool.PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSION);
        }
    }

    public void okPermission() {
    }

    public void noHasPermission(boolean cannotAsk) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Every denied permission is checked. One whose rationale is false after a denial can
            // no longer be asked for, so noHasPermission(true) is called at once. Only if all can
            // still be asked does noHasPermission(false) follow. Denied [A, B], where only B has
            // rationale false, gives true.
            List<String> denied = PermissionUtils.getPermissionResult(permissions);
            if (denied.size() == 0) {
                okPermission();
                return;
            }
            for (String name : denied) {
                if (!shouldShowRequestPermissionRationale(name)) {
                    noHasPermission(true);
                    return;
                }
            }
            noHasPermission(false);
        } else {
            // Other request codes belong to PermissionTool's own requests and are passed on.
            PermissionTool.get().onRequestPermissionsResult(this, requestCode, permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches PermissionTool after super, whatever the request code.
        PermissionTool.get().onActivityResult(requestCode, resultCode, data);
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown; with no focused view nothing is
            // hidden.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getAppInstance().removeActivity(this);
        if (receiver != null)
            SendRecvHelper.unregister(this, receiver);
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
