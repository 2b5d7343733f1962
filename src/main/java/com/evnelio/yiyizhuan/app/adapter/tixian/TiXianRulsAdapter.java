/*
 * Shows one text row per TiXianRulsBean, rendering each bean's text as HTML through Html.fromHtml;
 * rows are recycled through a holder kept as the view's tag.
 */
package com.evnelio.yiyizhuan.app.adapter.tixian;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.bean.TiXianRulsBean;

import java.util.List;

public class TiXianRulsAdapter extends BaseAdapter {
    private List<TiXianRulsBean> datas;


    public TiXianRulsAdapter(List<TiXianRulsBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The constructor list must be non-null, since size() is called on it directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TiXianRulesViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixianruls, null);
            holder = new TiXianRulesViewHolder(convertView);
        } else {
            holder = (TiXianRulesViewHolder) convertView.getTag();
        }
        TiXianRulsBean rulsBean = datas.get(position);
        // Appending "" makes a null text become the literal "null" instead of a null argument to
        // fromHtml; markup such as bold tags or line breaks in the text becomes styled spans.
        holder.item_tixian_rules.setText(Html.fromHtml(rulsBean.text + ""));

        return convertView;
    }

    class TiXianRulesViewHolder {
        public TextView item_tixian_rules;

        public TiXianRulesViewHolder(View convertView) {
            item_tixian_rules = convertView.findViewById(R.id.item_tixian_rules);
            convertView.setTag(this);
        }
    }
}
