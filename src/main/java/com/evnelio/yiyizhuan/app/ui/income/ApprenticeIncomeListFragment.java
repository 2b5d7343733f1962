/*
 * Lists the current user's apprentices page by page and opens ApprenticeDetailActivity for a
 * tapped row, passing the row's uuid as the "id" extra. initView creates the presenter and
 * requests page 1 with first=true. The presenter answers through myApprenticeDataSuc or
 * myApprenticeDataErr, and the first flag decides whether rows replace or extend the list.
 * Load-more is enabled only after a non-empty first page, and each load-more raises page before
 * asking for the next one.
 */
package com.evnelio.yiyizhuan.app.ui.income;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.income.AppreniceListAdapter;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.widget.EmptyView;
import com.evnelio.yiyizhuan.mvp.contract.ApprenticeContract;
import com.evnelio.yiyizhuan.mvp.model.MyApprenticeSeri;
import com.evnelio.yiyizhuan.mvp.presenter.ApprenticePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.listener.OnItemClickListener;

public class ApprenticeIncomeListFragment extends BaseFragment implements ApprenticeContract.MyApprenticeView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recycle;
    private EmptyView empty;
    private AppreniceListAdapter adapter;
    private ApprenticePresenterImpl presenter;
    /**
     * Page number of the latest request. It starts at 1 in initView and only grows in
     * onLoadMoreRequested, for example 1, then 2 and 3 after two load-mores.
     */
    private int page;

    @Override
    public int layoutResId() {
        return R.layout.fragment_apprentice_income;
    }

    @Override
    public void initView() {
        presenter = new ApprenticePresenterImpl(this);
        recycle = findViewById(R.id.recycle);
        empty = findViewById(R.id.empty);

        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        recycle.setAdapter(adapter = new AppreniceListAdapter(new ArrayList<MyApprenticeSeri>()));

        page = 1;
        // Loading starts here, not in initData, which only wires up the row click.
        presenter.myApprenticeListData(page, true);
    }

    @Override
    public void initData() {
        recycle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback parameter named adapter shadows the field, so the field is reached
                // through the outer instance.
                if (ApprenticeIncomeListFragment.this.adapter != null) {
                    MyApprenticeSeri item = ApprenticeIncomeListFragment.this.adapter.getItem(position);
                    startActivity(new Intent(mContext, ApprenticeDetailActivity.class)
                            .putExtra("id", item.uuid));
                }
            }
        });
    }

    @Override
    public void msg(String msg) {

    }

    @Override
    public void myApprenticeDataSuc(boolean first, List<MyApprenticeSeri> data) {
        if (first) {
            if (data.size() > 0) {
                adapter.setNewData(data);
                // The listener is attached only here, so an empty first page never triggers
                // load-more.
                adapter.setOnLoadMoreListener(this, recycle);
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
                empty.setText("您目前还没有徒弟");
                // The invite button appears only when CheckHelper.is_apprentice() returns true.
                // Otherwise the empty view shows just the text.
                if (CheckHelper.is_apprentice()) {
                    empty.showBtn("去邀请徒弟赚钱", v -> {
                        H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_2");
                    });
                }
            }
        } else {
            if (data.size() > 0) {
                adapter.addData(data);
                // loadMoreComplete lets the adapter ask for another page. An empty page calls
                // loadMoreEnd instead, so no further pages are requested.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void myApprenticeDataErr(boolean first, String err) {
        if (first) {
            empty.setVisibility(View.VISIBLE);
            // Tapping the empty view retries with first=true, using the current value of page.
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.myApprenticeListData(page, true);
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The 300 ms delay runs on mHandler. page is increased only when the runnable runs, just
        // before the request is made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                presenter.myApprenticeListData(page, false);
            }
        }, 300);
    }
}
