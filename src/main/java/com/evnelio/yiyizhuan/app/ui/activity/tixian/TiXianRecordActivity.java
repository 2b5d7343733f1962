/*
 * Lists the user's withdrawal records one page at a time. Page 1 loads at start as a refresh, and
 * later pages load as the list scrolls to the end. Results arrive in tixianRecord, whose isRefresh
 * flag decides between showing the empty state and ending paging. Tapping a record's reason view
 * opens a dialog with that record's remark.
 */
package com.evnelio.yiyizhuan.app.ui.activity.tixian;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.tixian.TiXianRecordAdapter;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.TiXianRecordBean;
import com.evnelio.yiyizhuan.app.ui.dialog.NotThroughDialog;
import com.evnelio.yiyizhuan.app.widget.EmptyView;
import com.evnelio.yiyizhuan.mvp.contract.TiXianRecordContract;
import com.evnelio.yiyizhuan.mvp.presenter.TiXianRecordPresenterImpl;

import java.util.List;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.listener.OnItemChildClickListener;

public class TiXianRecordActivity extends BaseToolBarActivity implements TiXianRecordContract.TiXianRecordView, BaseQuickAdapter.RequestLoadMoreListener {
    private EmptyView empty;
    private RecyclerView record_recycle;
    private TiXianRecordAdapter adapter;
    /**
     * This is the last page requested. It starts at 1 and is advanced only in onLoadMoreRequested.
     */
    private int page;
    private TiXianRecordPresenterImpl presenter;
    private NotThroughDialog dialog;

    @Override
    public int layoutResId() {
        return R.layout.activity_tixian_record;
    }

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText(getText(R.string.txrecord_title));
        presenter = new TiXianRecordPresenterImpl(this);
        record_recycle = findViewById(R.id.record_recycle);
        empty = findViewById(R.id.empty);
        record_recycle.setLayoutManager(new LinearLayoutManager(this));
        record_recycle.setAdapter(adapter = new TiXianRecordAdapter());

        page = 1;
        presenter.recordList(true, page);

    }

    @Override
    public void initData() {
        record_recycle.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's adapter parameter hides the field, so the item below is read
                // through TiXianRecordActivity.this.adapter.
                int id = view.getId();
                if (id == R.id.record_what){
                    //点击查看原因
                    TiXianRecordBean item = TiXianRecordActivity.this.adapter.getItem(position);
                    // Records with no remark open no dialog. Any earlier dialog is dismissed
                    // first, so only one is open at a time.
                    if (item != null && !TextUtils.isEmpty(item.remark)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = new NotThroughDialog(TiXianRecordActivity.this, item.remark);
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void msg(String msg) {

    }


    @Override
    public void tixianRecord(boolean isRefresh, List<TiXianRecordBean> list) {
        if (isRefresh) {
            if (list.size() > 0) {
                // The load-more listener is attached only after a non-empty first page, so an
                // empty record list never starts paging.
                adapter.setOnLoadMoreListener(this, record_recycle);
                adapter.addData(list);
                adapter.loadMoreComplete();
                empty.setVisibility(View.GONE);
            } else {
                // With no records at all, the list is hidden and the empty view shows "暂无提现记录".
                record_recycle.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                empty.setText("暂无提现记录");
            }
        } else {
            if (list.size() > 0) {
                adapter.addData(list);
                adapter.loadMoreComplete();
                empty.setVisibility(View.GONE);
            } else {
                // An empty later page tells the adapter there is no more data, which stops further
                // load-more calls.
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // After a 300 ms delay, the page number is advanced and the next page is requested; after
        // page 1 loads, this asks for page 2 with isRefresh false.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                presenter.recordList(false, page);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open remark dialog first, and leaves the screen only when none is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }
}
