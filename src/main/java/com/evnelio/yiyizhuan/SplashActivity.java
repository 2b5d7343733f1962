/*
 * Runs the launch screen: it shows an agreement dialog when needed, then works through runtime
 * permissions, the app config fetch and the route to the main screen. When there is no network at
 * launch, it registers a connectivity receiver and starts the flow once a broadcast reports a
 * connection. A permission result either continues to okPermission or opens a dialog that lets the
 * user go on without the permissions or retry. okPermission fetches the app config and calls start
 * whether or not the fetch succeeds. start opens the main screen through UIhelper.toMain, and each
 * delayed post checks isFinishing() before it navigates.
 */
package com.evnelio.yiyizhuan;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.AppCfg;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.helper.AllAppHelper;
import com.evnelio.yiyizhuan.app.helper.UIhelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.permission.PermissionHelp;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;
import com.evnelio.yiyizhuan.app.ui.dialog.SplashXieYiDialog;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.handler.HandlerHelperAdapter;
import weiying.customlib.barlib.ImmersionBar;

public class SplashActivity extends FragmentActivity implements Callback {
	/**
	 * Set true when getPermissionResult finds nothing missing, or below API 23; set false on each
	 * denial or empty result.
	 */
	protected boolean HAS_PERMISSION=false;
	/**
	 * Matched in onRequestPermissionsResult; REQUEST_PERMISSION_SETTING is matched in
	 * onActivityResult to check again after the user comes back from settings.
	 */
	protected static final int REQUEST_CODE_READ_SDCARD = 200;
	protected static final int REQUEST_PERMISSION_SETTING = 201;
	protected HandlerHelperAdapter<Activity> mHandler;
	/**
	 * getPermissionResult filters this array down to the entries that are still ungranted, keeping
	 * their order.
	 */
	private  String[] PERMISSIONS_STORAGE ={
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	/**
	 * Built lazily by regNetWork and unregistered in onDestroy; it stays null when the network is
	 * up at launch.
	 */
	private BroadcastReceiver receiver;//监听网络连接
	/**
	 * Counts taps on splash_root; the 20th tap resets it to 0 and flips the log flag.
	 */
	private int caidan;// 彩蛋
	private RelativeLayout splash_root;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId());
		ActivityManager.getAppInstance().addActivity(this);
		// Must exist before initView, because initView can go through checkSelfPermission and
		// okPermission to start, which posts on mHandler.
		mHandler = new HandlerHelperAdapter<>(this, this);
		initView();
		styleBar(this);
		initData();
	}

	
	 /**
	  * Below API 23 permissions are granted at install time, so the flow goes straight to
	  * okPermission.
	  */
	 public  void checkSelfPermission(){
	        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				 requestPermission();
	        }else {
				HAS_PERMISSION=true;
				okPermission();
	        	System.out.println("已有权限");
			}
	    }

		private void requestPermission(){
		 // An empty list means every entry is already granted, so the system dialog is skipped.
		 if (getPermissionResult(PERMISSIONS_STORAGE).size()==0){
			 HAS_PERMISSION = true;
			 Logger.e("permission","---已经申请过---权限");
			 okPermission();
		 } else {
			 Logger.e("permission","申请权限----开始");
		 	HAS_PERMISSION = false;
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_READ_SDCARD);
		 }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		/*如果选择了“Don't ask again”，下次只会自动拒绝*/
		if (requestCode == REQUEST_CODE_READ_SDCARD) {
			// An empty result means the request was interrupted. The flag is cleared and the
			// permission dialog offers to go on or to grant access.
			if (grantResults.length == 0) {
				HAS_PERMISSION = false;
				noHasPermission(false);
			} else {
				// Checks the live grant state again instead of reading grantResults.
				if (getPermissionResult(permissions).size()==0){
					Logger.e("permission","权限申请成功--");
					HAS_PERMISSION = true;
					okPermission();
					return;
				}

				Logger.e("permission","拒绝申请");
				HAS_PERMISSION = false;
				// The first entry whose rationale check returns false ends the loop with
				// noHasPermission(true); if none does, noHasPermission(false) is called.
				for (String name : permissions) {
					//判断用户是否点击了不再提醒。(检测该权限是否还可以申请)
					if (!shouldShowRequestPermissionRationale(name)) {//点击了不在询问
						Logger.e("permission","不询问");
						noHasPermission(true);
						return;
					}
				}
				//没有点击不再询问
				Logger.e("permission","没有申请222222");
				noHasPermission(false);
			}
		}
		// Reached only for other request codes and the failure paths, because success returns
		// early.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * An empty input gives an empty list.
	 */
	private List<String> getPermissionResult(String[] strings){
		List<String> list = new ArrayList<>();
		for (String name : strings){
			Logger.e("permission","权限："+name);
			if (ContextCompat.checkSelfPermission(getApplicationContext(), name)!=PackageManager.PERMISSION_GRANTED){
				list.add(name);
			}
		}
		return list;
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PermissionTool sees every result first; code 201 also runs the whole permission check
		// again.
		PermissionTool.get().onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PERMISSION_SETTING) {// 设置界面返回，再次检测权限
			Logger.e("permission","设置界面返回结果");
			checkSelfPermission();
		}
	}

	public int layoutResId() {
		return R.layout.activity_splash;
	}
 
	public void initView() {
		BaseApp.getInstance().registerThirdParty();
		splash_root=findViewById(R.id.splash_root);
		// Offline: show a toast and wait for the receiver; checkShowXieyi runs only when a
		// broadcast reports a connection.
		if (Tools.isConnection(this)) {//检测网络是否链接
			checkShowXieyi();
		} else {
			Tools.showToastCenter("网络连接失败,请检查网络!", Gravity.CENTER);
			regNetWork();
		}
		splash_root.setOnClickListener((v) -> {
			caidan++;
			Logger.log("开门:"+caidan);
			if (caidan==20){
				Logger.log("彩蛋:"+caidan+",bool:"+!User.getLogEnable());
				caidan=0;
				User.get().setLogEnable(!User.getLogEnable());
			}
		});
	}

	private void checkShowXieyi(){
		// The dialog is shown only when getXieyi() returns 0. which 0 ends the process, which 1
		// records acceptance and continues, and any other value only dismisses.
		if (User.get().getXieyi()==0){
			new SplashXieYiDialog(this,(dialog, which) -> {
				if (which == 0){//退出
					finish();
					System.exit(0);
				}else if (which == 1){//同意
					User.get().setXieyi();
					checkSelfPermission();
				}
				dialog.dismiss();
			}).show();
		}else {
			checkSelfPermission();
		}
	}
	
	public void okPermission(){
		BaseApp.getInstance().registerThirdParty();
		FileUtils.createCacheFile(BaseApp.getInstance());
		//获取自定义APP参数
		CustomHttpReq.getAppCfg(new BaseHttpCall.AppConfig() {
			@Override
			public void cfgSuccess(AppCfg data) {
				start();
			}
			@Override
			public void cfgError() {
				start();
			}
		});
	}
	
	private void start(){
		// Logged in: when allApp succeeds, navigation happens after 1500 ms; when it fails, the
		// user is logged out through exit() and login(false), and the main screen opens at once.
		if (User.get().isLogin()){
			AllAppHelper.allApp((isOk,msg,data)->{
				if (isOk){
					mHandler.postDelayed(() -> {
						if (!isFinishing()){
							UIhelper.toMain(SplashActivity.this);
						}
					},1500);
				}else {
					User.get().exit();
					User.get().login(false);
					if (!isFinishing()) {
						UIhelper.toMain(SplashActivity.this);
					}
				}
			});
		}else {
			// Not logged in: the main screen opens after a fixed 2000 ms delay.
			mHandler.postDelayed(() -> {
				if (!isFinishing()){
					UIhelper.toMain(SplashActivity.this);
				}
			}, 2000);
		}
	}
	/**
	 * The empty body ignores the back key, so the exit choice in the agreement dialog is the only
	 * way out shown here.
	 */
	@Override
	public void onBackPressed() {//剥夺返回键
	}

	public void noHasPermission(boolean isCannotAsk) {//申请权限失败
		//自定义dialog
	 	PermissionHelp.checkAllPermission(PermissionTool.PERMISSIONS_STORAGE, (dialog, which) -> {
			if (dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			if (which == 0) {
				start();
			}else if (which == 1){
				checkSelfPermission();
			}

		});
	}
 
	public void initData() {
	}
 
	public void styleBar(Activity activity) {
		ImmersionBar.with(this)
				.fitsSystemWindows(false)
				.fullScreen(false)
				.navigationBarColor(R.color.black)
				.keyboardEnable(true)
				.init();
	}
 

	@Override
	protected void onDestroy() {
		ActivityManager.getAppInstance().removeActivity(this);
		super.onDestroy();
		if (receiver!=null){
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so the error is logged instead of crashing teardown.
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				Logger.log("TAG", "######退出程序异常#####" + e.getMessage());
			}		
		}
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		
	}
	public void regNetWork(){
		// The same receiver object is reused, but it is registered again on each call.
		if (receiver==null){
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent==null) return;
					// Each broadcast that finds a connection runs checkShowXieyi again.
					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
						boolean isConnection = Tools.isConnection(BaseApp.getInstance());
						if (isConnection) {
							Logger.e("app_广播_网络连接正常");
							checkShowXieyi();
						}
					}
				}
			};
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Returning true marks every message as handled, with no action taken.
		return true;
	}
}
