/*
 * Loads a page of income detail for a read_type and passes the result to an IncomeReadDetailView.
 * It posts the same IncomeOtherDetailReq to the same INCOME_LIST_URL as the other income detail
 * presenter. The first flag is echoed to detailSuc or detailErr so the view can tell a fresh load
 * from a later page. Only err_code "200" counts as success; other codes pass return_msg.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.IncomeOtherDetailReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.mvp.contract.IncomeDetailContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

public class IncomeReadDetailPresenterImpl implements IncomeDetailContract.IncomeReadDetailPresenter {

    private IncomeDetailContract.IncomeReadDetailView view;

    public IncomeReadDetailPresenterImpl(IncomeDetailContract.IncomeReadDetailView view) {
        this.view = view;
    }

    @Override
    public void reqIncomeDetail(final boolean first,final String read_type, final int page) {

        IncomeOtherDetailReq req = new IncomeOtherDetailReq(User.get().getUid(), page, read_type);
        OkHttpFactory.postJson(HttpUrl.INCOME_LIST_URL, new OkRequestCallback<CommonObjResp<IncomeDetailBean>>() {
            @Override
            public void onResponse(CommonObjResp<IncomeDetailBean> resp) {
                Logger.e(page + "《《---收入明细列表--" + read_type);
                if (resp!=null && resp.err_code.equals("200")){
                    view.detailSuc(first,resp.data);
                }else{
                    view.detailErr(first,resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reuse detailErr with the exception message behind a fixed
                // prefix.
                view.detailErr(first,"收入明细err:"+e.getMessage());
            }
        },req,null);
    }
}
