/*
 * Shows the "other" income entries in a paged list and hands each first-page reply to an optional
 * callback supplied through instance. initView registers for the "act_income_detail_update"
 * broadcast and builds the presenter and the list. initData requests page 1 with first=true, and
 * onLoadMoreRequested requests later pages with first=false. When the update broadcast arrives,
 * the fragment sends another broadcast and reloads from page 1.
 */
package com.evnelio.yiyizhuan.app.ui.income;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.income.OtherIncomeListAdapter;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.callback.IncomeOtherDetailCall;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.app.widget.EmptyView;
import com.evnelio.yiyizhuan.mvp.contract.IncomeDetailContract;
import com.evnelio.yiyizhuan.mvp.presenter.IncomeOtherDetailPresenterImpl;

import java.util.ArrayList;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.recycle.adapter.BaseQuickAdapter;

public class IncomeOtherFragment extends BaseFragment implements IncomeDetailContract.IncomeOtherDetailView,
        BaseQuickAdapter.RequestLoadMoreListener{

    private RecyclerView recycler;
    private IncomeOtherDetailPresenterImpl presenter;
    private int page = 1;
    private OtherIncomeListAdapter adapter;
    private EmptyView empty;
    /**
     * Optional receiver of each first-page reply. It stays null when the fragment is built without
     * instance, and then the reply is only shown in the list.
     */
    public IncomeOtherDetailCall call;

    /**
     * Stores the callback on the new fragment's field. It is not put in the fragment's arguments
     * bundle.
     */
    public static IncomeOtherFragment instance(IncomeOtherDetailCall call) {
        IncomeOtherFragment fragment = new IncomeOtherFragment();
        fragment.call = call;
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.recycle;
    }

    @Override
    public void initView() {
        // The broadcast registered here is handled in onSafeReceive.
        regBroadcastRecv("act_income_detail_update");
        presenter = new IncomeOtherDetailPresenterImpl(this);
        recycler = findViewById(R.id.recycler);
        empty = findViewById(R.id.empty);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter = new OtherIncomeListAdapter(new ArrayList<IncomeDetailBean.DetailList>()));
    }

    @Override
    public void msg(String msg) {

    }

    @Override
    public void initData() {
        this.page = 1;
        presenter.reqIncomeDetail(true, "other", page);
    }

    @Override
    public void detailSuc(boolean first, IncomeDetailBean data) {
        if (first) {
            if (call != null) {
                call.call(data);

                // The two share urls are saved only when a callback is set and the reply carries
                // apprentice_url. Both keys are written from the same object.
                if (data.apprentice_url != null) {
                    XXDBSp.putString("sp_shoutu_wx_url", data.apprentice_url.wx);
                    XXDBSp.putString("sp_shoutu_pyq_url", data.apprentice_url.wxtmline);
                }
            }
            if (data.getList().size() > 0) {
                adapter.setNewData(data.getList());
                // Load-more is attached only after a non-empty first page, so an empty first page
                // never asks for page 2.
                adapter.setOnLoadMoreListener(IncomeOtherFragment.this, recycler);
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
                empty.setText("您目前还没有其他收入");
            }
        } else {
            if (data.getList().size() > 0) {
                adapter.loadMoreComplete();
                adapter.addData(data.getList());
            } else {
                // An empty later page ends paging. For example, if page 3 returns no entries, page
                // 4 is never requested.
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void detailErr(boolean first, String err) {
        if (first) {
            empty.setVisibility(View.VISIBLE);
            // The retry tap calls initData, which resets page to 1.
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is raised inside the delayed runnable 250 ms later, so it counts requests
                // actually sent.
                page++;
                presenter.reqIncomeDetail(false, "other", page);
            }
        }, 250);
    }

    @Override
    protected void onSafeReceive(Context ct, Intent it, String act) {
        super.onSafeReceive(ct, it, act);

        if (act.equals("act_income_detail_update")) {
            // The adapter check skips everything when initView has not built the list yet.
            // Otherwise the money-update broadcast is sent and then the list reloads from page 1.
            if (adapter != null) {
                SendRecvHelper.send(BaseApp.getInstance(), "act_click_sign_in_update_money");
                initData();
            }
        }
    }
}
