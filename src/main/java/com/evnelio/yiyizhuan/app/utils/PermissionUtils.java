/*
 * Checks, requests and names runtime permissions. getPermissionResult lists what is still missing,
 * and that list can be passed to reqPermission; the answer arrives later in the activity's
 * onRequestPermissionsResult with the same requestCode. getPermissionDesc turns the same kind of
 * array into group names for a prompt, while checkReadWritePermission and checkCalendar answer yes
 * or no for fixed sets.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evnelio.yiyizhuan.app.base.BaseApp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtils {
    /**
     * Both storage permissions are requested together; getPermissionDesc shows them as one group.
     */
    public static final String[] PERMISSIONS_READ_AND_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The permissions not yet granted, in input order; empty when all are.
     */
    public static List<String> getPermissionResult(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String name : permissions) {
            // Checks against the application context from BaseApp, so no caller context is needed.
            if (ContextCompat.checkSelfPermission(BaseApp.getInstance(), name) != PackageManager.PERMISSION_GRANTED)
                list.add(name);
        }
        return list;
    }

    public static boolean checkReadWritePermission(Context context) {
        return granted(context, PERMISSIONS_READ_AND_WRITE);
    }

    public static boolean checkCalendar(Context context) {
        return granted(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    /**
     * True only when every permission is granted; it stops at the first one that isn't, and an
     * empty array gives true.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void reqPermission(Activity activity, String[] permissions, int requestCode) {
        // Returns at once; the user's choice is delivered later to the activity's result callback
        // for requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The names of these permissions' groups, joined with 、.
     */
    public static String getPermissionDesc(String[] permissions) {
        // The linked set drops repeats and keeps first-seen order, so READ and WRITE storage give
        // a single "存储".
        Set<String> names = new LinkedHashSet<>();
        for (String name : permissions) {
            // Matched by substring: e.g. {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            // READ_PHONE_STATE, CAMERA} gives "存储、电话、CAMERA"; an unmatched name uses the text
            // after its last dot.
            if (name.contains("STORAGE"))
                names.add("存储");
            else if (name.contains("PHONE_STATE"))
                names.add("电话");
            else if (name.contains("CALENDAR"))
                names.add("日历");
            else
                names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        StringBuilder sb = new StringBuilder();
        // No separator goes before the first name; an empty array gives "".
        for (String name : names)
            sb.append(sb.length() == 0 ? "" : "、").append(name);
        return sb.toString();
    }
}
