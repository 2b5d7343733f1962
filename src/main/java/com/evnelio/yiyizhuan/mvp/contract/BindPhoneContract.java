/*
 * Presenter and view for binding a mobile number: send an SMS code, then bind with it; each step
 * answers with a flag and a message.
 */
package com.evnelio.yiyizhuan.mvp.contract;

public interface BindPhoneContract {
    interface BindPhonePresenter {
        void sendMsg(String mobile, String imgCode);

        void bind(String mobile, String smsCode);
    }

    interface BindPhoneView {
        void sendMsgSuc(boolean ok, String msg);

        void bindSuc(boolean ok, String msg);
    }
}
