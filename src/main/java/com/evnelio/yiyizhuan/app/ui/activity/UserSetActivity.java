/*
 * Runs the settings screen: the user's avatar, nickname, invite code, mobile and master code, plus
 * the app version, cache size and a calendar-reminder switch. initView registers three broadcast
 * actions and binds the views; initData fills them and asks the server for MyDataBean, whose
 * callback setData redraws the mobile and master-code rows. onSafeReceive re-runs initData after a
 * bind succeeds. onResume rechecks the switch after a delay. Cache clearing and the Glide cleanup
 * meet through mHandler and handleMessage. Logout closes MainActivity first, then waits 200 ms
 * before wiping the stored login and opening LoginActivity.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.MyDataBean;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.helper.AllAppHelper;
import com.evnelio.yiyizhuan.app.helper.MainDialogPopHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.permission.PermissionCallImpl;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;
import com.evnelio.yiyizhuan.app.ui.dialog.NativeDlg;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.widget.cache.CacheUtil;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.schedule.ScheduleSp;
import com.evnelio.yiyizhuan.schedule.ScheduleTool;
import com.tencent.mm.opensdk.utils.WechatSp;

import okhttp.HttpApi;
import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.receive.SendRecvHelper;

/**
 * 设置
 */

public class UserSetActivity extends BaseToolBarActivity {

    /**
     * Hint view, visible unless both the mobile and the master invite code are set.
     */
    private TextView msg;
    private ImageView info_img;
    private TextView info_nickname;
    private TextView info_invitecode;
    private TextView info_mobile;
    private TextView info_bind_parentcode;
    private TextView info_parent_code_tv;
    private TextView version;
    private TextView cache;
    /**
     * Its checked state can change in four places: the user's tap, the permission callback, the
     * act_isadd_schedule broadcast and the delayed check in onResume.
     */
    Switch set_switch_iv;//日历开关

    @Override
    public int layoutResId() {
        return R.layout.activity_userset;
    }

    @Override
    public void initView() {
        // These three actions are the ones onSafeReceive reacts to.
        regBroadcastRecv("act_bindphone_success", "act_bind_parent_suc", "act_isadd_schedule");
        mToolbar.title.setText(getString(R.string.info_title));
        // This second call overwrites the first, so the title shows the info_set string.
        mToolbar.title.setText(getString(R.string.info_set));
        this.showBack();
        msg = findViewById(R.id.msg);
        info_img = findViewById(R.id.info_img);
        info_nickname = findViewById(R.id.info_nickname);
        info_invitecode = findViewById(R.id.info_invitecode);
        info_mobile = findViewById(R.id.info_mobile);
        info_bind_parentcode = findViewById(R.id.info_bind_parentcode);
        info_parent_code_tv = findViewById(R.id.info_parent_code_tv);
        version = findViewById(R.id.set_checkupdate_text_tv);
        cache = findViewById(R.id.set_clearcache_text_tv);
        set_switch_iv = findViewById(R.id.set_switch_iv);
        // Each tap on the title adds one to caidan and logs the running count.
        mToolbar.title.setOnClickListener(v -> {
            caidan++;
            Logger.log("开门:" + caidan);
        });
    }

