/*
 * Describes one share action: text, image and URL content, the target channel, and flags for QR
 * code creation, QQ sharing, APK sharing, video and native share modes. Defaults come from field
 * initializers: isCreateQrcode is true, isArtVideo and isNativeShare are false, imageRes refers to
 * the app logo resource, and the other fields start null or false. toString prints every field for
 * inspection.
 */
package com.evnelio.yiyizhuan.app.bean;

import com.evnelio.yiyizhuan.R;

import java.io.Serializable;

/**
 * 分享发布
 */
public class ShareContentJson implements Serializable {

    public boolean isBase64Img;//是否是base64图片  默认false
    public String title;
    public String text;
    public String image;//图片地址
    public String url;
    public String wxUrl;
    /**
     * Kept as a string, so the channel codes listed are text such as "1", not ints.
     */
    public String shareTarget;//分享到指定地址  空时默认`1`:微信,`2`:朋友圈,`3`:qq好友,`4`:qq空间,其它情况都不做指定
    /**
     * An int resource id from the generated R class, separate from the image URL string; it refers
     * to R.mipmap.applogo unless changed.
     */
    public int imageRes = R.mipmap.applogo;//分享图片 默认为logo
    public String statisUrl;//统计分享次数url 如果不传，不做统计
    public String typeTag;//defalt：点击分享弹出分享面板；wx：点击直接微信分享
    public boolean isCreateQrcode = true;//是否生成二维码  默认true
    public boolean isShowQQorQzoneShare;//是否需要弹出QQ或QQ空间分享  默认false
    public boolean isCreateApk;//是否分享apk
    public boolean isArtVideo = false;
    public String key;
    public boolean isNativeShare = false;//true网赚分享 false文章操作分享
    public String sharekey;
    public String artTypeId;//是否是分享单篇文章
    public String artID;
    public String shareGroupMessageDomain;//分享朋友卷地址
    public String shareTimeLineDomain;//分享朋友圈地址
    public String artType;//文章类型
    public String appkeyID;//悬浮窗分享

    @Override
    public String toString() {
        // Strings are printed in quotes, while booleans and the int resource id are printed bare.
        return "ShareContentJson{" +
                "isBase64Img=" + isBase64Img +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", wxUrl='" + wxUrl + '\'' +
                ", shareTarget='" + shareTarget + '\'' +
                ", imageRes=" + imageRes +
                ", statisUrl='" + statisUrl + '\'' +
                ", typeTag='" + typeTag + '\'' +
                ", isCreateQrcode=" + isCreateQrcode +
                ", isShowQQorQzoneShare=" + isShowQQorQzoneShare +
                ", isCreateApk=" + isCreateApk +
                ", isArtVideo=" + isArtVideo +
                ", key='" + key + '\'' +
                ", isNativeShare=" + isNativeShare +
                ", sharekey='" + sharekey + '\'' +
                ", artTypeId='" + artTypeId + '\'' +
                ", artID='" + artID + '\'' +
                ", shareGroupMessageDomain='" + shareGroupMessageDomain + '\'' +
                ", shareTimeLineDomain='" + shareTimeLineDomain + '\'' +
                ", artType='" + artType + '\'' +
                ", appkeyID='" + appkeyID + '\'' +
                '}';
    }
}
