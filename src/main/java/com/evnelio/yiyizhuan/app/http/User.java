/*
 * Stores and reads the user's login state, profile, rewards and cached server data as key-value
 * entries in XXDBSp. Each setter writes one key and returns the same instance, so calls can be
 * chained, for example User.get().setUid(a).setNickName(b).login(true). Getters read the same keys
 * and return a fixed default when a key is absent. A few values are kept as JSON strings and
 * parsed with Gson on read. exit() wipes the whole store except the guide step.
 */
package com.evnelio.yiyizhuan.app.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.model.MineModel;
import com.evnelio.yiyizhuan.mvp.model.SharePkgModel;
import com.umeng.analytics.MobclickAgent;

import okhttp.impl.OkhttpUtil;

public class User {

    /**
     * Shared instance, created on the first get() call; it holds no fields of its own, so every
     * read goes straight to XXDBSp.
     */
    private static User user;

    private User() {
    }

    public static User get() {
        // Creates the instance lazily the first time get() is called, then returns that same
        // object on every later call.
        if (user == null) {
            user = new User();
        }

        return user;
    }

    /**
     * ---------------------[登录/注册]----------------------
     */

    /**
     * 用户uid
     *
     * @param uid
     */
    public User setUid(String uid) {
        XXDBSp.putString("user_uid", uid);
        return this;
    }

    public String getUid() {
        // Returns an empty string, not null, when no uid has been stored, so callers should check
        // for emptiness.
        return XXDBSp.getString("user_uid", "");
    }

    /**
     * 唯一Id
     */
    public User setUserId(String openid) {
        XXDBSp.putString("long_uid", openid);
        return this;
    }

    public String getUserId() {
        return XXDBSp.getString("long_uid", "");
    }

    /**
     * 用户昵称
     */
    public User setNickName(String nickname) {
        XXDBSp.putString("user_nickname", nickname);
        return this;
    }

    /**
     * 用户头像
     */
    public User setHeadImg(String headimg) {
        XXDBSp.putString("user_headimg", headimg);
        return this;
    }

    /**
     * 手机号
     */
    public User setMobile(String mobile) {
        XXDBSp.putString("user_mobile", mobile);
        return this;
    }

    /**
     * 自己的邀请码
     */
    public User setUserInviteCode(String userInviteCode) {
        XXDBSp.putString("user_invite_code", userInviteCode);
        return this;
    }

    /**
     * 邀请人的邀请码
     */
    public User setUserPinviteCode(String userPinviteCode) {
        XXDBSp.putString("user_p_invite_code", userPinviteCode);
        return this;
    }

    /**
     * 是否登录
     */
    public User login(boolean isLogin) {
        XXDBSp.putBool("login", isLogin);
        return this;
    }

    /**
     * openId
     */
    public User setOpenid(String openid) {
        XXDBSp.putString("weixin_open_id", openid);
        return this;
    }

    /**
     * 域名
     */
    public User setDomain(String domain) {
        XXDBSp.putString("user_domain", domain);
        return this;
    }

    /**
     * 阅读奖励
     */
    public User setReadReward(String reward) {
        XXDBSp.putString("sp_read_reward", reward);
        return this;
    }

    public User setVideoReadReward(String reward) {
        XXDBSp.putString("sp_video_read_reward", reward);
        return this;
    }

    /**
     * 图文阅读奖励
     */
    public String getReadReward() {
        // Defaults to "8" until setReadReward stores a value; the reward is kept and returned as a
        // string.
        return XXDBSp.getString("sp_read_reward", "8");
    }

    /**
     * 获取视频阅读奖励
     */
    public String getVideoReadReward() {
        // Same default of "8" as the article reward, read from a separate key.
        return XXDBSp.getString("sp_video_read_reward", "8");
    }

    /**
     * 域名
     */
    public String domain() {
        // Falls back to HttpUrl.BASE_URL until setDomain stores a value, and again after exit()
        // clears the store.
        return XXDBSp.getString("user_domain", HttpUrl.BASE_URL);
    }

    public String getOpenId() {
        return XXDBSp.getString("weixin_open_id", "");
    }

    public boolean isLogin() {
        return XXDBSp.getBool("login", false);
    }

    /**
     * 用户昵称
     */
    public String getNickName() {
        return XXDBSp.getString("user_nickname", "");
    }

    /**
     * 用户头像
     */
    public String getHeadImg() {
        return XXDBSp.getString("user_headimg", "");
    }

    /**
     * 用户邀请码
     */
    public String getUserInviteCode() {
        return XXDBSp.getString("user_invite_code", "");
    }

    /**
     * 用户上级邀请码
     */
    public String getUserPinviteCode() {
        // Unlike the other getters, the default is "无" rather than empty, so an isEmpty check will
        // not detect a missing inviter code.
        return XXDBSp.getString("user_p_invite_code", "无");
    }

    /**
     * 用户手机号
     */
    public String getMobile() {
        return XXDBSp.getString("user_mobile", "");
    }

