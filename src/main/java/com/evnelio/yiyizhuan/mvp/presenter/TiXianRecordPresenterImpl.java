/*
 * Loads one page of the current user's withdrawal records and hands the list to the view. Requests
 * carry the uid from User.get() and the page number. err_code "200" is the only success case.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.bean.TiXianRecordBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.TiXianRecordListReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonListResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.mvp.contract.TiXianRecordContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * 提现记录 P
 */

public class TiXianRecordPresenterImpl implements TiXianRecordContract.TiXianRecordPresenter {

    private TiXianRecordContract.TiXianRecordView view;

    public TiXianRecordPresenterImpl(TiXianRecordContract.TiXianRecordView view) {
        this.view = view;
    }

    /**
     * first is echoed to tixianRecord; errors go through msg and do not carry it.
     */
    @Override
    public void recordList(final boolean first, int page) {
        TiXianRecordListReq req = new TiXianRecordListReq(User.get().getUid(),page);
        OkHttpFactory.postJson(HttpUrl.APPLY_LIST_URL, new OkRequestCallback<CommonListResp<TiXianRecordBean>>() {
            @Override
            public void onResponse(CommonListResp<TiXianRecordBean> resp) {
                Logger.e("提现记录suc:"+resp.err_code);
                if (resp!=null && resp.err_code.equals("200")){
                    // getData() supplies this page's records, passed with the first flag so the
                    // view can tell a fresh load from a later page.
                    view.tixianRecord(first,resp.getData());
                }else{
                    // Any non-200 code lands here, with return_msg prefixed by "", so a null
                    // becomes the text "null".
                    view.msg(""+resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e("提现记录err:"+e.getMessage());
                // The exception message is passed as is, and Throwable.getMessage may return null.
                view.msg(e.getMessage());
            }
        },req,null);
    }
}
