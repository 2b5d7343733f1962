/*
 * Serializable data class for the sign-in page; amounts such as readPrice and highMoney arrive as
 * strings. Only sginData has a null-safe getter; sginContent and shareInfo are read directly and
 * may be null.
 */
package com.evnelio.yiyizhuan.mvp.model;

import com.evnelio.yiyizhuan.app.bean.ApprenticeShareData;
import com.evnelio.yiyizhuan.app.bean.SignDaysDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in page (SIGN_DATA_NEW).
 */
public class SignDataModel implements Serializable {
    public boolean is_sign;
    public List<SignDaysDataBean> sginData;
    public String readPrice;
    public String highMoney;
    public String baskincomeMoney;
    public String startMoney;
    public ApprenticeShareData.ShareUrl shareInfo;
    public List<Content> sginContent;

    public List<SignDaysDataBean> getSginData() {
        // A null list gives a new empty list, which is not stored back.
        return sginData == null ? new ArrayList<SignDaysDataBean>() : sginData;
    }

    public static class Content implements Serializable {
        public String title;
        public String value;
    }
}
