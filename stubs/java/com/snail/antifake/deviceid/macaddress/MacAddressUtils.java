/*
 * Stand-in for the anti-fake library's MacAddressUtils (com.snail.antifake), which no registry
 * serves: the MAC address of the first network interface that has one.
 */
package com.snail.antifake.deviceid.macaddress;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0)
                    continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac)
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }
}
