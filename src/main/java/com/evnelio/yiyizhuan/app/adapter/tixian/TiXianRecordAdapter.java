/*
 * Renders record rows from TiXianRecordBean, starting from an empty list; convert sets the title,
 * time and status text, and picks the status colour and record_what visibility from statusNum.
 */
package com.evnelio.yiyizhuan.app.adapter.tixian;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.bean.TiXianRecordBean;

import java.util.ArrayList;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class TiXianRecordAdapter extends BaseQuickAdapter<TiXianRecordBean, BaseViewHolder> {
    /**
     * 初始化
     */
    public TiXianRecordAdapter() {
        super(R.layout.item_tixian_record, new ArrayList<TiXianRecordBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, TiXianRecordBean item) {
        TextView info = holder.getView(R.id.record_info);
        TextView what = holder.getView(R.id.record_what);
        // Statuses 2 and 1 hide record_what and differ only in colour. Status 3 shows it and
        // registers it as a child click target on the adapter, so taps on it reach the adapter's
        // child click handling only for those rows.
        if (item.statusNum == 2) {
            what.setVisibility(View.GONE);
            info.setTextColor(ContextCompat.getColor(info.getContext(), R.color.record_shenhe));
        } else if (item.statusNum == 1) {
            what.setVisibility(View.GONE);
            info.setTextColor(ContextCompat.getColor(info.getContext(), R.color.record_tongguo));
        } else if (item.statusNum == 3) {
            what.setVisibility(View.VISIBLE);
            info.setTextColor(ContextCompat.getColor(info.getContext(), R.color.record_no_tongguo));
            holder.addOnClickListener(R.id.record_what);
        }
        holder.setText(R.id.record_title, item.money);
        holder.setText(R.id.record_time, item.created_at);
        info.setText(item.status + "");
    }


}
