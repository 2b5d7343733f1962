/*
 * Backs a list of amounts in which at most one entry carries a true select flag. The constructor
 * marks the first entry, changeIndex moves the mark and redraws, getSelect reads it back, and
 * getView styles each row from the flag and its description. The list is stored, not copied, so
 * the flags live on the caller's own objects and any other holder of that list sees the same
 * selection.
 */
package com.evnelio.yiyizhuan.app.adapter.tixian;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.bean.TiXianData;

import java.util.List;

public class TiXianItemAdapter extends BaseAdapter {
    private List<TiXianData.TiXianMoneyData> data;


    public TiXianItemAdapter(List<TiXianData.TiXianMoneyData> data) {
        this.data = data;
        // Entry 0 is preselected so getSelect has a result before the user taps; a null or empty
        // list leaves nothing selected.
        if (this.data != null && this.data.size() > 0) {
            this.data.get(0).select = true;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TiXianItemViewHolder holder;
        // A recycled row reuses the holder stored as its tag, so only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian_moneys, null);
            holder = new TiXianItemViewHolder(convertView);
        } else {
            holder = (TiXianItemViewHolder) convertView.getTag();
        }
        TiXianData.TiXianMoneyData item = data.get(position);
        holder.money.setText(item.money + "元");
        if (item.select) {
            holder.money.setBackgroundResource(R.drawable.tixian_item_border_selected);
            holder.money.setTextColor(ContextCompat.getColor(holder.money.getContext(),R.color.black_30));
        } else {
            holder.money.setBackgroundResource(R.drawable.tixian_item_border_normal);
            holder.money.setTextColor(ContextCompat.getColor(holder.money.getContext(),R.color.black_99));
        }
        // Both branches set text and visibility because a recycled row may still show the previous
        // item's description.
        if (!TextUtils.isEmpty(item.description)) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(item.description + "");
        } else {
            holder.info.setVisibility(View.GONE);
            holder.info.setText("");
        }

        return convertView;
    }

    public class TiXianItemViewHolder {
        public TextView money;
        public TextView info;

        public TiXianItemViewHolder(View convertView) {
            money = convertView.findViewById(R.id.tixian_money);
            info = convertView.findViewById(R.id.tixian_info);
            convertView.setTag(this);
        }
    }

    public TiXianData.TiXianMoneyData getSelect() {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).select) {
                    return data.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Clears every flag except index i, so with four items changeIndex(2) leaves only entry 2
     * selected. An i outside 0..size-1 deselects all, and getSelect then returns null.
     */
    public void changeIndex(int i) {
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                if (j == i) {
                    data.get(i).select = true;
                } else {
                    data.get(j).select = false;
                }
            }
            notifyDataSetChanged();
        }

    }

}
