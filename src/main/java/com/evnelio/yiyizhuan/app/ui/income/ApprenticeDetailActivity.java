/*
 * Shows one apprentice's details. The launching intent's "id" extra is sent with the current
 * user's uid in a JSON POST, and a successful reply fills in the nickname, a round bordered
 * avatar, two currency amounts and a list. Views are bound in initView and the request is sent in
 * initData, so the callback expects those fields to be set already. A reply whose err_code is not
 * "200", or a failed request, leaves the screen as it was laid out, and the error is only logged.
 */
package com.evnelio.yiyizhuan.app.ui.income;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.income.ApprenticeDetailListAdapter;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.ApprenticeDetailBean;
import com.evnelio.yiyizhuan.app.glide.GlideCircleBorderTransform;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.ApprenticeDetailReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

public class ApprenticeDetailActivity extends BaseToolBarActivity {

    @Override
    public int layoutResId() {
        // The id is captured here rather than in initView. initData sends apprenticeId, so if this
        // has not run first, the request carries the empty default.
        this.apprenticeId = getIntent().getStringExtra("id");
        return R.layout.activity_apprentice_detail;
    }

    private TextView detail_jrgx,detail_zrgx;
    private TextView rank_nick;
    private ImageView rank_avator;
    private RecyclerView detail_recycle;
    private ApprenticeDetailListAdapter adapter;

    /**
     * Empty by default until layoutResId assigns it. getStringExtra can still return null when the
     * extra is absent.
     */
    private String apprenticeId = "";

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText("徒弟详情");
        detail_jrgx = findViewById(R.id.detail_jrgx);
        detail_zrgx = findViewById(R.id.detail_zrgx);
        rank_nick = findViewById(R.id.rank_nick);
        rank_avator = findViewById(R.id.rank_avator);

        detail_recycle = findViewById(R.id.detail_recycle);
        detail_recycle.setLayoutManager(new LinearLayoutManager(mContext));
        detail_recycle.setAdapter(adapter = new ApprenticeDetailListAdapter());
    }

    @Override
    public void initData() {
        OkHttpFactory.postJson(HttpUrl.APPRENTICE_DETAIL, new OkRequestCallback<CommonObjResp<ApprenticeDetailBean>>() {
            @Override
            public void onResponse(CommonObjResp<ApprenticeDetailBean> resp) {
                // resp is checked for null before err_code is read, and only the string "200"
                // counts as success.
                if (resp != null && resp.err_code.equals("200")) {
                    // Without apprentice data the header views keep their layout defaults, but the
                    // list below is still filled.
                    if (resp.data.apprentice != null) {
                        // Appending "" turns a null nickname into the text "null" instead of
                        // throwing.
                        rank_nick.setText(resp.data.apprentice.nickname + "");
                        // Glide is given the application context, and the avatar is cropped with
                        // GlideCircleBorderTransform, a border argument of 2 and the mine_money
                        // colour.
                        Glide.with(BaseApp.getInstance())
                                .load(resp.data.apprentice.headimgurl + "")
                                .transform(new BitmapTransformation[]{new GlideCircleBorderTransform(BaseApp.getInstance(), 2,
                                        ContextCompat.getColor(BaseApp.getInstance(), R.color.mine_money))})
                                .into(rank_avator);

                        // Builds "¥" at size 14 followed by the amount at size 21, with
                        // FontUtils.getMoney formatting todayDeduct. The same pattern follows for
                        // yesterdayDeduct into detail_zrgx.
                        TextSpannable.create().append(new TextSpannable.Builder
                                ().text("¥").textSize(14))
                                .append(new TextSpannable.Builder().textSize(21)
                                        .text(FontUtils.getMoney(resp.data.apprentice.todayDeduct)))
                                .into(detail_jrgx);

                        TextSpannable.create().append(new TextSpannable.Builder
                                ().text("¥").textSize(14))
                                .append(new TextSpannable.Builder().textSize(21)
                                        .text(FontUtils.getMoney(resp.data.apprentice.yesterdayDeduct)))
                                .into(detail_zrgx);
                    }

                    // Each successful reply replaces the adapter's rows with the reply's list.
                    adapter.setNewData(resp.data.getList());
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("徒弟详情Err:" + e.getMessage());
            }
        }, new ApprenticeDetailReq(
                User.get().getUid(),
                apprenticeId
        ), null);
    }
}
