/*
 * Shows a centred message dialog three quarters of the screen wide. Its button first jumps to a
 * fixed in-app link and then closes the dialog.
 */
package com.evnelio.yiyizhuan.app.ui.dialog.kouling;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.Tools;

public class KlLedOutDialog extends BaseDialog {
	private TextView dlg_kl_nomsg_tv, dlg_kl_nomsg_ok;
	private String msg;
	
	public KlLedOutDialog(Context context, String msg) {
		super(context);
		this.msg = msg;
		gravity(Gravity.CENTER);
		// For example, a 1080-pixel-wide screen gives 810 pixels. The int cast drops any
		// fractional part of the float product.
		width((int) (0.75f * Tools.getScreenWidth(context)));
		initData();
	}
	
	@Override
	public void initView() {
		dlg_kl_nomsg_tv = findViewById(R.id.dlg_kl_nomsg_tv);
		dlg_kl_nomsg_ok = findViewById(R.id.dlg_kl_nomsg_ok);
	}
	
	@Override
	public void initData() {
		dlg_kl_nomsg_tv.setText(msg + "");
		dlg_kl_nomsg_ok.setOnClickListener(view -> {
			H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
			dismiss();
		});
	}
	
	@Override
	public int resLayoutId() {
		return R.layout.dialog_kl_ledout;
	}
}
