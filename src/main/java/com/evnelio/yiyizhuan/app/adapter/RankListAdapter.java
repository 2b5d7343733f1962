/*
 * Binds ranking entries to rows that show a rank, nickname, circular avatar and one value column
 * whose content depends on the mode string given at construction. The adapter starts with its own
 * empty list, which callers fill through the base adapter.
 */
package com.evnelio.yiyizhuan.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.RankingBean;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.utils.FontUtils;

import java.util.ArrayList;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class RankListAdapter extends BaseQuickAdapter<RankingBean.RankingSelf, BaseViewHolder> {

    /**
     * Mode key: "money" shows the remaining balance and "apprentice" shows the apprentice count;
     * any other value sets no text in the value column.
     */
    private String pos;
    /**
     * Medal images for the first three ranks, indexed directly by adapter position 0 to 2.
     */
    private int[] res = new int[]{R.mipmap.rank_1, R.mipmap.rank_2, R.mipmap.rank_3};

    public RankListAdapter(String pos) {
        super(R.layout.item_ranklist, new ArrayList<>());
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean.RankingSelf item) {

        int position = helper.getAdapterPosition();

        TextView number = helper.getView(R.id.item_rank_pm_tv);
        ImageView image = helper.getView(R.id.item_rank_pm_iv);
        TextView nick = helper.getView(R.id.item_rank_pm_nick);
        TextView money = helper.getView(R.id.item_rank_pm_text);

        // The top three rows swap the number for a medal; other rows show position plus one, so
        // position 4 reads "5".
        if (position == 0 || position == 1 || position == 2) {
            number.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(res[position]);
        } else {
            number.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            number.setText("" + (position + 1));
        }
        nick.setText("" + item.nickname);
        if (pos.equals("money")) {
            // An empty or null balance shows "0元" instead of calling getMoney.
            money.setText((TextUtils.isEmpty(item.remain_money) ? "0" : "" + FontUtils.getMoney(item.remain_money)) + "元");
        } else if (pos.equals("apprentice")) {
            money.setText("" + item.apprenticeNum + "个");
        }
        ImageView avator = helper.getView(R.id.item_rank_pm_avator);


        // Loads through the application instance, not the row's context, and crops the avatar into
        // a circle.
        Glide.with(BaseApp.getInstance())
                .load("" + item.headimgurl)
                .transform(new GlideCircleTransform(BaseApp.getInstance()))
                .into(avator);
    }
}
