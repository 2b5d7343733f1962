/*
 * Two parallel presenter and view pairs for paged income details, one for read income and one for
 * other income. Their methods are identical: isFirst, readType and page go in, and isFirst comes
 * back with either the bean or the error text.
 */
package com.evnelio.yiyizhuan.mvp.contract;

import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;

public interface IncomeDetailContract {
    interface IncomeReadDetailPresenter {
        void reqIncomeDetail(boolean isFirst, String readType, int page);
    }

    interface IncomeOtherDetailPresenter {
        void reqIncomeDetail(boolean isFirst, String readType, int page);
    }

    interface IncomeReadDetailView {
        void msg(String msg);

        void detailSuc(boolean isFirst, IncomeDetailBean bean);

        void detailErr(boolean isFirst, String err);
    }

    interface IncomeOtherDetailView {
        void msg(String msg);

        void detailSuc(boolean isFirst, IncomeDetailBean bean);

        void detailErr(boolean isFirst, String err);
    }
}
