/*
 * Shows a centred image. When it is tapped, the user's uid and the given content are posted to the
 * KOULING_REDPACK endpoint and the result goes to KouLing. A success reply opens the reward
 * through KouLing.openRedPack, and a reply with any other code shows the server message. Every
 * outcome, including a network error, ends with KouLing.dismiss().
 */
package com.evnelio.yiyizhuan.app.ui.dialog.kouling;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.gson.Json;
import com.evnelio.yiyizhuan.app.helper.KouLing;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.KouLingReq;
import com.evnelio.yiyizhuan.app.http.resp.KouLingResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;
import okhttp.impl.DefLoad;

import weiying.customlib.app.ActivityManager;

public class DuoKouLingDialog extends BaseDialog {
	private ImageView kouling_bg_iv;
	private String kouling_contentStr;
	
	public DuoKouLingDialog(Context context, String kouling_contentStr) {
		super(context);
		this.kouling_contentStr = kouling_contentStr;
		gravity(Gravity.CENTER);
		initData();
		// Registered after initData. On any dismissal, whatever triggers it, an empty string is
		// passed to Tools.copyString.
		setOnDismissListener(dialog -> Tools.copyString("", BaseApp.getInstance()));
	}
	
	@Override
	public void initView() {
		kouling_bg_iv = findViewById(R.id.kouling_bg_iv);
	}
	
	@Override
	public void initData() {
		// Each tap sends a new request. The request body and the DefLoad helper are built at tap
		// time, using the activity that is current then.
		kouling_bg_iv.setOnClickListener(v -> OkHttpFactory.postJson(HttpUrl.KOULING_REDPACK, new OkRequestCallback<String>() {
			@Override
			public void onResponse(String json) {
				// The response is mapped to KouLingResp through its data key. A null result skips
				// both branches but still reaches KouLing.dismiss().
				KouLingResp koulingResp = (KouLingResp) Json.toObject(KouLingResp.class, json, "data");
				if (koulingResp != null) {
					// Only the exact string "200" counts as success. Any other code shows
					// return_msg instead of opening the reward.
					if (koulingResp.err_code.equals("200"))
						KouLing.openRedPack(koulingResp.data.money, koulingResp.data.activeUrl, koulingResp.data.msg);
					else
						KouLing.ledOutMsg(koulingResp.return_msg);
				}
				KouLing.dismiss();
			}
			
			@Override
			public void onError(Exception e) {
				// A network failure is only logged; nothing is shown to the user before
				// KouLing.dismiss().
				Logger.e("口令领取失败:" + e.getMessage());
				KouLing.dismiss();
			}
		}, new KouLingReq(User.get().getUid(), kouling_contentStr), DefLoad.use(ActivityManager.getAppInstance().currentActivity())));
	}
	
	@Override
	public int resLayoutId() {
		return R.layout.dialog_duokouling;
	}
}