    @Override
    public void initData() {
        version.setText("v" + DeviceInfoUtils.getVersionName(mContext));
        cache.setText(CacheUtil.obtainCacheSize2Str(mContext));
        Glide.with(BaseApp.getInstance()).load(User.get().getHeadImg())
                .error(R.drawable.def_avator)
                .transform(new GlideCircleTransform(mContext))
                .into(info_img);
        info_nickname.setText(User.get().getNickName());
        // Hidden only when both values are non-empty; for example, with a mobile set but no master
        // code the hint stays visible.
        msg.setVisibility(!TextUtils.isEmpty(User.get().getMobile())
                && !TextUtils.isEmpty(User.get().getUserPinviteCode()) ? View.GONE : View.VISIBLE);
        info_nickname.setText("" + User.get().getNickName());
        info_invitecode.setText("" + User.get().getUserInviteCode());
        // Asynchronous; when the result arrives, setData fills the mobile and master-code rows,
        // which initData itself leaves alone.
        CustomHttpReq.myData(this::setData);
        /**
         * 日历开关
         */
        set_switch_iv.setChecked(ScheduleTool.get().check());
        set_switch_iv.setOnClickListener(v -> {
            // By the time the click listener runs, isChecked already holds the new state, so this
            // branch means the user just turned the switch on.
            if (set_switch_iv.isChecked()) {
                if (PermissionUtils.checkCalendar(BaseApp.getInstance())) {
                    ScheduleSp.getInstance().isSetSchedule(true);
                    SendRecvHelper.send(mContext, "act_open_schedule");
                } else {
                    // The switch is flipped back off at once and is only set on again in
                    // onPermissionOk, so a refused request leaves it off.
                    set_switch_iv.setChecked(false);
                    PermissionTool.get().requestPermission(ActivityManager.getAppInstance().currentActivity(), new String[]{
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR}, 100,
                            new PermissionCallImpl() {
                                @Override
                                public void onPermissionOk() {
                                   Logger.e("日程:"+"onPermissionOk");
                                    ScheduleSp.getInstance().isSetSchedule(true);
                                    SendRecvHelper.send(UserSetActivity.this.mContext, "act_open_schedule");
                                    set_switch_iv.setChecked(true);
                                }
                            });

                }
            } else {
                // Turning the switch off records the choice and the time of closing. The calendar
                // account is deleted only if calendar permission is still held.
                ScheduleSp.getInstance().isSetSchedule(false).isNotAdd(true).setTimes(System.currentTimeMillis());//记录关闭日历时间
                if (PermissionUtils.checkCalendar(this)) {
                    ScheduleTool.get().deleteAccount();
                }
            }
        });

    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        if (action.equals("act_bindphone_success") || action.equals("act_bind_parent_suc")) {
            // Rebuilds every row, sends a fresh myData request and re-attaches the switch
            // listener, which replaces the old one.
            initData();
        } else if (action.equals("act_isadd_schedule")) {
            Logger.e("setting==action");
            // runOnUiThread runs the change at once if already on the main thread; otherwise it
            // posts it there.
            runOnUiThread(() -> set_switch_iv.setChecked(true));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("setting===onresume:");
        // After one second, and only if the switch is on and permission is held, the switch takes
        // ScheduleTool's current answer. It can therefore only turn off here, never on.
        mHandler.postDelayed(() -> {
            if (!isFinishing()) {
                if (PermissionUtils.checkCalendar(BaseApp.getInstance()) && set_switch_iv.isChecked()) {
                    set_switch_iv.setChecked(ScheduleTool.get().check());
                }
            }
        }, 1000);
    }

    /**
     * Callback for myData. is_show_bind "1" shows the master-code rows and "2" hides them; any
     * other value leaves their visibility as it was.
     */
    private void setData(MyDataBean myDataBean) {
        info_invitecode.setText("" + User.get().getUserInviteCode());
        if (TextUtils.isEmpty(User.get().getMobile())) {
            // With no mobile, the row becomes an underlined clickable link that jumps to the
            // bindMobile route; otherwise it shows the number in grey.
            TextSpannable.create().append(new TextSpannable.Builder().text("绑定手机号").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.textColorSelected)).underLine().click((s, view) -> {
                final String para = "renrenkan://bindMobile";
                H5UrlJumpHelper.jumpTo(para);
            })).into(info_mobile);
        } else {
            TextSpannable.create().append(new TextSpannable.Builder().text(User.get().getMobile()).textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.black_99))).into(info_mobile);
        }
        // Calling equals on is_show_bind needs it to be non-null.
        if (myDataBean.is_show_bind.equals("1")) {
            info_bind_parentcode.setVisibility(View.VISIBLE);
            info_parent_code_tv.setVisibility(View.VISIBLE);
            // With no master code yet, the row is a link to the bindFriend route; otherwise it
            // shows the code in grey.
            if (TextUtils.isEmpty(User.get().getUserPinviteCode())) {
                TextSpannable.create()
                        .append(new TextSpannable.Builder()
                                .text("绑定师傅领奖励")
                                .textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.textColorSelected))
                                .underLine()
                                .click(new TextSpannable.OnClickSpanListener() {
                                    @Override
                                    public void onClick(String s, View view) {
                                        final String para = "renrenkan://bindFriend";
                                        H5UrlJumpHelper.jumpTo(para);
                                    }
                                })).into(info_bind_parentcode);
            } else {
                TextSpannable.create().append(new TextSpannable.Builder().text(User.get().getUserPinviteCode()).textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.black_99))).into(info_bind_parentcode);
            }
        } else if (myDataBean.is_show_bind.equals("2")) {
            info_bind_parentcode.setVisibility(View.GONE);
            info_parent_code_tv.setVisibility(View.GONE);
        }
    }


    /***
     * 清除缓存
     */
    public void clearCache(View view) {
        // Does nothing when the measured cache size is zero. mHandler is handed to
        // CacheUtil.draft, and handleMessage treats what 0 as the point to refresh the size label
        // and clear Glide.
        if (CacheUtil.obtainCacheSize(mContext) > 0) {
            NativeDlg.create(mContext).title("删除缓存", ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary)).msg("是否要删除该缓存").okClickListener("确定", (dialog, item) -> {
                CacheUtil.draft(mContext, mHandler);
                dialog.dismiss();
            }).show();
        }
    }


    /**
     * 检查更新
     */
    public void checkUpdate(View view) {
        AllAppHelper.allApp((ok, msg, data) -> {
            // The model is read from User rather than from the callback's data. The update dialog
            // opens only when the call succeeded and a model exists.
            AllAppModel model = User.get().getAllApp();
            if (ok && model != null) {
                MainDialogPopHelper.appVersionUpdate(this, false, mHandler, model, true, null);
            }
        });
    }

    /**
     * 用户协议
     */
    public void xieyi(View view) {
        // The route is the xieyi_ prefix followed by the HttpUrl.USER_XIEYI value.
        H5UrlJumpHelper.jumpTo("renrenkan://xieyi_"+ HttpUrl.USER_XIEYI);

    }


    /**
     * 关于我们
     */
    public void callMe(View view) {
        H5UrlJumpHelper.jumpTo("renrenkan://about");
    }

    /**
     * Counts title taps; set in initView.
     */
    private int caidan;//标题点击次数

    /**
     * 退出登录
     */
    public void exitApp(View view) {

        // Closes the main screen first. The 200 ms delay then runs the cleanup on this screen's
        // handler.
        ActivityManager.getAppInstance().finishActivity(MainActivity.class);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commit writes the cleared WeChat preferences synchronously, before the user data
                // is reset and the login screen starts with exit=true.
                WechatSp.with(BaseApp.getInstance()).getsp().edit().clear().commit();
                User.get().exit();
                UserSetActivity.this.startActivity(new Intent(mContext, LoginActivity.class).putExtra("exit", true));
                UserSetActivity.this.finish();
            }
        }, 200);


    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 refreshes the cache label, clears Glide's memory cache on this thread, and sends
        // the disk clear to HttpApi's pool.
        if (msg.what == 0) {
            cache.setText(CacheUtil.obtainCacheSize2Str(mContext));
            // Glide's clearDiskCache throws IllegalArgumentException unless it runs on a
            // background thread, so it goes to the pool.
            Glide.get(BaseApp.getInstance()).clearMemory();
            // The catch only covers exceptions thrown while handing the task to the pool; anything
            // clearDiskCache throws happens on the pool thread.
            try {
                HttpApi.THREAD_POOL.execute(() -> Glide.get(BaseApp.getInstance()).clearDiskCache());
            } catch (IllegalArgumentException e) {
                Logger.e("---glide--清除缓存异常:" + e.getMessage());
            }
        }
        // Every message, including what 0, is also passed to the base class.
        return super.handleMessage(msg);
    }

}
