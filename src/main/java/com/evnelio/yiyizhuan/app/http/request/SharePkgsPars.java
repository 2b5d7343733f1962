/*
 * Serializable holder for one package name string; it extends no base class, so it carries none of
 * the common request fields.
 */
package com.evnelio.yiyizhuan.app.http.request;

import java.io.Serializable;

public class SharePkgsPars implements Serializable {
    public String appPkgName;

    public SharePkgsPars(String appPkgName) {
        this.appPkgName = appPkgName;
    }
}
