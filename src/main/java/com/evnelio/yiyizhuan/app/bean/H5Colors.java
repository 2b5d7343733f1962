/*
 * Holds an array of color strings, which is null until set.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：沉浸式设置颜色
 */

public class H5Colors implements Serializable {
    public String[] colors;
}
