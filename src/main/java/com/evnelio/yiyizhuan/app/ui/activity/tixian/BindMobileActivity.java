/*
 * Collects a phone number, an image captcha and an SMS code so the user can bind a phone number to
 * the account. Tapping the SMS button validates the number and captcha, then starts a two-minute
 * countdown and asks the presenter to send the code. The presenter answers through sendMsgSuc and
 * bindSuc. The countdown timer and the number captured when the SMS was requested are shared
 * between these steps. On a successful bind the cached account data is updated, an
 * "act_bindphone_success" broadcast carries the number out, and the screen closes; the back key
 * never leaves this screen.
 */
package com.evnelio.yiyizhuan.app.ui.activity.tixian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.contract.BindPhoneContract;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.presenter.BindPhonePresenterImpl;

import weiying.customlib.app.receive.SendRecvHelper;

public class BindMobileActivity extends BaseToolBarActivity implements BindPhoneContract.BindPhoneView {


    private EditText bind_mobile_et, bind_imgcode_et;

    private EditText bind_smscode_et;

    private ImageView bind_imgcode_iv;

    private TextView bind_smscode_tv;

    private TextView bind_submit;

    /**
     * Created in initView; every send and bind request goes through it, and its results return to
     * sendMsgSuc and bindSuc.
     */
    private BindPhonePresenterImpl presenter;

    /**
     * Holds the most recent countdown so that a send failure or onStop can cancel it and re-enable
     * the SMS button; it stays null until the first SMS request.
     */
    private CountDownTimer timer;

    /**
     * Captured in downTime when the SMS is requested, not at submit time; bindSuc reports and
     * stores this value.
     */
    private String mobileNumber;

    private String imgQrcode;

    @Override
    public int layoutResId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView() {
        mToolbar.title.setText("绑定手机号");
        presenter = new BindPhonePresenterImpl(this);
        bind_mobile_et = findViewById(R.id.bind_mobile_et);
        bind_imgcode_et = findViewById(R.id.bind_imgcode_et);
        bind_smscode_et = findViewById(R.id.bind_smscode_et);
        bind_imgcode_iv = findViewById(R.id.bind_imgcode_iv);
        bind_smscode_tv = findViewById(R.id.bind_smscode_tv);
        bind_submit = findViewById(R.id.bind_submit);
        bind_smscode_tv.setOnClickListener(v -> getSms());
        bind_submit.setOnClickListener(v -> submit());
        // Tapping the captcha image calls initData again, which fetches a fresh captcha.
        bind_imgcode_iv.setOnClickListener(v -> initData());
    }

    @Override
    public void initData() {
        // The captcha request is tied to the current user's uid, and memory and disk caching are
        // both skipped, so each load pulls a new image from the server rather than showing a stale
        // one.
        String imgUrl = HttpUrl.BING_IMG_CODE + "?media=10014&os=android&uuid=" + User.get().getUid();
        Logger.e("图形验证码地址:" + imgUrl);
        Glide.with(BaseApp.getInstance())
                .load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.image_load_def)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // If loading fails, Glide shows the error drawable instead, and this
                        // callback does not run.
                        if (resource != null) {
                            bind_imgcode_iv.setImageBitmap(resource);
                            bind_imgcode_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                });
    }



    @Override
    public void sendMsgSuc(boolean success, String message) {
        if (success) {
            Tools.showToast(message);
        } else {

            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the enabled "获取验证码" button and let the user retry at once.
            if (timer != null) {
                timer.cancel();
                timer.onFinish();//执行了这个方法
            }
            Tools.showToast(message);
        }
    }

    @Override
    public void bindSuc(boolean bindSuc, String message) {
        if (bindSuc) {
            // Clearing show_bind_mobile in the cached app model and saving it back keeps the bind
            // prompt from appearing again; if there is no cached model, this step is skipped.
            AllAppModel model = User.get().getAllApp();
            if(model != null){
                model.show_bind_mobile = false;
                User.get().setAllApp(model);
            }
            Tools.showToast(message);
            // Listeners such as the withdrawal screen use this broadcast to learn the new number
            // without reloading their data.
            Intent intent = new Intent("act_bindphone_success");
            intent.putExtra("mobile", mobileNumber);
            User.get().setMobile(mobileNumber);//设置手机号
            SendRecvHelper.send(this, intent);
            // Only a successful bind leaves the screen, because onBackPressed is overridden to
            // stay.
            finish();
        } else {
            //绑定失败
            Tools.showToast(message);
        }
    }

    /**
     * Validates the fields in order and stops at the first failure with a toast. Only the number
     * and SMS code are passed on to bind; the captcha field just has to be non-empty.
     */
    private void submit() {
        String mobile = bind_mobile_et.getText().toString().trim();
        if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
            return;
        }
        if (!Tools.isCellphone(mobile)) {
            Tools.showToast("手机号格式不正确");
            return;
        }
        String imgCode = bind_imgcode_et.getText().toString().trim();
        if (Tools.isEmpty(imgCode)) {
            Tools.showToast("请输入图形验证码");
            return;
        }
        String smsCode = bind_smscode_et.getText().toString().trim();
        if (Tools.isEmpty(smsCode)) {
            Tools.showToast("请输入验证码");
            return;
        }
        //正式绑定
        presenter.bind(mobile, smsCode);
    }

    private void getSms() {
        String mobile = bind_mobile_et.getText().toString().trim();
        if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
            return;
        }
        // The length is checked on its own before the format check, so a wrong length gets its own
        // message.
        if (mobile.length() != 11) {
            Tools.showToast("手机号长度不正确");
            return;
        }
        if (!Tools.isCellphone(mobile)) {
            Tools.showToast("手机号格式不正确");
            return;
        }
        String imgCode = bind_imgcode_et.getText().toString().trim();
        if (Tools.isEmpty(imgCode)) {
            Tools.showToast("请输入图形验证码");
            return;
        }
        //获取验证码
        downTime();
    }

    private void downTime() {
        // Runs for 120 s and ticks once a second. Integer division sets the label: 119,500 ms left
        // shows "119s后重新获取". Each tick also keeps the button disabled and not clickable.
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bind_smscode_tv.setEnabled(false);
                bind_smscode_tv.setClickable(false);
                bind_smscode_tv.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                bind_smscode_tv.setEnabled(true);
                bind_smscode_tv.setClickable(true);
                bind_smscode_tv.setText("获取验证码");
            }
        }.start();

        mobileNumber = bind_mobile_et.getText().toString().trim();
        imgQrcode = bind_imgcode_et.getText().toString().trim();
        // The result arrives in sendMsgSuc; a failure there cancels this countdown.
        presenter.sendMsg(mobileNumber, imgQrcode);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and resets the button, so it is usable again on
        // return.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();//执行了这个方法
        }
    }

    @Override
    public void finish() {
        hideSoftKeyBoard();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; it only shows a dismiss-only reminder to bind first.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请先绑定手机号");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
