/*
 * Binds apprentice reward milestones into a vertical timeline: each row has connector lines above
 * and below a status dot, a title, a status label and the reward amount. Line visibility depends
 * on the row's position within the current data. Colours and the dot's enabled state follow the
 * item's status code.
 */
package com.evnelio.yiyizhuan.app.adapter.income;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.bean.ApprenticeDetailBean;

import java.util.ArrayList;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class ApprenticeDetailListAdapter extends BaseQuickAdapter<ApprenticeDetailBean.ApprenticeDetailList, BaseViewHolder> {
    public ApprenticeDetailListAdapter() {
        super(R.layout.item_apprentice_income_detail, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprenticeDetailBean.ApprenticeDetailList item) {

        View lineTop = helper.getView(R.id.detail_lineTop);
        View lineBottom = helper.getView(R.id.detail_lineBottom);
        RadioButton point = helper.getView(R.id.detail_status_point);
        TextView money = helper.getView(R.id.appdetail_money);
        TextView status = helper.getView(R.id.appdetail_status);
        TextView title = helper.getView(R.id._appdetail_title);
        // This position is compared against getData().size() below to find the first and last
        // rows.
        int position = helper.getAdapterPosition();

        // The first row hides its top line and the last row hides its bottom line, so the timeline
        // starts and ends at a dot. A single row hides both.
        if (position == 0) {
            lineTop.setVisibility(View.GONE);
            lineBottom.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
        } else if (position == getData().size() - 1) {
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.GONE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
        }

        title.setText("" + item.title);

        //未获得
        if (item.status == 1) {
            status.setText("未获得");
            status.setTextColor(Color.parseColor("#999999"));
            title.setTextColor(Color.parseColor("#999999"));
            // Status 1 greys out the row and status 2 below colours it red. Any other code sets
            // nothing here, so the row keeps the status styling its recycled view last held.
            point.setEnabled(false);
        }
        //已获得
        else if (item.status == 2) {
            point.setEnabled(true);
            status.setText("已获得");
            status.setTextColor(Color.parseColor("#FB5D51"));
            title.setTextColor(Color.parseColor("#FB5D51"));
        }


        // The amount is shown as received with a plus sign, without the getMoney formatting that
        // the other income adapters use.
        money.setText("+" + item.money);
    }
}
