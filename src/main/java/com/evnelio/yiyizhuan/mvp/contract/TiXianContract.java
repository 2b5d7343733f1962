/*
 * Presenter and view for TiXian. tixianData loads data delivered through tixianSuc; tixian sends
 * an account and an int amount and is answered through tixianOk.
 */
package com.evnelio.yiyizhuan.mvp.contract;

import com.evnelio.yiyizhuan.app.bean.TiXianData;

public interface TiXianContract {
    interface TiXianDataPresenter {
        void tixianData();

        void tixian(String account, int money);
    }

    interface TiXianDataView {
        void msg(String msg);

        void tixianSuc(TiXianData data);

        void tixianOk(boolean ok, String code, String msg);
    }
}
