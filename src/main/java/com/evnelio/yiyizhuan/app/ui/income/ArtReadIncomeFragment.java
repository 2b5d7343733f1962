/*
 * Shows the user's reading income entries in a paged list. Tapping an entry that has an article id
 * switches the app to a tab and broadcasts that id. initData resets page to 1 and asks the
 * presenter for "read" details with first=true, and onLoadMoreRequested asks for later pages with
 * first=false. Replies reach detailSuc or detailErr, which update the list and the empty view
 * after short delays.
 */
package com.evnelio.yiyizhuan.app.ui.income;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.income.ArtReadListAdapter;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.widget.EmptyView;
import com.evnelio.yiyizhuan.mvp.contract.IncomeDetailContract;
import com.evnelio.yiyizhuan.mvp.presenter.IncomeReadDetailPresenterImpl;

import java.util.ArrayList;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.recycle.adapter.BaseQuickAdapter;

public class ArtReadIncomeFragment extends BaseFragment implements IncomeDetailContract.IncomeReadDetailView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recycle;
    private EmptyView empty;
    private ArtReadListAdapter adapter;
    private IncomeReadDetailPresenterImpl presenter;
    private int page;

    @Override
    public int layoutResId() {
        return R.layout.recycle;
    }

    @Override
    public void initView() {
        recycle = findViewById(R.id.recycler);
        empty = findViewById(R.id.empty);
        presenter = new IncomeReadDetailPresenterImpl(this);
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        recycle.setAdapter(adapter = new ArtReadListAdapter(new ArrayList<IncomeDetailBean.DetailList>()));
    }

    @Override
    public void msg(String msg) {

    }

    @Override
    public void detailSuc(boolean first, IncomeDetailBean data) {

        // The list update runs 250 ms later on the RecyclerView's queue. The isDetached check
        // skips it if the fragment has been detached by then.
        recycle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached())
                    return;
                // Hidden first, so each branch below only needs to show it again for an empty
                // first page.
                empty.setVisibility(View.GONE);
                if (first) {
                    if (data.getList().size() > 0) {
                        adapter.setNewData(data.getList());
                        adapter.setOnLoadMoreListener(ArtReadIncomeFragment.this, recycle);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        empty.setText("您目前还没有阅读收入");

                        empty.showBtn("去转发文章赚钱", v -> {
                            H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
                        });
                    }
                } else {
                    if (data.getList().size() > 0) {
                        adapter.loadMoreComplete();
                        adapter.addData(data.getList());
                    } else {
                        // An empty later page ends paging. loadMoreEnd gets true here, while
                        // detailErr calls it with no argument.
                        adapter.loadMoreEnd(true);
                        empty.setVisibility(View.GONE);
                    }
                }
            }
        }, 250);
        // Set on every successful reply, replacing any earlier listener. Items that are null or
        // have an empty article_id are ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                System.out.println("item:" + position);
                IncomeDetailBean.DetailList itemData = ((IncomeDetailBean.DetailList)adapter.getItem(position));
                if (itemData != null && !TextUtils.isEmpty(itemData.article_id)) {

                    // The page url is stored before the tab switch and before the "act_go_detail"
                    // broadcast, which carries the article id as "artid".
                    BaseApp.getInstance().setPageUrl("renrenkan://incomeDetail");

                    H5UrlJumpHelper.jumpTo("renrenkan://tabSelect_0");

                    Intent intent = new Intent("act_go_detail");
                    intent.putExtra("artid", itemData.article_id);
                    SendRecvHelper.send(BaseApp.getInstance(), intent);
                }
            }
        });
    }

    @Override
    public void detailErr(boolean first, String err) {
        if (first) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 350 ms the empty view appears only if the adapter holds no rows, so a
                    // failed reload keeps any list already shown.
                    empty.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
                    empty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying through initData resets page to 1 before requesting again.
                            initData();
                        }
                    });
                }
            }, 350);
        } else {
            // A failed later page hides the empty view and ends load-more. For example, if pages 1
            // and 2 loaded and page 3 fails, paging stops.
            empty.setVisibility(View.GONE);
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initData() {
        page = 1;
        presenter.reqIncomeDetail(true, "read", page);
    }

    @Override
    public void onLoadMoreRequested() {
        recycle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page goes up only when the delayed request fires, so page 2 follows the first
                // page, then page 3.
                page++;
                presenter.reqIncomeDetail(false, "read", page);
            }
        }, 300);
    }
}
