/*
 * Collects the device's identifiers, IP address, model and carrier when constructed, reading each
 * from DeviceCompat with the application instance as context. Callers supply only the longitude
 * and latitude strings. toString renders every field.
 */
package com.evnelio.yiyizhuan.app.bean;

import com.evnelio.yiyizhuan.app.base.BaseApp;

import java.io.Serializable;

import weiying.customlib.compat.DeviceCompat;

/**
 * 上报设备信息 bean
 */
public class UploadDeviceInfoBean implements Serializable {

    public String imei;
    public String imsi;
    public String ip;
    public String equipment;
    public String operator = "0";//1是移动，2是联通，3是电信，0是未知
    public String longitude = "0.0";//经度
    public String latitude = "0.0";//纬度

    public UploadDeviceInfoBean(String longitude, String latitude) {
        // All values are read once here, so the bean keeps the device state at creation time and
        // does not track later changes.
        imei = DeviceCompat.getImei(BaseApp.getInstance());
        ip = DeviceCompat.getIp(BaseApp.getInstance());
        equipment = DeviceCompat.Device.getDeviceModel();
        imsi = DeviceCompat.getImsi(BaseApp.getInstance());
        String operatorName = DeviceCompat.getSimOperatorName(BaseApp.getInstance());
        // The SIM operator name is matched by substring in this order, and the first match wins;
        // for example, a name containing 联通 gives "2", and a name matching none gives "0".
        if (operatorName.contains("移动")) {
            operator = "1";
        } else if (operatorName.contains("联通")) {
            operator = "2";
        } else if (operatorName.contains("电信")) {
            operator = "3";
        } else {
            operator = "0";
        }
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "UploadDeviceInfoBean{" +
                "imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", ip='" + ip + '\'' +
                ", equipment='" + equipment + '\'' +
                ", operator='" + operator + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
