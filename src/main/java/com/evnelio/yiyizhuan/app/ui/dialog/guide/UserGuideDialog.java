/*
 * Shows the first new-user guide step: a banner naming the reward for a first shared article, a
 * pulsing hand image and an article fetched from the server. The constructor sets type to
 * Guide_ART before calling initData, so the guide branch runs for every dialog built this way and
 * stores that step in XXDBSp. Tapping the background closes the dialog. Tapping the article routes
 * the app to it through a link jump plus a broadcast, then closes the dialog. Any dismissal stops
 * the hand animation and reports back through the caller's DialogDismissCallback.
 */
package com.evnelio.yiyizhuan.app.ui.dialog.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.mvp.model.SignInModel;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.receive.SendRecvHelper;

public class UserGuideDialog extends BaseDialog {
	private ConstraintLayout guide_one_cl;
	private ImageView art_msg_bg, art_title, arthand, guide_art_img;
	private LinearLayout art_content;
	private TextView guide_art_title, user_guide_money;
	private String money;
	public static final int Guide_ART_BTN_SHARE = 0x02;
	public static final int Guide_ART_BTN_SHARE_PYQ = 0x03;
	
	public final int Guide_ART = 0x001;
	private int type;
	private boolean isClick;
	public DialogDismissCallback callback;
	/**
	 * Kept so the dismiss listener can cancel the endless pulse. It stays null until handAnim
	 * runs.
	 */
	private AnimatorSet handAnimator;
	
	public UserGuideDialog(Activity activity,DialogDismissCallback callback) {
		super(activity);
		this.callback=callback;
		// This must be set before initData, which checks it. With the field's default of 0, the
		// guide branch would be skipped.
		type = Guide_ART;
		initData();
	}
	
	
	@Override
	public void initView() {
		guide_one_cl = findViewById(R.id.guide_one_cl);
		art_msg_bg = findViewById(R.id.art_msg_bg);
		art_title = findViewById(R.id.art_title);
		arthand = findViewById(R.id.arthand);
		art_content = findViewById(R.id.art_content);
		guide_art_title = findViewById(R.id.guide_art_title);
		guide_art_img = findViewById(R.id.guide_art_img);
		user_guide_money = findViewById(R.id.user_guide_money);
	}
	
	@Override
	public void initData() {
		if (type == Guide_ART) {
			isClick = false;
			art_msg_bg.setVisibility(View.VISIBLE);
			art_title.setVisibility(View.VISIBLE);
			arthand.setVisibility(View.VISIBLE);
			user_guide_money.setVisibility(View.VISIBLE);
			// The banner is built from three spans: white lead text, the reward amount with a unit
			// suffix in the sign_btn colour, and white trailing text.
			TextSpannable.create()
					.append(new TextSpannable.Builder().text("首次分享文章额外领取").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.white)))
					.append(new TextSpannable.Builder().text(User.get().getAllApp().new_user_show_money.money + "元").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.sign_btn)))
					.append(new TextSpannable.Builder().text("现金红包").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.white)))
					.into(user_guide_money);
			// The article arrives asynchronously. The content row is made visible and filled only
			// when a non-null article comes back, so a failed request leaves it as the layout
			// defines it.
			CustomHttpReq.randomArt(new BaseHttpCall.RandomArtCall() {
				@Override
				public void art(SignInModel.SignInArt art) {
					if (art != null) {
						art_content.setVisibility(View.VISIBLE);
						setData(art);
					}
				}
			});
			XXDBSp.putInt("sp_user_guide_next", Guide_ART);
			handAnim(arthand);
		}
		guide_one_cl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// This replaces any dismiss listener set earlier on the dialog. It reports a fixed code of
		// 0 whether the dialog closed from the background, from the article tap or by any other
		// route.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handAnimator != null) handAnimator.cancel();
				if (callback!=null){
					callback.dismissCall(UserGuideDialog.this,0);
				}
			}
		});
		
	}
	
	/**
	 * Pulses the view between 0.8x and 1.1x scale in one-second cycles, with X and Y kept in step.
	 * It repeats until the dialog is dismissed.
	 */
	private void handAnim(ImageView view) {
		AnimatorSet animatorSet = handAnimator = new AnimatorSet();
		// Seven keyframes over 1000 ms give six steps of about 167 ms each. With the linear
		// interpolator, the scale reaches 1.1 at 500 ms and is back to 0.8 at 1000 ms.
		ObjectAnimator scaleXObj = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 0.9f, 1f, 1.1f, 1.0f, 0.9f, 0.8f});
		ObjectAnimator scaleYObj = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 0.9f, 1f, 1.1f, 1.0f, 0.9f, 0.8f});
		scaleXObj.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXObj.setRepeatMode(-1);
		scaleYObj.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYObj.setRepeatMode(-1);
		scaleXObj.setDuration(1000);
		scaleYObj.setDuration(1000);
		animatorSet.setInterpolator(new LinearInterpolator());
		// play().with() starts both animators together, so X and Y scale stay equal and the image
		// is never stretched.
		animatorSet.play(scaleXObj).with(scaleYObj);
		animatorSet.start();
	}
	
	private void setData(SignInModel.SignInArt art) {
		// Without artInfo nothing is filled and no click handler is attached, so tapping the row
		// does nothing.
		if (art.artInfo != null) {
			guide_art_title.setText(art.artInfo.artTitle + "");
			// Only the first picture is loaded. A null or empty picture list leaves the image as
			// the layout defines it.
			if (art.artInfo.getArtPic() != null && art.artInfo.getArtPic().size() > 0)
				Glide.with(BaseApp.getInstance()).load(art.artInfo.getArtPic().get(0)).into(guide_art_img);
			art_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Navigation happens only when a current activity exists. The dialog is
					// dismissed either way, which also fires the dismiss callback.
					if (ActivityManager.getAppInstance().currentActivity() != null){
						H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
						Intent intent = new Intent("act_go_detail");  // 发送广播，采用隐式Intent
						intent.putExtra("artid",art.artInfo.artID);
						SendRecvHelper.send(BaseApp.getInstance(), intent);
					}
					isClick = true;
					dismiss();
				}
			});
		}
	}
	
	@Override
	public int resLayoutId() {
		return R.layout.dialog_user_guide;
	}
}
