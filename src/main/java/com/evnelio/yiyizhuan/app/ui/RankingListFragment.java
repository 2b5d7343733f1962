/*
 * Shows one ranking list, chosen by a type string that instance stores in the fragment arguments.
 * layoutResId reads the type, and initView uses it to build the adapter and presenter. initData
 * asks the presenter for that type's ranking, and the presenter answers through ranking on success
 * or msg on failure. Both fall back to an empty view whose text is looked up in the msg map by
 * type.
 */
package com.evnelio.yiyizhuan.app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.RankListAdapter;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.bean.RankingBean;
import com.evnelio.yiyizhuan.app.widget.EmptyView;
import com.evnelio.yiyizhuan.mvp.contract.RankingContract;
import com.evnelio.yiyizhuan.mvp.presenter.RankingPresenterImpl;

import java.util.HashMap;

/**
 * 排行榜列表
 */
public class RankingListFragment extends BaseFragment
        implements RankingContract.RankingView {

    private RecyclerView recycler;
    private EmptyView empty;
    private RankListAdapter adapter;
    private RankingPresenterImpl presenter;
    private String type;
    /**
     * Placeholder texts keyed by the type values "money" and "apprentice"; filled in initData.
     */
    private HashMap<String, String> msg = new HashMap<>();

    @Override
    public int layoutResId() {
        // type is read here, so initView depends on this having run first; getArguments() is
        // non-null only when the fragment was built through instance.
        type = getArguments().getString("type");
        return R.layout.recycle;
    }

    @Override
    public void initView() {
        presenter = new RankingPresenterImpl(this);
        recycler = findViewById(R.id.recycler);
        empty = findViewById(R.id.empty);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RankListAdapter(type);
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // put replaces an existing entry, so retries that call initData again do not grow the map.
        msg.put("money", "暂无收益排行榜");
        msg.put("apprentice", "暂无收徒排行榜");
        presenter.reqRanking(type);
    }

    @Override
    public void ranking(RankingBean rankingBean) {
        // getList() must be non-null; an empty list leaves adapter data unchanged and shows the
        // empty view with the type's text.
        if (rankingBean.getList().size() > 0) {
            adapter.setNewData(rankingBean.getList());
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
            empty.setText("" + msg.get(type + ""));
        }
    }

    @Override
    public void msg(String emsg) {
        empty.setVisibility(View.VISIBLE);
        // On failure, tapping the empty view retries by running initData again.
        empty.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingListFragment.this.initData();
            }
        });
        empty.setText("" + msg.get(type + "")); // 这个msg是排行榜没有数据的提示语
    }

    public static RankingListFragment instance(String type) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

}
