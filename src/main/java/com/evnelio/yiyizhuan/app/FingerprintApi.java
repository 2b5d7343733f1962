/*
 * Builds device identifiers from build properties, settings, network data and root status. onlyId
 * returns the Android ID, or, for one fixed ID value, a digit string made from build field lengths
 * followed by the serial. getDeviceId joins about twenty such values, including onlyId's result,
 * with "&" and hashes them twice with MD5 into one string. deviceTag reports root access as 2 and
 * no root as 1. All three read the app context from BaseApp.
 */
package com.evnelio.yiyizhuan.app;

import android.content.Context;
import android.os.Build;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.snail.antifake.deviceid.macaddress.MacAddressUtils;

import java.util.UUID;

import weiying.customlib.security2.util.MD5Utils;

public class FingerprintApi {

    public static String onlyId(Context mContext) {
        String AndroideID = DeviceInfoUtils.readAndroidId(BaseApp.getInstance());
        // "35" followed by one digit per build field, each field's length modulo 10, giving nine
        // characters; for example a BOARD of seven characters adds the digit 7 and a MODEL of
        // twelve adds 2.
        String dev = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial = null;
        String result = null;
        try {
            // Only this one Android ID value leads to the build digits plus serial; any other ID
            // is returned as is. A null ID throws here and falls to the catch block.
            if (AndroideID.equals("9774d56d682e549c")) {
                serial = Build.SERIAL;
                result = dev.toString() + serial;
            } else {
                result = AndroideID;
            }
        } catch (Exception e) {
            // Built from the two string hash codes, so the same build digits and serial always
            // give the same UUID string.
            UUID deviceUuid = new UUID(dev.hashCode(), Build.SERIAL.hashCode());
            result = deviceUuid.toString();
        }
        return result;
    }

    public static String getDeviceId() {
        StringBuilder finger = new StringBuilder();
        String[] wifiInfo = DeviceInfoUtils.getMobileWifiInfo(BaseApp.getInstance());

        // Every field is preceded by "&", so the joined string begins with "&". Adding, removing
        // or reordering any append changes both hashes and therefore the whole identifier.
        finger.append("&");
        finger.append(BaseApp.getInstance().getPackageName());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceBrand());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceModel());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceVersionId());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceDisplay());

        finger.append("&");
        finger.append(DeviceInfoUtils.getProduct());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceQuDongName());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceHardware());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceZhiWen());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceSerial(BaseApp.getInstance()));

        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceType());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceTag());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceHost());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceUserName());

        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceCodeName());
        finger.append("&");
        finger.append(DeviceInfoUtils.getDeviceBoard());
        finger.append("&");
        finger.append(DeviceInfoUtils.readAndroidId(BaseApp.getInstance()));
        finger.append("&");
        finger.append(DeviceInfoUtils.getCpuABI1());
        finger.append("&");
        finger.append(DeviceInfoUtils.getCpuABI2());

        finger.append("&");
        // Only the first element of the wifi info array goes into the fingerprint.
        finger.append(wifiInfo[0]);
        finger.append("&");
        finger.append(onlyId(BaseApp.getInstance()));
        finger.append("&");
        finger.append(MacAddressUtils.getMacAddress(BaseApp.getInstance()));

        System.out.println(">>>fingerBef:" + finger.toString());
        // Takes the MD5 of the joined string, keeps its 16 characters at index 8 to 23, lowercases
        // them, hashes that again, then keeps the 30 characters at index 1 to 30, lowercased.
        String finger_first = MD5Utils.md5(MD5Utils.md5(finger.toString()).substring(8, 24).toString().toLowerCase()).substring(1, 31).toString().toLowerCase();
        String finger_second = MD5Utils.md5(finger.toString());
        // The 30-character part is followed by the full single MD5 of the joined string; with
        // 32-character digests the result is 62 characters, the length printed below.
        String finger_result = finger_first + finger_second;
        System.out.println(">>>finger:" + finger_result + ",len:" + finger_result.length());
        // The root tag is only logged here and does not enter the fingerprint.
        System.out.println(">>>fingerroot_vm:" + deviceTag());
        return finger_result;
    }

    /**
     * @return device tag，
     * R: device tag if it has Root_SU，get 2
     * r: device tag if it hasn't Root_SU，get 1
     */
    public static int deviceTag() {
        // Starts at 1, so an exception from the root check reports the same as a device without
        // root.
        int result = 1;
        try {
            if (DeviceInfoUtils.hasRootAccess(BaseApp.getInstance())) {
                result = 2;

            } else {
                result = 1;
            }
        } catch (Exception e) {

        }
        return result;
    }

}
