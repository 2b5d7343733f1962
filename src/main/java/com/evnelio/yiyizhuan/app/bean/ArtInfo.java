/*
 * Describes one article with id, prices, title, type and picture list, and returns the picture
 * URLs with a scheme added where one is missing.
 */
package com.evnelio.yiyizhuan.app.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArtInfo implements Serializable {


    public String artID;
    public String readPrice;//阅读金额=预估收益
    public String readEarnings;//阅读收益
    public List<String> artPic;
    public String artTitle;
    public String artType;
    public String artTypeId;//文章类型id
    public String artTypeName;//文章类型名
    public String newDetailUrl;//文章原始地址

    /**
     * 返回图片地址列表，以"//"开头的地址补上"http:"
     */
    public List<String> getArtPic() {
        List<String> data = new ArrayList<>();
        // A null artPic is stored as an empty list, so the result is then empty rather than null.
        if (artPic == null) {
            artPic = new ArrayList<>();
        }
        if (artPic != null && artPic.size() > 0) {
            for (int i = 0; i < artPic.size(); i++) {
                // Concatenation turns a null entry into the text "null", which is kept as is
                // because the check below skips it.
                String url = "" + artPic.get(i);
                if (!TextUtils.isEmpty(url) && !url.equals("null") && url.startsWith("//")) {
                    url = "http:" + url;
                }
                data.add(url);
            }
        }
        return data;
    }
}
