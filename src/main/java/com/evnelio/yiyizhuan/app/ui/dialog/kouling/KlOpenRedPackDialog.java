/*
 * Shows an opened reward: the amount after a currency sign, an optional message, a close button,
 * and a go button that opens clickUrl when one is set. Each call to show starts an endless X and Y
 * scale pulse on the go button, using the same keyframes as the guide hand animation.
 */
package com.evnelio.yiyizhuan.app.ui.dialog.kouling;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class KlOpenRedPackDialog extends BaseDialog {
	private TextView dlg_kl_open_money, dlg_kl_open_redpack_go, dlg_kl_open_msg;
	private ImageView dlg_kl_open_close;
	private String money;
	private String clickUrl;
	private String msg;
	
	public KlOpenRedPackDialog(Context context, String money,String clickUrl, String msg) {
		super(context);
		// The fields are assigned before initData because it reads money and msg. The go button's
		// handler reads clickUrl only at tap time, so it sees the value assigned here.
		this.msg = msg;
		this.money = money;
		this.clickUrl=clickUrl;
		initData();
	}
	
	@Override
	public void initView() {
		dlg_kl_open_money = findViewById(R.id.dlg_kl_open_money);
		dlg_kl_open_close = findViewById(R.id.dlg_kl_open_close);
		dlg_kl_open_msg = findViewById(R.id.dlg_kl_open_msg);
		dlg_kl_open_redpack_go = findViewById(R.id.dlg_kl_open_redpack_go);
		dlg_kl_open_redpack_go.setOnClickListener(view->{
			// A null or empty clickUrl skips the jump, but the dialog still closes.
			if (!TextUtils.isEmpty(clickUrl))
				H5UrlJumpHelper.jumpTo(clickUrl);
			dismiss();
		});
	}
	
	@Override
	public void initData() {
		dlg_kl_open_money.setText("¥" + money);
		// When msg is empty, the text view keeps its layout text.
		if (!TextUtils.isEmpty(msg))
			dlg_kl_open_msg.setText(msg + "");
		dlg_kl_open_close.setOnClickListener(view -> {
			dismiss();
		});
	}
	
	@Override
	public void show() {
		super.show();
		// Guards against a go button missing from the layout. Each cycle lasts 1000 ms and peaks
		// at 1.1x around 500 ms, and a new AnimatorSet starts on every show call.
		if (dlg_kl_open_redpack_go!=null) {
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator scaleXObj = ObjectAnimator.ofFloat(dlg_kl_open_redpack_go, "scaleX", new float[]{0.8f, 0.9f, 1f, 1.1f, 1.0f, 0.9f, 0.8f});
			ObjectAnimator scaleYObj = ObjectAnimator.ofFloat(dlg_kl_open_redpack_go, "scaleY", new float[]{0.8f, 0.9f, 1f, 1.1f, 1.0f, 0.9f, 0.8f});
			scaleXObj.setRepeatCount(ObjectAnimator.INFINITE);
			scaleXObj.setRepeatMode(-1);
			scaleYObj.setRepeatCount(ObjectAnimator.INFINITE);
			scaleYObj.setRepeatMode(-1);
			scaleXObj.setDuration(1000);
			scaleYObj.setDuration(1000);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.play(scaleXObj).with(scaleYObj);
			animatorSet.start();
		}
	}
	
	@Override
	public int resLayoutId() {
		return R.layout.dialog_kl_open_redpack;
	}
}
