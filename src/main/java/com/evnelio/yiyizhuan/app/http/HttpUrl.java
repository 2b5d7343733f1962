/*
 * Holds, as interface constants, the endpoint addresses the app's HTTP layer requests. Three roots
 * are derived: BASE_URL from AppConfigHelper.getReqDomain, BASE_H5_DOMAIN from getH5Domain, and
 * BASE_URL_ALL, which appends "/app/renrenkan/". For example, LOGIN_NEW resolves to BASE_URL
 * followed by "/app/renrenkan/login". Endpoints under "/v1/" or "/v2/" are appended to BASE_URL
 * directly instead, and USER_XIEYI is built on BASE_H5_DOMAIN. BASE_URL_DOMAIN always holds the
 * same value as BASE_URL.
 */
package com.evnelio.yiyizhuan.app.http;

import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;

/**
 * @描述 接口路径
 */
public interface HttpUrl {


    /*基地址*/
    //配置文件地址
    String BASE_CONFIG = "https://config.app.example/config/yiyizhuancfg.json";
    //易赚主域名
    String BASE_URL = AppConfigHelper.get().getReqDomain("https://api.app.example");
    //易赚其他域名
    String BASE_URL_DOMAIN = BASE_URL;

    /**
     * Because these fields call into AppConfigHelper, they are not compile-time constants. They
     * are computed once, when the interface is first initialised, and keep those values for the
     * rest of the process. A domain change made later in AppConfigHelper is therefore not picked
     * up, and AppConfigHelper must be usable before any derived endpoint is first read.
     * BASE_CONFIG, a plain literal, is inlined by the compiler and does not trigger this
     * initialisation.
     */
    String BASE_H5_DOMAIN = AppConfigHelper.get().getH5Domain("https://h5.app.example");


    /**
     * >>>>>>>*============== BASE_URL_ALL ==============*<<<<<<<<
     * 请统一在 BASE_URL_ALL 下进行操作
     */
    String BASE_URL_ALL = BASE_URL_DOMAIN + "/app/renrenkan/";

    //用户协议
    String USER_XIEYI = BASE_H5_DOMAIN + "/yiyizhuan/web/userProtocol/index.html";
    /**
     * >>>>>>>*============== USER ==============*<<<<<<<<
     */

    //登陆
    String LOGIN_NEW = BASE_URL_ALL + "login";

    //所有APP
    String ALLAPP_NEW = BASE_URL_ALL + "allApp";

    //个人中心数据接口
    String USER_CENTER = BASE_URL_ALL + "center";

    //我的资料
    String USER_DATA = BASE_URL_ALL + "mydata";

    //关于我们数据
    String ABOUT_US = BASE_URL_ALL + "connectUs";

    /*去绑定*/
    //是否绑定了上级
    String BIND_PARENT_NEW = BASE_URL_ALL + "goInvite";

    //进件列表
    String APPLY_LIST_URL = BASE_URL_ALL + "applyList";

    //申请进件
    String APPLY_URL = BASE_URL_ALL + "apply";

    /*去提现*/
    String TIXIAN_GO = BASE_URL_ALL + "goApply";


    /**
     * >>>>>>>*============== DATA ==============*<<<<<<<<
     */

    //分享配置数据
    String SHARE_PKG_ID = BASE_URL + "/v1/app/article/share/package/get";

    //二维码
    String BING_IMG_CODE = BASE_URL_ALL + "qrCode";


    /**
     * >>>>>>>*============== BIND ==============*<<<<<<<<
     */

    //绑定发送短信
    String BIND_SEND_MSG = BASE_URL_ALL + "sendMsg";

    //绑定手机号
    String BIND_MOBILE = BASE_URL_ALL + "bindMobile";

    /**
     * >>>>>>>*============== Friend ==============*<<<<<<<<
     */

    //好友的顶部数据
    String APPRENTICE_TOP_DATA = BASE_URL_ALL + "apprentice";

    /**
     * >>>>>>>*============== INCOME ==============*<<<<<<<<
     */

    //收益明细
    String INCOME_LIST_URL = BASE_URL_ALL + "incomeList";

    /**
     * >>>>>>>*============== SIGN ==============*<<<<<<<<
     */

    //签到数据
    String SIGN_DATA_NEW = BASE_URL_ALL + "signData";

    //立即签到
    String NEW_SIGN_IN = BASE_URL_ALL + "signIn";

    //随机文章
    String V2_RANDOM_ART_LIST = BASE_URL_ALL + "getRandArticle";

    /**
     * >>>>>>>*============== User ==============*<<<<<<<<
     */

    //领取分享收益
    String USER_FIRST_SHARE_REWARD_ = BASE_URL_ALL + "receive/firstShareReward";
    //生成apk文件
    String CREATE_APK = BASE_URL_ALL + "CreateApkNew";

    /**
     * >>>>>>>*============== dialog ==============*<<<<<<<<
     */

    //去 收益晒单
    String GO_BASK_INCOME = BASE_URL_ALL + "goBaskIncome";


    /**
     * >>>>>>>*============== ART ==============*<<<<<<<<
     */

    //任意分享获取随机图文文本内容
    String RANDOM_ART_ = BASE_URL + "/v1/app/article/info/artRandInfo";

    //邀请好友--好友分享数据
    String APPRENTICE_SHARE_DATA = BASE_URL_ALL + "ShareApprenticeInfo";
    //收益页头部数据
    String INCOME_LIST_HEAD_DATA = BASE_URL_ALL + "incomeListHeaderData";
    //我的好友
    String MY_APPRENTICE_LIST = BASE_URL_ALL + "apprenticeList";
    //排行
    String RANK = BASE_URL_ALL + "rank";
    //好友(徒弟)详细数据
    String APPRENTICE_DETAIL = BASE_URL_ALL + "apprenticeDetail";
    //上传设备信息
    String UPLOAD_DEVICE_INFO = BASE_URL + "/v1/app/users/loginHistory";

    /**
     * >>>>>>>*============== Active ==============*<<<<<<<<
     */
    //口令红包
    String KOULING_REDPACK = BASE_URL_ALL + "active/getRedPack";

    /**
     * >>>>>>>*============== V2_DATA ==============*<<<<<<<<
     */
    //兼容包
    String compatiblePkgGet = BASE_URL + "/v1/app/article/compatible/package/get";


    /**
     * >>>>>>>*============== HTML_UI 大杂烩==============*<<<<<<<<
     */
    //随机推荐文章
    String exitApp_art = BASE_URL + "/v1/app/article/info/artRandsInfo";
    //上传静态文章库
    String art_upload = BASE_URL + "/v2/app/article/update/add";

    //启动图
    String START_PIC = BASE_URL_ALL + "startPic";
}
