/*
 * Compares two dotted numeric version strings after trimming them and returns a sign code, or -2
 * when either string is not digits separated by single dots.
 */
package com.evnelio.yiyizhuan.app.utils;

public class VersionUtils {

    /**
     * 约定：存在非数字字符或非.号的版本号非法
     * 返回值：前者大返回 -1，后者大返回 1，相同返回 0，非法返回 -2
     */
    public static int compareVersions(String oldVer, String newVer) {
        oldVer = oldVer.trim();
        newVer = newVer.trim();
        // The pattern rejects empty strings, leading or trailing dots, doubled dots and spaces
        // inside the string, so "1..2", ".1" and "1.a" all return -2; a null argument fails
        // earlier at trim() with NullPointerException.
        if(!(oldVer.matches("[0-9]+(\\.[0-9]+)*") && newVer.matches("[0-9]+(\\.[0-9]+)*"))) {
            return -2;  // 异常
        }

        String[] oldVers = oldVer.split("\\.");
        String[] newVers = newVer.split("\\.");

        int oldLen = oldVers.length;
        int newLen = newVers.length;
        int maxLen = oldLen > newLen? oldLen: newLen;

        for(int i=0;i<maxLen;++i) {
            // 版本号都存在
            if(i < oldLen && i < newLen) {
                // Segments compare as integers, so "1.10" is newer than "1.9"; a segment too large
                // for int makes parseInt throw NumberFormatException.
                int oldNum = Integer.parseInt(oldVers[i]);
                int newNum = Integer.parseInt(newVers[i]);
                // 前者大
                if(oldNum > newNum) {
                    return -1;
                }
                // 后者大
                else if (oldNum < newNum) {
                    return 1;
                }
            }
            // 仅前者还有剩余位
            else if(oldLen > newLen) {
                int sum = 0;
                for(int j=i;j<oldLen;++j) {
                    if(Integer.parseInt(oldVers[j]) > 0) {
                        sum = -1;
                    }
                }
                return sum;
            }
            // 仅后者还有剩余位
            else if(oldLen < newLen) {
                int sum = 0;
                for(int j=i;j<newLen;++j) {
                    if(Integer.parseInt(newVers[j]) > 0) {
                        sum = 1;
                    }
                }
                return sum;
            }
        }// for
        // 全部一样
        return 0;
    }// compareVersions

}// VersionUtils
