/*
 * Presenter and view for a ranking request by type, answered with a RankingBean or a message.
 */
package com.evnelio.yiyizhuan.mvp.contract;

import com.evnelio.yiyizhuan.app.bean.RankingBean;

public interface RankingContract {
    interface RankingPresenter {
        void reqRanking(String type);
    }

    interface RankingView {
        void ranking(RankingBean bean);

        void msg(String msg);
    }
}
