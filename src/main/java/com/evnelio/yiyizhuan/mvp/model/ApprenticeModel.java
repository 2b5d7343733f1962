/*
 * Wrapper around one mydata object, whose nested type declares no fields.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;

public class ApprenticeModel implements Serializable {
    public ApprenticeMyDataSeri mydata;

    public static class ApprenticeMyDataSeri implements Serializable {
    }
}
