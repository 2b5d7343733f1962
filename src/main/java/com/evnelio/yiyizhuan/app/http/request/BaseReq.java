/*
 * Serializable request envelope that carries a generic pars payload. Its field initializers run at
 * construction, so userID and uuid both capture the stored user id at that moment. version and
 * channel are read from the BaseApp instance, which must exist first.
 */
package com.evnelio.yiyizhuan.app.http.request;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;

import java.io.Serializable;

public class BaseReq<T> implements Serializable {

    public String mediaCode = "10014";
    public String media = "10014";
    public String os = "android";
    public String userID = User.get().getUserId();
    public String uuid = User.get().getUserId();
    public int ver = 1;
    public String version = DeviceInfoUtils.getVersionName(BaseApp.getInstance());
    public String channel = DeviceInfoUtils.getChannel(BaseApp.getInstance());
    public T pars;

    public void setPars(T pars) {
        this.pars = pars;
    }
}
