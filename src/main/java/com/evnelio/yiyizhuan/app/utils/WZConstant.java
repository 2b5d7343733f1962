/*
 * Holds the app's shared string and number constants: push keys, package identity, service keys,
 * SharedPreferences key names in SP, and in-app route prefixes in BASEURL. Most route strings are
 * built by appending a suffix to scheme, and because scheme is a compile-time constant those
 * concatenations are constants too and get inlined into calling classes. A few fields
 * (Service_Key, Service_KeyIv, PROXY_URL, HOME_URL) are computed by calls when their interface is
 * first initialized, so they hold whatever those calls returned at that moment for the rest of the
 * process.
 */
package com.evnelio.yiyizhuan.app.utils;

import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;

import renrenkan.RenRenKanKey;

public interface WZConstant {

    public static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";//友盟信息推送密钥
    public static final String UMENG_APPKEY = "UMENG_APPKEY_PLACEHOLDER";//友盟信息推送appkey

    public static final String DEF_PKG_APPID = "WECHAT_APPID_PLACEHOLDER";
    public static final String DEF_PKG_NAME = "com.evnelio.yiyizhuan";
    /**
     * media and mediaCode are separate fields with equal values; editing one leaves the other
     * unchanged.
     */
    public static final String media = "10014";
    public static final String mediaCode = "10014";
    public static final String os = "android";
    public static final int ver = 1;
    /**
     * Not compile-time constants, so RenRenKanKey.get() runs when WZConstant is first initialized
     * and must already be usable then; if it throws, the interface fails to initialize.
     */
    public static final String Service_Key = RenRenKanKey.get().getInterfaceKeyToxiaofei();
    public static final String Service_KeyIv = RenRenKanKey.get().getInterfaceKeyIvToxiaofei();

    /**
     * KeyIv and Key are aliases that copy the values read just above, so code using either name
     * sees the same strings.
     */
    public static final String KeyIv = Service_KeyIv;
    public static final String Key = Service_Key;

    //cookie
    public static final String cookieKey = "yiyizhuan";
    public static final String cookieKey_old = "duoduozhuan";
    /**
     * Prefix shared by every scheme-based entry in BASEURL; changing it changes all of them, and
     * callers compiled against the old value keep it until they are recompiled.
     */
    public static final String scheme = "renrenkan://";

    /**
     * A separate prefix that no entry in this interface is built from.
     */
    public static final String haohakanscheme = "yiyizhuan://";
    /**
     * Each constant is a plain string name; two constants with the same value would address the
     * same entry wherever they are used as keys, so values must stay distinct.
     */
    public interface SP {
        public static final String SP_MINE_CENTER_DATA = "sp_mine_center_data";
        public static final String APP_PKGS_OBJ = "app_pkgs_obj";
        public static final String DOMAIN = "user_domain";
        public static final String UID = "user_uid";
        public static final String LOGIN = "login";
        public static final String NICKNAME = "user_nickname";
        public static final String HEADIMG = "user_headimg";
        public static final String MOBILE = "user_mobile";
        public static final String ALLAPP_JSON = "allapp_json";
        public static final String USER_INVITE_CODE = "user_invite_code"; //我的邀请码
        public static final String USER_P_INVITE_CODE = "user_p_invite_code"; //上级邀请码
        public static final String IS_SHOW_PCODE = "is_show_pcode";
        public static final String WX_OPEN_ID = "weixin_open_id";
        public static final String IS_CONTENT = "is_content";
        public static final String IP = "ip";
        public static final String IP_NAME = "ip_name";
        public static final String LONG_UID = "long_uid";
        public static final String SP_SIGN_DATA = "sign_data";
        /**
         * The value carries an "sp_" prefix that the constant name lacks, so look up the value,
         * not the name, when matching stored entries.
         */
        public static final String is_apprentice = "sp_is_apprentice";
        public static final String APP_LOG = "renrenkan_app_log";
        public static final String yinsixieyi = "sp_yinsixieyi";
        public static final String SP_USER_GUIDE_NEXT = "sp_user_guide_next";
        public static final String SP_SHOUTU_PYQ_URL = "sp_shoutu_pyq_url";
        public static final String SP_SHOUTU_WX_URL = "sp_shoutu_wx_url";
        public static final String SP_USER_IS_FIRST_SHARE_ART = "sp_user_is_first_share_art";
        public static final String SP_READ_REWARD = "sp_read_reward";
        public static final String SP_VIDEO_READ_REWARD = "sp_video_read_reward";
        public static final String user_total_money = "sp_user_total_money";
        public static final String SP_IS_NEW_USER = "sp_is_new_user";
    }

