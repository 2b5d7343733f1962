/*
 * Requests one page of income detail for the given read_type and hands the IncomeDetailBean to the
 * view. The first flag is captured by the callback and echoed to detailSuc or detailErr, so the
 * view can tell a fresh load from a later page. Success is err_code "200"; other codes report
 * return_msg.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.IncomeOtherDetailReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.mvp.contract.IncomeDetailContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * 其他类型的收入明细
 */
public class IncomeOtherDetailPresenterImpl implements IncomeDetailContract.IncomeOtherDetailPresenter {

    private IncomeDetailContract.IncomeOtherDetailView view;

    public IncomeOtherDetailPresenterImpl(IncomeDetailContract.IncomeOtherDetailView view) {
        this.view = view;
    }

    @Override
    public void reqIncomeDetail(final boolean first,final String read_type, int page) {
        // The request carries the uid from User.get(), the page number and read_type.
        IncomeOtherDetailReq req = new IncomeOtherDetailReq(User.get().getUid(), page, read_type);
        OkHttpFactory.postJson(HttpUrl.INCOME_LIST_URL, new OkRequestCallback<CommonObjResp<IncomeDetailBean>>() {
            @Override
            public void onResponse(CommonObjResp<IncomeDetailBean> resp) {
                if (resp!=null && resp.err_code.equals("200")){
                    view.detailSuc(first,resp.data);
                }else{
                    view.detailErr(first,resp.return_msg);
                }
            }
            @Override
            public void onError(Exception e) {
                // Transport errors report the exception message behind a fixed prefix, through the
                // same detailErr as server errors.
                view.detailErr(first,"收入明细err:"+e.getMessage());
            }
        },req,null);
    }
}
