/*
 * Static getters for the app's channel and version and for the device's ids and Build fields.
 * Lookups that can throw return a fixed fallback instead of throwing, so callers get a value they
 * can send without checks.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Facts about the app and the device, for requests, cookies and the device fingerprint.
 */
public class DeviceInfoUtils {
    /**
     * The UMENG_CHANNEL meta-data of the app, else "official".
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA must be passed, or metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (Exception ignored) {
        }
        // Reached when the entry is missing or the lookup throws.
        return "official";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // versionCode is deprecated from API 28 in favour of getLongVersionCode; the int form
            // is kept here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressLint("HardwareIds")
    public static String readAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so the id can be concatenated or sent directly.
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi's name and BSSID; empty strings where unknown.
     */
    @SuppressWarnings("deprecation")
    public static String[] getMobileWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // The system usually wraps the SSID in double quotes and may give a placeholder
            // without location access. String.valueOf turns a null BSSID into the text "null".
            return new String[]{String.valueOf(info.getSSID()), String.valueOf(info.getBSSID())};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceSerial(Context context) {
        try {
            // From Android 8 getSerial needs READ_PHONE_STATE and throws SecurityException without
            // it; that or any other error gives Build.UNKNOWN.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    /**
     * An su binary is on one of the usual paths.
     */
    public static boolean hasRootAccess(Context context) {
        // Only whether a file exists at these paths is checked; the context argument is not used.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersionId() {
        return Build.ID;
    }

    public static String getDeviceDisplay() {
        return Build.DISPLAY;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDeviceQuDongName() {
        return Build.DEVICE;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getDeviceZhiWen() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceType() {
        return Build.TYPE;
    }

    public static String getDeviceTag() {
        return Build.TAGS;
    }

    public static String getDeviceHost() {
        return Build.HOST;
    }

    public static String getDeviceUserName() {
        return Build.USER;
    }

    public static String getDeviceCodeName() {
        return Build.VERSION.CODENAME;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    @SuppressWarnings("deprecation")
    public static String getCpuABI1() {
        return Build.CPU_ABI;
    }

    @SuppressWarnings("deprecation")
    public static String getCpuABI2() {
        return Build.CPU_ABI2;
    }
}
