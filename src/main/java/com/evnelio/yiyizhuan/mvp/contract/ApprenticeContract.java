/*
 * Pairs the presenter and the view for a paged list of apprentices. isFirst goes from the request
 * into both the success and the error callback alongside the data or the error text.
 */
package com.evnelio.yiyizhuan.mvp.contract;

import com.evnelio.yiyizhuan.mvp.BaseView;
import com.evnelio.yiyizhuan.mvp.model.MyApprenticeSeri;

import java.util.List;

public interface ApprenticeContract {
    interface ApprenticePresenter {
        void myApprenticeListData(int page, boolean isFirst);
    }

    interface MyApprenticeView extends BaseView {
        void msg(String msg);

        void myApprenticeDataSuc(boolean isFirst, List<MyApprenticeSeri> data);

        void myApprenticeDataErr(boolean isFirst, String err);
    }
}