    public interface BASEURL {
        /**
         * A compile-time false, so if-blocks guarded by it are dropped by the compiler rather than
         * checked at run time.
         */
        public static final boolean TEST_DEBUG = false;

        /**
         * Read from AppConfigHelper once, when BASEURL is first initialized; later configuration
         * changes are not seen through this field.
         */
        public static final String PROXY_URL = AppConfigHelper.get().getProxyUrl("");
        /**
         * Schemes of other apps, written out in full rather than built on scheme.
         */
        public static final String JD = "openApp.jdMobile://";
        public static final String PDD = "pinduoduo://";
        public static final String TM = "tmall://";
        public static final String TB = "taobao://";
        public static final String http = "http";
        /**
         * Entries ending in "_" are prefixes with a parameter appended after the underscore;
         * entries without it are complete routes.
         */
        public static final String XIEYI = scheme+"xieyi_";
        public static final String platformShare = scheme+"share_";//平台分享
        public static final String TUI_A_SDK = scheme+"tuiaSDK";//推啊sdk入口

        public static final String COPY_CONTENT = scheme+"copyContent_";//复制内容

        public static final String HOME_URL = AppConfigHelper.get().getHomeUrl("");
        public static final String SHARE_TMLINE_IMAGE = scheme+"tmlineimage_";
        public static final String SHARE_TMLINE_IMAGE_BASE64 = scheme+"tmlineimagebase64_";
        public static final String SHARE_TMLINE_TEXT = scheme+"tmlinetext_";
        public static final String SHARE_WX_IMAGE = scheme+"weixinimage_";
        public static final String SHARE_WX_IMAGE_BASE64 = scheme+"weixinimagebase64_";
        public static final String SHARE_WX_TEXT = scheme+"weixintext_";
        public static final String LOGIN_ForType = scheme+"login_";
        public static final String LOGIN = scheme+"login";
        public static final String USER_SET = scheme+"userset";
        public static final String RANK = scheme+"rank";
        public static final String SEARCH = scheme+"search_";
        public static final String TIXIAN = scheme + "tixian_";
        public static final String TIXIAN_RECORD = scheme + "tixianRecord";
        public static final String COLLECTION = scheme+"collection";
        public static final String MY_APPRENTICE = scheme+"myApprentice";
        public static final String HTML_ROUTER_HOME = scheme+"html_router_home_";
        public static final String HTML_ROUTER_OTHER = scheme+"html_router_other_";
        public static final String INCOME_INDEX = scheme+"incomeIndex_";
        public static final String INCOME_DETAIL = scheme+"incomeDetail";
        public static final String OPEN_WEB_ACT = scheme+"openWeb_";

        /**
         * Uses ":" instead of "_" before its parameter; DeepLink below is a bare marker not built
         * on scheme.
         */
        public static final String IMPORT_ART = scheme+"import:";
        public static final String DeepLink = "deeplink:";
        public static final String QQ_CLUB = scheme+"joinQQClub_";
        public static final String QQ_FRIEND = scheme+"jumpQQFriend_";
        public static final String USERINFO = scheme+"userinfo"; //用户信息
        public static final String WECHAT_INFO = scheme+"wechatInfo_"; //微信账户信息
        public static final String SIGN = scheme+"sign_";
        public static final String SYSTEM_URL = scheme + "systemBroswer_";//系统浏览器
        public static final String BOTTOM_SWITCH = scheme + "bottomSwitch_";
        public static final String TAB_SELECT = scheme + "tabSelect_";
        public static final String BASK_INCOME = scheme + "baskIncome_";
        /**
         * A second spelling of the same route name with an extra underscore; both strings are
         * distinct and would need separate matching.
         */
        public static final String BASK_INCOME2 = scheme + "bask_Income_";
        public static final String MINE_LINE_SHARE_ART  =  scheme + "minelineshareart";//快分享
        public static final String MINE_LINE_INVITEFRIEND  =  scheme + "minelineinvitefriend";//邀请好友
        public static final String MINE_LINE_SIGN  =   scheme + "minelinesign";//签到
        public static final String ABOUT  =   scheme + "about";//关于界面
        public static final String SET  =   scheme + "set";//设置界面
        public static final String BIND_MOBILE  =   scheme + "bindMobile";//绑定手机号
        public static final String BIND_FRIEND  =   scheme + "bindFriend";//绑定好友
    }
}
