/*
 * Plain Serializable data class whose public fields mirror one settings object, with nested types
 * for its sub-objects. Any field absent from the data keeps its Java default (false, 0 or null),
 * except is_apprentice, which starts at 1. RewardAlert.getData never returns null, so callers can
 * loop over it without checking.
 */
package com.evnelio.yiyizhuan.mvp.model;

import com.evnelio.yiyizhuan.app.bean.ApprenticeShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's app settings (ALLAPP_NEW), kept as allapp_json.
 */
public class AllAppModel implements Serializable {
    public boolean is_content;
    public boolean show_bind_mobile;
    public boolean is_new_user;
    /** 1 when this user may take apprentices. */
    public int is_apprentice = 1;
    public String readPrice;
    public String videoReadPrice;
    public boolean is_must;
    public String new_version;
    public String content;
    public String download_url;
    public ActiveButton activeButton;
    /** The start-up promotion: its image and where it leads. */
    public ActiveButton activeAlert;
    public NewUserShowMoney new_user_show_money;
    public AppInfo appInfo;
    public RewardAlert rewardAlert;

    public static class ActiveButton implements Serializable {
        public boolean is_show;
        public String icon;
        public String url;
    }

    public static class NewUserShowMoney implements Serializable {
        public boolean is_show;
        public String money;
    }

    public static class AppInfo implements Serializable {
        public String title;
        public String url;
    }

    public static class RewardAlert implements Serializable {
        public String money;
        public List<RewardAlertData> data;

        public List<RewardAlertData> getData() {
            // A missing list gives a fresh empty list that is not stored back, so additions to it
            // never reach data.
            return data == null ? new ArrayList<RewardAlertData>() : data;
        }

        public static class RewardAlertData implements Serializable {
            public String money;
            public int status;
            public String title;
        }
    }

    /**
     * Adds nothing to ShareUrl; it only gives the type a separate name.
     */
    public static class ApprenticeUrl extends ApprenticeShareData.ShareUrl {
    }
}
