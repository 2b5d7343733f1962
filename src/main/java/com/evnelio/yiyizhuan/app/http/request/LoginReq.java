/*
 * Login request that combines the caller's code, deviceId and deviceTag with values gathered
 * during construction: package info from MasterUtils and an IMEI from DeviceCompat. Both are read
 * from the BaseApp instance, so that instance must already exist.
 */
package com.evnelio.yiyizhuan.app.http.request;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.UploadDeviceInfoBean;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.MasterUtils;

import weiying.customlib.compat.DeviceCompat;

public class LoginReq extends V2BaseReq {

    private String code;
    private String pInfo;
    private String deviceId;
    private int deviceTag;
    private String imei;

    private UploadDeviceInfoBean deviceLog;

    public LoginReq(String code, String deviceId, int deviceTag) {
        this.code = code;
        this.pInfo = MasterUtils.getApkInfo(BaseApp.getInstance());
        this.deviceId = deviceId;
        this.deviceTag = deviceTag;
        imei = DeviceCompat.getImei(BaseApp.getInstance());
        // deviceLog is built with the same fixed "0","0" arguments on every login.
        deviceLog = new UploadDeviceInfoBean("0","0");
        // pInfo is written to the log each time a login request is built.
        Logger.e("loginReq_pInfo:" + pInfo);
    }

}
