/*
 * Fetches one page of the current user's apprentice list and reports the result to the view. The
 * request carries the uid from User.get() and the page number. Both callbacks check that the
 * stored view is a MyApprenticeView before casting, so a view of any other kind gets no callback
 * at all. isFirst is passed unchanged to both the success and the error callback.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.IncomeDetailReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonListResp;
import com.evnelio.yiyizhuan.mvp.BaseView;
import com.evnelio.yiyizhuan.mvp.contract.ApprenticeContract;
import com.evnelio.yiyizhuan.mvp.model.MyApprenticeSeri;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * 我的徒弟P
 */

public class ApprenticePresenterImpl implements ApprenticeContract.ApprenticePresenter {

    /**
     * Held as BaseView; each callback casts it to MyApprenticeView only after an instanceof check.
     */
    private BaseView view;

    public ApprenticePresenterImpl(BaseView view) {
        this.view = view;
    }
    @Override
    public void myApprenticeListData(int page, final boolean isFirst) {
        IncomeDetailReq req = new IncomeDetailReq(User.get().getUid(),page);
        OkHttpFactory.postJson(HttpUrl.MY_APPRENTICE_LIST, new OkRequestCallback<CommonListResp<MyApprenticeSeri>>() {
            @Override
            public void onResponse(CommonListResp<MyApprenticeSeri> resp) {
                if (view==null || !(view instanceof ApprenticeContract.MyApprenticeView)){
                    return;
                }
                // Only err_code "200" counts as success; any other code passes return_msg prefixed
                // with "", so a null message becomes the text "null".
                if(resp.err_code.equals("200")) {
                    ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataSuc(isFirst,resp.getData());
                }else{
                    ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataErr(isFirst,""+resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Same guard as in onResponse; a transport failure reports the exception message
                // with the same isFirst flag.
                if (view==null || !(view instanceof ApprenticeContract.MyApprenticeView)){
                    return;
                }
                ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataErr(isFirst,e.getMessage());
            }
        },req,null);
    }
}
