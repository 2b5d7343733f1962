/*
 * Shows an about page whose contact details come from the server. initView looks up the text views
 * and rows. initData posts the current user's uid to the about-us endpoint. On a response with
 * err_code "200" and non-null data, it fills four text views, each with a small grey label
 * followed by a larger dark value. Each of the three contact rows is shown only when its value is
 * non-empty, and its copy button puts that value on the clipboard. Any other response leaves the
 * views untouched.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.ConnectUsBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.UidReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * The response callback writes into the fields below, so initView must have found them before a
 * response arrives.
 */
public class AboutActivity extends BaseToolBarActivity {

    private TextView about_kfqq_tv;
    private TextView about_swqq_tv;
    private TextView about_wxtext_tv;
    private TextView about_copy_kf;
    private TextView about_copy_sw;
    private TextView about_copy_wx;
    private TextView about_time_tv;
    /**
     * These are the row containers for the three copyable contacts; each is shown or hidden by
     * whether its value is empty.
     */
    private LinearLayout kfqq_ll;
    private LinearLayout sw_ll;
    private LinearLayout wx_ll;

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText(getText(R.string.about_title));
        about_time_tv = findViewById(R.id.about_time_tv);
        about_kfqq_tv = findViewById(R.id.about_kfqq_tv);
        about_swqq_tv = findViewById(R.id.about_swqq_tv);
        about_copy_kf = findViewById(R.id.about_copy_kf);
        about_copy_sw = findViewById(R.id.about_copy_sw);
        about_wxtext_tv = findViewById(R.id.about_wxtext_tv);
        about_copy_wx = findViewById(R.id.about_copy_wx);
        kfqq_ll = findViewById(R.id.kfqq_ll);
        sw_ll = findViewById(R.id.sw_ll);
        wx_ll = findViewById(R.id.wx_ll);
    }

    @Override
    public void initData() {
        // The request body carries only the uid of the signed-in user, taken from User.
        UidReq body = new UidReq(User.get().getUid());
        OkHttpFactory.postJson(HttpUrl.ABOUT_US, new OkRequestCallback<CommonObjResp<ConnectUsBean>>() {
            @Override
            public void onResponse(CommonObjResp<ConnectUsBean> resp) {
                // err_code is compared as a string, and both it and a non-null data object are
                // required. Any other code is ignored without any message to the user.
                if (resp.err_code.equals("200") && resp.data != null) {
                    // Each line is two spans appended with no separator: the label at size 14 in
                    // #666666, then the value at size 16 in #202020. For example, datetext
                    // followed by date. Any spacing between them must come from the server
                    // strings.
                    TextSpannable.create()
                            .append(new TextSpannable.Builder().text(resp.data.datetext).textSize(14).textColor(Color.parseColor("#666666")))
                            .append(new TextSpannable.Builder().text(resp.data.date).textSize(16).textColor(Color.parseColor("#202020")))
                            .into(about_time_tv);

                    TextSpannable.create()
                            .append(new TextSpannable.Builder().text(resp.data.qqtext).textSize(14).textColor(Color.parseColor("#666666")))
                            .append(new TextSpannable.Builder().text(resp.data.qq).textSize(16).textColor(Color.parseColor("#202020")))
                            .into(about_kfqq_tv);

                    TextSpannable.create()
                            .append(new TextSpannable.Builder().text(resp.data.swqqtext).textSize(14).textColor(Color.parseColor("#666666")))
                            .append(new TextSpannable.Builder().text(resp.data.swqq).textSize(16).textColor(Color.parseColor("#202020")))
                            .into(about_swqq_tv);

                    TextSpannable.create()
                            .append(new TextSpannable.Builder().text(resp.data.wxtext).textSize(14).textColor(Color.parseColor("#666666")))
                            .append(new TextSpannable.Builder().text(resp.data.wx).textSize(16).textColor(Color.parseColor("#202020")))
                            .into(about_wxtext_tv);


                    // TextUtils.isEmpty treats null and "" alike, so a missing qq hides the whole
                    // row and leaves its copy button without a listener.
                    if (!TextUtils.isEmpty(resp.data.qq)) {
                        kfqq_ll.setVisibility(View.VISIBLE);
                        about_copy_kf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures resp, so it copies the value from this
                                // response, using the application context, and confirms with a
                                // toast.
                                Tools.copyString(resp.data.qq, BaseApp.getInstance());
                                Tools.showToast("复制成功");
                            }
                        });
                    } else {
                        kfqq_ll.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(resp.data.swqq)) {
                        sw_ll.setVisibility(View.VISIBLE);
                        about_copy_sw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.copyString(resp.data.swqq, BaseApp.getInstance());
                                Tools.showToast("复制成功");
                            }
                        });
                    } else {
                        sw_ll.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(resp.data.wx)) {
                        wx_ll.setVisibility(View.VISIBLE);
                        about_copy_wx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.copyString(resp.data.wx, BaseApp.getInstance());
                                Tools.showToast("复制成功");
                            }
                        });
                    } else {
                        wx_ll.setVisibility(View.GONE);
                    }
                }
            }

            // On failure nothing on the screen changes.
            @Override
            public void onError(Exception e) {

            }
        }, body, null);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_about;
    }
}
