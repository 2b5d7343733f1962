/*
 * Presenter and view for logging in with a WeChat authorization code.
 */
package com.evnelio.yiyizhuan.mvp.contract;

public interface LoginContract {
    interface LoginPresenter {
        void login(String wxCode);
    }

    interface LoginView {
        void loginSucc();

        void msg(String msg);
    }
}
