/*
 * Requests the ranking list for a given type and passes the RankingBean to the view, or a message
 * when the server or the network fails. The type string is captured by the callback only for
 * logging. The view is not told which type a result belongs to.
 */
package com.evnelio.yiyizhuan.mvp.presenter;

import com.evnelio.yiyizhuan.app.bean.RankingBean;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.RankingReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.mvp.contract.RankingContract;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * 邀请和赚钱排行 presenter
 */

public class RankingPresenterImpl implements RankingContract.RankingPresenter {

    private RankingContract.RankingView view;

    public RankingPresenterImpl(RankingContract.RankingView view) {
        this.view = view;
    }

    @Override
    public void reqRanking(final String type) {
        RankingReq req = new RankingReq(User.get().getUid(),type);
        OkHttpFactory.postJson(HttpUrl.RANK, new OkRequestCallback<CommonObjResp<RankingBean>>() {
            @Override
            public void onResponse(CommonObjResp<RankingBean> resp) {
                Logger.e(type+"排行榜suc:"+resp.err_code);
                // Success is decided by err_code "200" alone, and data is forwarded to ranking as
                // it is, even if null.
                if (resp.err_code.equals("200")){
                    if (resp!=null)view.ranking(resp.data);
                }else{
                    // "" + return_msg turns a null message into the text "null".
                    view.msg(""+resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(type+"排行榜r:"+e.getMessage());
                // Transport errors go through the same msg channel as server errors.
                view.msg(""+e.getMessage());
            }
        },req,null);

    }
}
