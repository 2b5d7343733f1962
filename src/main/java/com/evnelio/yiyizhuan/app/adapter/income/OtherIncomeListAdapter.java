/*
 * Binds other-income records into zebra-striped rows that show the income type, time and formatted
 * amount.
 */
package com.evnelio.yiyizhuan.app.adapter.income;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.utils.FontUtils;

import java.util.List;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class OtherIncomeListAdapter extends BaseQuickAdapter<IncomeDetailBean.DetailList, BaseViewHolder> {

    public OtherIncomeListAdapter(List<IncomeDetailBean.DetailList> data) {
        super(R.layout.item_other_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailBean.DetailList item) {

        RelativeLayout ll = helper.getView(R.id.income_root);

        // Even adapter positions get the light grey background and odd ones white, so rows 0, 2
        // and 4 are shaded; setting both colours resets recycled rows.
        if (helper.getAdapterPosition() % 2 == 0) {
            ll.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }
        else {
            ll.setBackgroundColor(Color.WHITE);
        }

        // The row title is the record's type field.
        helper.setText(R.id.income_title, "" + item.type);
        helper.setText(R.id.income_time, "" + item.created_at);

        TextView money = helper.getView(R.id.icome_remain_money);
        money.setText("+" + FontUtils.getMoney(item.money) + "元");
    }
}
