/*
 * Sends the given longitude and latitude, wrapped in UploadDeviceInfoBean as the pars of a
 * BaseReq, to UPLOAD_DEVICE_INFO. The reply is handled only by OkRequestCallbackImpl under its
 * label, so callers get no result.
 */
package com.evnelio.yiyizhuan.app.helper;

import com.evnelio.yiyizhuan.app.bean.UploadDeviceInfoBean;
import com.evnelio.yiyizhuan.app.callback.OkRequestCallbackImpl;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.request.BaseReq;

import okhttp.OkHttpFactory;

/**
 * Reports this device and where it is (UPLOAD_DEVICE_INFO).
 */
public class UploadDeviceInfoHelper {
    public static void upload(String longitude, String latitude) {
        BaseReq<UploadDeviceInfoBean> req = new BaseReq<>();
        req.setPars(new UploadDeviceInfoBean(longitude, latitude));
        OkHttpFactory.postJson(HttpUrl.UPLOAD_DEVICE_INFO, new OkRequestCallbackImpl<String>("上传设备信息"), req, null);
    }
}
