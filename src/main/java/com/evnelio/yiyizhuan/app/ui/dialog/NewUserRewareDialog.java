/*
 * Shows the new-user reward popup: a headline with the total amount and a grid of individual
 * rewards, each marked as claimable or claimed. The constructor stores the RewardAlert and calls
 * initData, which fills the grid from that alert. initData then asks AllAppHelper for fresh app
 * data and, if the user still passes the new-user check, replaces the grid rows with the updated
 * alert. The claim button only dismisses. On dismissal, when a callback is present, the dialog
 * sends act_right_bottom_img and reports to the callback.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.helper.AllAppHelper;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import java.util.ArrayList;
import java.util.List;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.widget.IGridView;

/**
 * 新用户奖励弹框
 */
public class NewUserRewareDialog extends BaseDialog {
    private TextView newuser_total_money, reward_lingqu;
    private IGridView reward_lv;
    private RewardAdapter adapter;
    private DialogDismissCallback callback;
    private AllAppModel.RewardAlert reward;


    public NewUserRewareDialog(Context context, AllAppModel.RewardAlert reward, DialogDismissCallback callback) {
        super(context);
        this.callback = callback;
        // Both fields must be set before initData runs, because it reads reward straight away and
        // the dismiss listener reads callback.
        this.reward = reward;
        // A tap outside also dismisses, and the same dismiss listener still runs.
        setCanceledOnTouchOutside(true);
        initData();
    }

    @Override
    public void initView() {
        newuser_total_money = findViewById(R.id.newuser_total_money);
        reward_lingqu = findViewById(R.id.reward_lingqu);
        reward_lv = findViewById(R.id.reward_lv);
    }


    @Override
    public void initData() {
        // For example, reward.money 8 gives "8元新手红包", an 8-yuan new-user red packet.
        newuser_total_money.setText(reward.money + "元新手红包");
        Logger.e("===NewUserRewareDialog=initData====");
        List<AllAppModel.RewardAlert.RewardAlertData> datas = reward.getData();
        // The adapter is kept so the later app-data refresh can reset its rows.
        reward_lv.setAdapter(adapter = new RewardAdapter(datas));
        // Claim just closes the dialog. The broadcast and callback happen in the dismiss listener
        // below, so every way of closing goes through the same step.
        reward_lingqu.setOnClickListener(v -> dismiss());
        this.setOnDismissListener(dialog -> {
            if (callback != null) {
                Logger.e("发送右下角", "NewUserRewareDialog");
                SendRecvHelper.send(BaseApp.getInstance(), "act_right_bottom_img");


                callback.dismissCall(this, 0);
            }
        });

        // The rows are refreshed only when the request succeeds and checkNewUser accepts the
        // stored rewardAlert. Otherwise the rows from the constructor argument stay.
        AllAppHelper.allApp(new BaseHttpCall.AllAppCall() {
            @Override
            public void allAppSuc(boolean suc, String msg, AllAppModel model) {
                if (suc) {
                    if (CheckHelper.checkNewUser(User.get().getAllApp().rewardAlert)) {
                        adapter.reset(User.get().getAllApp().rewardAlert.getData());
                    }
                }
            }
        });

    }

    @Override
    public int resLayoutId() {
        return R.layout.dialog_newuser_reward;
    }

    public class RewardAdapter extends BaseAdapter {

        private List<AllAppModel.RewardAlert.RewardAlertData> data;

        public RewardAdapter(List<AllAppModel.RewardAlert.RewardAlertData> datas) {
            data = datas;
        }

        /**
         * Creates a list when none exists, then clears and refills it, so the adapter keeps one
         * list instance across resets.
         */
        public void reset(List<AllAppModel.RewardAlert.RewardAlertData> datas) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.clear();
            data.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Has no null guard, so the adapter expects a non-null list or a prior reset.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RewardAdapterViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_newuser_reward, null);
                holder = new RewardAdapterViewHolder(view);
            } else {
                holder = (RewardAdapterViewHolder) view.getTag();
            }
            AllAppModel.RewardAlert.RewardAlertData bean = data.get(i);

            // Renders "¥<money>元" with the amount at size 30 and the symbols at size 14. For
            // example, money 5 shows ¥5元 with a large 5.
            TextSpannable.create().append(new TextSpannable.Builder().text("¥").textSize(14))
                    .append(new TextSpannable.Builder().text(bean.money + "").textSize(30))
                    .append(new TextSpannable.Builder().text("元").textSize(14))
                    .setFont(true)
                    .into(holder.reward_money);
            Logger.e("#######bean.status:" + bean.status + ",pos:" + i);
            holder.reward_title.setText(bean.title);
            // Only status 0 reads 待领取 (to claim) and stays enabled. Any other value, such as 1,
            // reads 已领取 (claimed) and disables the label.
            if (bean.status == 0) {
                holder.reward_state.setText("待领取");
                holder.reward_state.setEnabled(true);
            } else {
                holder.reward_state.setText("已领取");
                holder.reward_state.setEnabled(false);
            }

            return view;
        }

        public class RewardAdapterViewHolder {
            public TextView reward_money, reward_title, reward_state;

            public RewardAdapterViewHolder(View v) {
                reward_money = v.findViewById(R.id.reward_money);
                reward_title = v.findViewById(R.id.reward_title);
                reward_state = v.findViewById(R.id.reward_state);
                v.setTag(this);
            }
        }
    }
}
