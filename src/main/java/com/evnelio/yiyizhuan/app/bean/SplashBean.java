/*
 * Holds a single picture string, null until set.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class SplashBean implements Serializable {
    public String pic;
}
