/*
 * Turns a URL string into an in-app action. Web URLs open the in-app web page. Custom-scheme URLs
 * start activities, send local broadcasts or trigger sharing. "deeplink:" URLs go to
 * ThirdAppLiveRoom, and anything else goes to Tools.jumpSystem. jumpTo(Activity, String) holds all
 * the dispatch, while jumpTo(String) and menuClick look up the current activity through
 * ActivityManager and pass it in. Each custom-scheme command carries its argument after a fixed
 * prefix, which its branch strips with replace before reading it as an integer, a JSON object, an
 * "_" or "@@" separated pair, or raw text. Every share command ends up in the private share
 * method.
 */
package com.evnelio.yiyizhuan.app.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.ShareSDK;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.bean.WebContentBean;
import com.evnelio.yiyizhuan.app.helper.UIhelper;
import com.evnelio.yiyizhuan.app.ui.activity.AboutActivity;
import com.evnelio.yiyizhuan.app.ui.activity.BaskIncomeActivity;
import com.evnelio.yiyizhuan.app.ui.activity.BindFriendActivity;
import com.evnelio.yiyizhuan.app.ui.activity.ChatActivity;
import com.evnelio.yiyizhuan.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.yiyizhuan.app.ui.activity.IncomeDetailActivity;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;
import com.evnelio.yiyizhuan.app.ui.activity.RankActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SettingActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SignActivity;
import com.evnelio.yiyizhuan.app.ui.activity.UserInfoActivity;
import com.evnelio.yiyizhuan.app.ui.activity.UserSetActivity;
import com.evnelio.yiyizhuan.app.ui.activity.WebContentActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianAcivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianRecordActivity;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.ThirdAppLiveRoom;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.MineModel;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;

import okhttp.impl.OkhttpUtil;

import weiying.customlib.app.ActivityManager;
import weiying.customlib.app.receive.SendRecvHelper;

/**
 * URL解析跳转
 */
public class H5UrlJumpHelper {


    /**
     * 当前页面跳转到URL
     *
     * @param url
     */
    public static void jumpTo(String url) {
        // Reads the foreground activity at the moment of the call; if ActivityManager reports
        // none, the overload below returns without doing anything.
        jumpTo(ActivityManager.getAppInstance().currentActivity(), url);
    }


