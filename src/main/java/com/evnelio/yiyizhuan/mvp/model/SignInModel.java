/*
 * Outer class with no fields, used only to hold the nested SignInArt, which wraps one ArtInfo.
 */
package com.evnelio.yiyizhuan.mvp.model;

import com.evnelio.yiyizhuan.app.bean.ArtInfo;

import java.io.Serializable;

public class SignInModel implements Serializable {
    public static class SignInArt implements Serializable {
        public ArtInfo artInfo;
    }
}
