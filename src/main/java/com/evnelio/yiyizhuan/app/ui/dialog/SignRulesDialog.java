/*
 * Explains the sign-in rules from a SignDataModel: a fixed first rule built from the minimum
 * forwarding income, then an optional grid of title/value rule pairs. initView reads the model
 * passed to the constructor, so the model must be stored before the layout is bound. The inner
 * adapter reads that same model's sginContent list directly, and the know button closes the
 * dialog.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;
import com.evnelio.yiyizhuan.mvp.model.SignDataModel;

import weiying.customlib.widget.IGridView;

public class SignRulesDialog extends BaseDecorDialog {

    private SignDataModel data;

    private TextView rules1;
    private TextView know;

    private IGridView rulesgv;

    public SignRulesDialog(Activity context, SignDataModel dt) {
        super(context);
        data = dt;
        setContentView(R.layout.dialog_sign_rules);
    }

    @Override
    public void initView() {

        rules1 = findViewById(R.id.rules1);
        know = findViewById(R.id.know);
        rulesgv = findViewById(R.id.rulesgv);

        rules1.setText("1、每天转发收益满 " + data.startMoney + "元 即可签到");

        // A null list hides the grid; an empty but non-null list still shows it, with zero cells.
        if (data.sginContent == null) {
            rulesgv.setVisibility(View.GONE);
        }
        else {
            rulesgv.setVisibility(View.VISIBLE);
            RulesAdapter adapter = new RulesAdapter();
            rulesgv.setAdapter(adapter);
        }

        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    class RulesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts zero for a null list, so the grid renders nothing instead of failing.
            return data.sginContent == null ? 0 : data.sginContent.size();
        }

        @Override
        public Object getItem(int i) {
            return data.sginContent.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RulesVieHolder holder = null;
            // Standard holder reuse: a freshly inflated cell gets a new holder, which stores
            // itself as the view's tag, while a recycled cell gets its holder back from that tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rules_, null);
                holder = new RulesVieHolder(view);
            }
            else {
                holder = (RulesVieHolder) view.getTag();
            }

            holder.title.setText(data.sginContent.get(i).title);
            holder.values.setText(data.sginContent.get(i).value);

            return view;
        }

        class RulesVieHolder {

            public TextView values;
            public TextView title;

            public RulesVieHolder(View view) {

                values = view.findViewById(R.id.values);
                title = view.findViewById(R.id.title);
                view.setTag(this);
            }

        }
    }
}