    /**
     * The prefix tests are checked from top to bottom, so the first matching branch wins and each
     * call takes at most one action.
     */
    public static void jumpTo(Activity act, String url) {
        if (act == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Logger.e("H5UrlJumpHelper---url:" + url);

        // Plain web addresses stay inside the app through UIhelper.toWebAct instead of going to
        // the final jumpSystem fallback.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            UIhelper.toWebAct(act, url);
        } else if (url.startsWith("mqqopensdkapi://")) {
            //第三方QQ群
            Logger.e("是第三方跳转到qq群的地址");
            Tools.joinQQClubUrl(act, url);
        } else if (url.startsWith("mqqwpa://")) {
            //第三方QQ好友
            Logger.e("是第三方跳转到QQ好友的地址");
            Tools.jumpQQFriendUrl(act, url);
        } else if (url.startsWith("renrenkan://") || url.startsWith("yiyizhuan://")) {

            if (url.startsWith("yiyizhuan://")) {
                url = url.replace("yiyizhuan://", "");
                url = "renrenkan://" + url.trim();
            }

            if (url.contains("renrenkan://set")) {
                // 设置
                act.startActivity(new Intent(act, SettingActivity.class));
            } else if (url.contains("renrenkan://xieyi_")) {
                // 协议
                String url_ = url.replace("renrenkan://xieyi_", "").trim();
                UIhelper.toWebAct(act, url_, "隐私协议", false);
            } else if (url.contains("renrenkan://about")) {
                // 关于我们
                act.startActivity(new Intent(act, AboutActivity.class));
            } else if (url.contains("renrenkan://userinfo")) {
                // 修改资料
                act.startActivity(new Intent(act, UserInfoActivity.class));
            } else if (url.contains("renrenkan://userset")) {
                // 修改用户其他信息
                act.startActivity(new Intent(act, UserSetActivity.class));
            } else if (url.contains("renrenkan://bindFriend")) {
                //绑定好友
                act.startActivity(new Intent(act, BindFriendActivity.class));
            } else if (url.contains("renrenkan://tixian_")) {
                //去提现
                act.startActivity(new Intent(act, TiXianAcivity.class));
            } else if (url.contains("renrenkan://tixianRecord")) {
                //提现列表
                act.startActivity(new Intent(act, TiXianRecordActivity.class));
            } else if (url.contains("renrenkan://minelineinvitefriend")) {
                //跳转到分享APP位置
                jumpTo("renrenkan://bottomSwitch_2");
            } else if (url.contains("renrenkan://minelineshareart")) {
                //跳转到 文章任意分享 位置
                jumpTo("renrenkan://bottomSwitch_0");
            } else if (url.contains("renrenkan://tabSelect_")) {
                //导航切换在主样式基础上更换位置    renrenkan://tabSelect_1
                Intent inn = new Intent("act_bottom_switch");
                String index = url.replace("renrenkan://tabSelect_", "").trim();
                // A non-numeric index such as "tabSelect_a" makes parseInt throw before anything
                // is sent, and the catch only logs it.
                try {
                    if (!TextUtils.isEmpty(index)) {
                        inn.putExtra("index", Integer.parseInt(index));
                        SendRecvHelper.send(act, inn);

                        ActivityManager.getAppInstance().keepActivity(MainActivity.class);
                    }
                } catch (Exception e) {
                    Logger.e("导航切换--异常:" + e.getMessage());
                }
            } else if (url.contains("renrenkan://bottomSwitch_")) {
                //导航切换
                Intent inn = new Intent("act_bottom_switch");
                String index = url.replace("renrenkan://bottomSwitch_", "").trim();
                // Only NumberFormatException is caught here: an empty index is filtered out by the
                // isEmpty check, and a non-number is just logged without sending or finishing
                // anything.
                try {
                    if (!TextUtils.isEmpty(index)) {
                        inn.putExtra("index", Integer.parseInt(index));
                        SendRecvHelper.send(act, inn);

                        //不是主页就关闭--否则就不关闭，直接切换tab
                        if(!(act instanceof MainActivity)){
                            act.finish();
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.e("导航切换--异常:" + e.getMessage());
                }
            }  else if (url.contains("renrenkan://bindMobile")) {
                //绑定手机号
                act.startActivity(new Intent(act, BindMobileActivity.class));
            } else if (url.contains("renrenkan://incomeDetail")) {
                //跳转到收益记录页面
                act.startActivity(new Intent(act, IncomeDetailActivity.class));
            } else if (url.contains("renrenkan://incomeIndex_")) {
                //跳转到收益记录页面的指定位置，默认 0
                String index = url.replace("renrenkan://incomeIndex_", "").trim();
                if (TextUtils.isEmpty(index)) {
                    index = "0";
                }
                // A non-numeric suffix such as "incomeIndex_x" makes Integer.valueOf throw before
                // startActivity, so nothing opens and the exception is dropped.
                try {
                    act.startActivity(new Intent(act, IncomeDetailActivity.class)
                            .putExtra("index", Integer.valueOf(index)));
                } catch (Exception e) {

                }
            } else if (url.contains("renrenkan://rank")) {
                //排行
                act.startActivity(new Intent(act, RankActivity.class));
            } else if (url.contains("renrenkan://myApprentice") || url.contains("renrenkan://search_")) {
                //好友
            } else if (url.contains("renrenkan://sign_") || url.contains("renrenkan://minelinesign")) {
                //签到
                act.startActivity(new Intent(act, SignActivity.class).putExtra("baskMoney", User.get().getTotalMoney()));
            } else if (url.contains("renrenkan://bask_Income_")) {
                //晒收益
                act.startActivity(new Intent(act, BaskIncomeActivity.class)
                        .putExtra("money", User.get().getTotalMoney()));
            } else if (url.contains("renrenkan://baskIncome_")) {
                //晒收益
                String str = url.replace("renrenkan://baskIncome_", "").trim();
                // The suffix holds a money value and an optional key separated by "_".
                // "baskIncome_12.5_k1" gives money "12.5" and key "k1", while "baskIncome_" splits
                // to a single empty element, which gives money "0" and a null key.
                String[] strs = str.split("_");
                String money = "0";
                if (!TextUtils.isEmpty(strs[0])) {
                    money = strs[0];
                }
                act.startActivity(new Intent(act, BaskIncomeActivity.class)
                        .putExtra("money", money)
                        .putExtra("key", strs.length > 1 ? strs[1] : null));
            } else if (url.startsWith("renrenkan://openWeb_")) {
                //加载公用 网页    js代码中格式参考@WebContentBean
                String strJson = url.replace("renrenkan://openWeb_", "").trim();
                // The suffix must be a JSON object that Gson maps onto WebContentBean; its url,
                // title and hide fields become extras of the same names for WebContentActivity,
                // and malformed JSON is silently ignored.
                if (!TextUtils.isEmpty(strJson)) {
                    try {
                        WebContentBean bean = new Gson().fromJson(strJson, WebContentBean.class);
                        Intent intent = new Intent(act, WebContentActivity.class);
                        intent.putExtra("url", bean.url);
                        intent.putExtra("title", bean.title);
                        intent.putExtra("hide", bean.hide);
                        act.startActivity(intent);
                    } catch (JsonSyntaxException e) {

                    }
                }
            } else if (url.startsWith("renrenkan://joinQQClub_")) {
                //加入QQ群
                String key = url.replace("renrenkan://joinQQClub_", "").trim();
                Tools.joinQQClub(act, key);
            } else if (url.startsWith("renrenkan://jumpQQFriend_")) {
                //跳转QQ好友
                String qq = url.replace("renrenkan://jumpQQFriend_", "").trim();
                Tools.jumpQQFriend(act, qq);
            } else if (url.startsWith("renrenkan://copyContent_")) {
                //复制内容
                String content = url.replace("renrenkan://copyContent_", "").trim();
                // Copies the suffix text through Tools.copyString and then shows the success toast
                // unconditionally.
                Tools.copyString(content, act);
                Tools.showToast("复制成功");
            } else if (url.startsWith("renrenkan://tuiaSDK")) {
                //推啊SDK
            } else if (url.contains("renrenkan://login_")) {
                //登录
                String type = url.replace("renrenkan://login_", "").trim();
                // A numeric suffix is forwarded as the extra "type", so "login_2" gives 2. Any
                // non-number, including an empty suffix, throws in Integer.valueOf and falls back
                // to opening LoginActivity without the extra.
                try {
                    act.startActivity(new Intent(act, LoginActivity.class).putExtra("type", Integer.valueOf(type)));
                } catch (NumberFormatException e) {
                    act.startActivity(new Intent(act, LoginActivity.class));
                }
            } else if (url.contains("renrenkan://login")) {
                //登录
                act.startActivity(new Intent(act, LoginActivity.class));
            } else if (url.contains("renrenkan://wechatInfo_")) {
                //微信站内信详情
                String info = url.replace("renrenkan://wechatInfo_", "").trim();
                if (TextUtils.isEmpty(info))
                    return;
                String[] infos = info.split("@@");
                if (infos == null || infos.length < 2)
                    return;
                act.startActivity(new Intent(act, ChatActivity.class).putExtra("link", infos[1]).putExtra("title", infos[0]));
            } else if (url.contains("renrenkan://collection")) {
                //跳转到本地收藏夹
                SendRecvHelper.send(act, "act_collection");
            } else if (url.contains("renrenkan://html_router_home_")) {
                // Whatever follows the prefix is forwarded untouched as the "javascript" extra
                // under the action "act_html_router_home"; with an empty suffix the broadcast is
                // still sent, just without the extra.
                String javascript = url.replace("renrenkan://html_router_home_", "").trim();
                Intent intent = new Intent("act_html_router_home");
                if (!TextUtils.isEmpty(javascript)) {
                    intent.putExtra("javascript", javascript);
                }
                SendRecvHelper.send(act, intent);
            } else if (url.contains("renrenkan://html_router_other_")) {
                //h5 中需要在其他页面控制 app
                String javascript = url.replace("renrenkan://html_router_other_", "").trim();
                // Same forwarding as the home router above, but under the action
                // "act_html_router_other", so a different receiver can act on it.
                Intent intent = new Intent("act_html_router_other");
                if (!TextUtils.isEmpty(javascript)) {
                    intent.putExtra("javascript", javascript);
                }
                SendRecvHelper.send(act, intent);
            } else if (url.contains("renrenkan://systemBroswer_")) {
                //在系统浏览器打开 网页地址
                String href = url.replace("renrenkan://systemBroswer_", "");
                // Unlike most branches, the suffix is not trimmed here, so surrounding spaces
                // reach Tools.jumpSystem as they are.
                Logger.e("系统浏览器:" + href);
                if (!TextUtils.isEmpty(href)) {
                    Tools.jumpSystem(act, href);
                }
            } else if (url.startsWith("renrenkan://share_")) {
                // json格式参考@ShareContentJson
                String json = url.replace("renrenkan://share_", "").trim();
                // The suffix is parsed with the shared OkhttpUtil.GSON instance into
                // ShareContentJson and passed to share; parse errors are logged, not rethrown.
                Logger.e("json:" + json);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    ShareContentJson shareC = OkhttpUtil.GSON.fromJson(json, ShareContentJson.class);
                    share(shareC);
                } catch (JsonSyntaxException e) {
                    Logger.e("json解析失败:" + e.getMessage());
                }
            } else if (url.startsWith("renrenkan://weixintext_")) {
                // The weixin and tmline branches build ShareContentJson by hand instead of from
                // JSON. shareTarget is "weixin" or "weixintmline"; the text commands copy the
                // suffix into both title and text, and the image commands put it in image. None of
                // these branches trims the suffix. "weixinimagebase64_" is not caught by the
                // weixinimage_ test, because the character after "weixinimage" is "b", not "_".
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixin";
                shareC.title = url.replace("renrenkan://weixintext_", "");
                shareC.text = shareC.title;
                //分享文字
                share(shareC);
            } else if (url.startsWith("renrenkan://weixinimage_")) {
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixin";
                shareC.image = url.replace("renrenkan://weixinimage_", "");
                //分享图片
                share(shareC);
            } else if (url.startsWith("renrenkan://weixinimagebase64_")) {
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixin";
                // The base64 variants differ only in setting isBase64Img, which tells ShareSDK to
                // treat image as encoded data rather than as an address.
                shareC.isBase64Img = true;//base64图片
                shareC.image = url.replace("renrenkan://weixinimagebase64_", "");
                //分享图片
                share(shareC);
            } else if (url.startsWith("renrenkan://tmlinetext_")) {
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixintmline";
                shareC.title = url.replace("renrenkan://tmlinetext_", "");
                shareC.text = shareC.title;
                //分享文字
                share(shareC);
            } else if (url.startsWith("renrenkan://tmlineimage_")) {
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixintmline";
                shareC.image = url.replace("renrenkan://tmlineimage_", "");
                //分享图片
                share(shareC);
            } else if (url.startsWith("renrenkan://tmlineimagebase64_")) {
                ShareContentJson shareC = new ShareContentJson();
                shareC.shareTarget = "weixintmline";
                shareC.isBase64Img = true;//base64图片
                shareC.image = url.replace("renrenkan://tmlineimagebase64_", "");
                //分享图片
                share(shareC);
            } else if (url.startsWith("renrenkan://import:")) {

                // This command separates its payload with ":" instead of "_". An empty payload
                // returns without opening anything; otherwise the raw string goes to
                // ImportArtVidWebActivity as the extra "json".
                String importJson = url.replace("renrenkan://import:", "").trim();
                Logger.e("importJson:" + importJson);
                if (TextUtils.isEmpty(importJson)) {

                    return;
                }
                //导入到号池操作
                act.startActivity(new Intent(act, ImportArtVidWebActivity.class).putExtra("json", importJson));
            }
        } else if (url.startsWith("deeplink:")) {
            Logger.e("=====滴滴滴滴");
            // Passes the full string on; deepLink strips the "deeplink:" prefix itself.
            deepLink(act, url);
        } else {
            // Any other scheme, for example "tel:" or another app's own scheme, falls through to
            // Tools.jumpSystem.
            Tools.jumpSystem(act, url);
        }
    }

    /**
     * 外部三方App直播间
     *
     *
     */
    public static void deepLink(Activity act, String url) {
        Logger.e("deepLink", "url:" + url);
        url = url.replace("deeplink:", "").trim();
        // The "http" test comes first and also matches https addresses, so web links go to
        // openTaoBaoDetail rather than to the toSystemBrowser fallback at the end.
        if (url.startsWith("http") || url.startsWith("taobao://") || url.startsWith("tmall://")) {
            //打开淘宝
            ThirdAppLiveRoom.openTaoBaoDetail(act, url);
        } else if (url.startsWith("openApp.jdMobile://")) {
            //打开京东
            ThirdAppLiveRoom.openJingDongDetail(act, url);
        } else if (url.startsWith("pinduoduo://")) {
            //打开拼多多
            ThirdAppLiveRoom.openPinDuoDuoDetail(act, url);
        } else {
            //跳转系统浏览器
            ThirdAppLiveRoom.toSystemBrowser(act, url);
        }

    }


    /**
     * 分享
     *
     * @param shareC
     */
    private static void share(ShareContentJson shareC) {
        // A null content object ends the call before ShareSDK is touched.
        if (shareC == null) {
            return;
        }
        // The listener only logs the outcome. Success, error, cancel and activity stop are not
        // reported back to the calling page, and onStart does nothing.
        ShareSDK.get().share(shareC, new WXBaseApi.WXShareListener() {
            @Override
            public void onSuccess(String code) {
                Logger.e("分享成功" + code);
            }

            @Override
            public void onError(String innerCode, String message) {
                Logger.e("分享失败:" + innerCode + "," + message);
            }

            @Override
            public void onCancel() {
                Logger.e("分享失败onCancel");
            }

            @Override
            public void onActivityStop() {
                Logger.e("分享失败onActivityStop");
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 点击菜单 MineMenu
     *
     * @param item
     */
    public static void menuClick(MineModel.MineMenu item) {
        // Entries flagged isZhanWei never navigate.
        if (item.isZhanWei) {
            //占位的
            return;
        }
        if (TextUtils.isEmpty(item.url)) {
            return;
        }
        // A menu click with no foreground activity is ignored.
        Activity act = ActivityManager.getAppInstance().currentActivity();
        if (act == null) {
            return;
        }
        if (item.type == 1 || item.type == 2) {
            jumpTo(item.url);
        } else if (item.type == 3) {//系统
            if (item.url.startsWith("mqqopensdkapi://")) {
                Tools.joinQQClubUrl(act, item.url);
            } else if (item.url.startsWith("mqqwpa://")) {
                Tools.jumpQQFriendUrl(act, item.url);
            } else {
                Tools.jumpSystem(act, item.url);
            }

        }

    }

}
