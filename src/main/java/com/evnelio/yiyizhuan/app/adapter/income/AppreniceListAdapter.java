/*
 * Fills apprentice-income rows from a list supplied by the caller, showing each apprentice's
 * nickname, join time, total reward, deduction and a rounded avatar.
 */
package com.evnelio.yiyizhuan.app.adapter.income;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.glide.GlideRoundTransform;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.MyApprenticeSeri;

import java.util.List;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class AppreniceListAdapter extends BaseQuickAdapter<MyApprenticeSeri, BaseViewHolder> {
    public AppreniceListAdapter(List<MyApprenticeSeri> apprentices) {
        super(R.layout.item_apprentice_income, apprentices);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyApprenticeSeri item) {
        // Both amounts pass through FontUtils.getMoney and get the 元 suffix; created_at is shown
        // as given.
        helper.setText(R.id.item_appincome_leiji_money , FontUtils.getMoney( item.rewards) + "元");
        helper.setText(R.id.item_appincome_leiji_ticheng , FontUtils.getMoney( item.deduct) + "元");
        helper.setText(R.id.item_appincome_nick , "" + item.nickname);
        helper.setText(R.id.item_appincome_time , item.created_at);

        ImageView avator = helper.getView(R.id.item_appincome_avator);

        // The corner radius is 4dp, converted to pixels with the adapter's context so it scales
        // with screen density.
        Glide.with(BaseApp.getInstance())
                .load(item.headimgurl)
                .transform(new GlideRoundTransform(mContext, Tools.dip2px(mContext, 4.0F)))
                .into(avator);
    }
}