    /**
     * 退出，保留引导步骤
     */
    public void exit() {
        // This write is erased by clear() below, but isLogin() still returns false afterwards
        // because a missing key defaults to false.
        login(false);
        // The guide step must be read before clear() erases it; it is then written back so guide
        // progress survives logout.
        int step = getGuideNext();
        XXDBSp.clear();
        XXDBSp.putInt("sp_user_guide_next", step);
        // Tells Umeng analytics that the signed-in profile has ended.
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 判断是否登录，未登录时跳转登录页
     */
    public static boolean isMe() {
        // If the user is not logged in, this opens the login page and returns false, so callers
        // can guard an action with a single check.
        if (User.get().isLogin()) {
            return true;
        } else {
            H5UrlJumpHelper.jumpTo("renrenkan://login");
            return false;
        }
    }

    /**
     * 新手标记
     */
    public User setNewUser(boolean isNew) {
        XXDBSp.putBool("sp_is_new_user", isNew);
        return this;
    }

    public boolean isNewUser() {
        return XXDBSp.getBool("sp_is_new_user", false);
    }


    public User setPkgs(SharePkgModel pkgObj) {
        // The model is stored as a Gson JSON string under one key; getPkgObj reverses this.
        XXDBSp.putString("app_pkgs_obj", new Gson().toJson(pkgObj));
        return this;
    }

    public SharePkgModel getPkgObj() {
        String json = XXDBSp.getString("app_pkgs_obj", "");
        // Never returns null: an empty value or any parse exception gives a new empty
        // SharePkgModel.
        if (TextUtils.isEmpty(json)) {
            return new SharePkgModel();
        } else {
            try {
                return new Gson().fromJson(json, SharePkgModel.class);
            } catch (Exception e) {
                return new SharePkgModel();
            }
        }
    }

    /**
     * 全部头条数据
     *
     * @param app
     */
    public User setAllApp(AllAppModel app) {
        // getAllApp parses this string with Gson, so it comes back only if reqParams produces JSON
        // that matches AllAppModel.
        XXDBSp.putString("allapp_json", OkhttpUtil.reqParams(app));
        return this;
    }

    public AllAppModel getAllApp() {
        String app_json = XXDBSp.getString("allapp_json", "");
        AllAppModel model = null;
        // Returns null when nothing is stored or when Gson throws JsonSyntaxException; other
        // exceptions propagate to the caller.
        if (!TextUtils.isEmpty(app_json)) {
            try {
                model = new Gson().fromJson(app_json, AllAppModel.class);
            } catch (JsonSyntaxException e) {
                // 解析失败时返回 null
            }
        }
        return model;
    }


    /**
     * 我的数据
     */
    public User setMineData(String mineData) {
        // Stores the JSON string exactly as given; getMineData parses it into a MineModel on each
        // call.
        XXDBSp.putString("sp_mine_center_data", mineData);
        return this;
    }

    public MineModel getMineData() {
        MineModel data = null;
        String json = XXDBSp.getString("sp_mine_center_data", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A JsonSyntaxException leaves data null, so callers must handle null both for a
                // missing value and for an unparseable one.
                data = new Gson().fromJson(json, MineModel.class);
            } catch (JsonSyntaxException e) {
                // 解析失败时返回 null
            }

        }
        return data;
    }

    /**
     * 二维码地址
     */
    public String getErweimaForWX() {
        // Returns an empty string when the key is absent.
        return XXDBSp.getString("sp_shoutu_wx_url", "");
    }

    public String getErweimaForPYQ() {
        return XXDBSp.getString("sp_shoutu_pyq_url", "");
    }

    /**
     * 引导步骤
     */
    public int getGuideNext() {
        // Defaults to 0 when no step is stored, and every read is logged, including the read
        // inside exit().
        int step = XXDBSp.getInt("sp_user_guide_next", 0);
        Logger.e("引导步骤:" + step);
        return step;
    }


    public User isFirstShareArt(boolean first) {
        // This overload takes a boolean and writes the flag; the no-argument overload reads it
        // back and defaults to false.
        XXDBSp.putBool("sp_user_is_first_share_art", first);
        return this;
    }

    public boolean isFirstShareArt() {
        return XXDBSp.getBool("sp_user_is_first_share_art", false);
    }

    /**
     * 是否打印日志
     */
    public static boolean getLogEnable() {
        // This getter is static while its setter is not; it returns false until setLogEnable(true)
        // is called, and again after exit().
        return XXDBSp.getBool("renrenkan_app_log", false);
    }

    public User setLogEnable(boolean isEnable) {
        XXDBSp.putBool("renrenkan_app_log", isEnable);
        return this;
    }

    /**
     * 当前用户所有金额
     *
     * @param money
     */
    public User setTotalMoney(String money) {
        XXDBSp.putString("sp_user_total_money", money);
        return this;
    }

    public String getTotalMoney() {
        // The total is stored and returned as a string, with "0" when nothing has been set.
        return XXDBSp.getString("sp_user_total_money", "0");
    }

    /**
     * 内容标记
     */
    public boolean isContent() {
        // Returns false when the key is absent.
        return XXDBSp.getBool("is_content", false);
    }

    /**
     * 是否有师傅
     */
    public int is_apprentice() {
        // Defaults to 1 rather than 0 when the key is absent.
        return XXDBSp.getInt("sp_is_apprentice", 1);
    }

    /**
     * 隐私协议
     */
    //0没同意!=0同意
    public int getXieyi() {
        // setXieyi stores 11, which is nonzero and so counts as agreed; because exit() clears the
        // store, the value returns to 0 after logout.
        return XXDBSp.getInt("sp_yinsixieyi", 0);
    }

    public User setXieyi() {
        XXDBSp.putInt("sp_yinsixieyi", 11);
        return this;
    }
}
