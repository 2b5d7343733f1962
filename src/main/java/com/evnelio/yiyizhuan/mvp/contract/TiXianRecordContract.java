/*
 * Presenter and view for a paged record list; isFirst travels from recordList to tixianRecord
 * together with that page's items.
 */
package com.evnelio.yiyizhuan.mvp.contract;

import com.evnelio.yiyizhuan.app.bean.TiXianRecordBean;

import java.util.List;

public interface TiXianRecordContract {
    interface TiXianRecordPresenter {
        void recordList(boolean isFirst, int page);
    }

    interface TiXianRecordView {
        void msg(String msg);

        void tixianRecord(boolean isFirst, List<TiXianRecordBean> list);
    }
}
