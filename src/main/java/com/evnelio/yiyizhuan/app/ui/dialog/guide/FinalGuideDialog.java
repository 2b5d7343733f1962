/*
 * Shows the last step of the new-user guide: the user's avatar, nickname and new-user reward
 * amount, with one action button. Building the dialog stores guide step 4 in XXDBSp and then fills
 * the views. For apprentice users the button fetches share data from the server and passes a
 * timeline share to ShareSDK, and the share listener closes the dialog when the share ends. For
 * other users, or when the share data is incomplete, the button just closes the dialog.
 */
package com.evnelio.yiyizhuan.app.ui.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.ShareSDK;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.bean.ApprenticeShareData;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;

public class FinalGuideDialog extends BaseDialog {
	private TextView guide_final_nick, guide_money, guide_final_xuanyao;
	private ImageView guide_final_avator, guide_final_close;
	
	public FinalGuideDialog(Context context) {
		super(context);
		// UserGuideDialog writes its own step value to the same key, so the stored value follows
		// the guide dialog that was built most recently.
		XXDBSp.putInt("sp_user_guide_next", 4);
		initData();
	}
	
	@Override
	public void initView() {
		guide_final_nick = findViewById(R.id.guide_final_nick);
		guide_money = findViewById(R.id.guide_money);
		guide_final_avator = findViewById(R.id.guide_final_avator);
		guide_final_close = findViewById(R.id.guide_final_close);
		guide_final_xuanyao = findViewById(R.id.guide_final_xuanyao);
		FontUtils.setTypeface(guide_money);
	}
	
	@Override
	public void initData() {
		// Concatenating with an empty string turns the reward value into a String for setText.
		guide_money.setText(User.get().getAllApp().new_user_show_money.money + "");
		guide_final_nick.setText(User.get().getNickName() + "");
		Glide.with(BaseApp.getInstance()).load(User.get().getHeadImg()).transform(new GlideCircleTransform(BaseApp.getInstance())).into(guide_final_avator);
		guide_final_close.setOnClickListener(view -> dismiss());
		// The label and the click branch each call CheckHelper.is_apprentice() separately, so they
		// can disagree if that result changes between showing and clicking.
		guide_final_xuanyao.setText(CheckHelper.is_apprentice() ? "炫耀一下" : "确定");
		guide_final_xuanyao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckHelper.is_apprentice()) {
					CustomHttpReq.getShareData(new BaseHttpCall.ShareDataCall() {
						@Override
						public void data(ApprenticeShareData data) {
							// All three objects are needed below. If any one is missing, the share
							// is skipped and the dialog simply closes.
							if (data != null && data.shareInfo != null && data.shareUrl != null) {
								ShareContentJson json = new ShareContentJson();
								// Only the share target is fixed here; the text, title, image and
								// link all come from the server response.
								json.shareTarget = "weixintmline";
								json.text = data.shareInfo.description;
								json.title = data.shareInfo.title;
								json.image = data.shareInfo.image;
								json.wxUrl = data.shareUrl.wxtmline;
								ShareSDK.get().share(json, listener);
							} else {
								dismiss();
							}
						}
					});
				} else
					dismiss();
			}
		});
	}
	
	@Override
	public int resLayoutId() {
		return R.layout.dialog_guidefinal;
	}
	
	/**
	 * Success, error and cancel each close the dialog. onStart does nothing, so the dialog stays
	 * up while the share is running.
	 */
	private WXBaseApi.WXShareListener listener = new WXBaseApi.WXShareListener() {
		@Override
		public void onSuccess(String algorithmStr) {
			dismiss();
		}
		
		@Override
		public void onError(String errCode, String errStr) {
			dismiss();
		}
		
		@Override
		public void onCancel() {
			dismiss();
		}
		
		@Override
		public void onStart() {
		
		}
		
		@Override
		public void onActivityStop() {
			// Dismisses only when a host activity is found and it is not finishing, so the dialog
			// is not closed on an activity that is already going away.
			Activity activity = CheckHelper.scanForActivity(getContext());
			if (activity != null && !activity.isFinishing())
				dismiss();
		}
	};
}
