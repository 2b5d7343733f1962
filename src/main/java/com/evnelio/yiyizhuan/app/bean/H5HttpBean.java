/*
 * Describes a request coming from an H5 page: address, JSON parameters, a loading flag and
 * callback names, with type defaulting to "json" and encryption off.
 */
package com.evnelio.yiyizhuan.app.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述：http请求bean
 */
public class H5HttpBean implements Serializable {
    public String url;
    public String http;
    public String data;//请求参数 json串
    public boolean loading;//是否显示loading
    public String success;//成功的回调方法
    public String error;//失败的回调方法
    public String type = "json";//默认json
    public boolean encrypt = false;//是否加密 默认false

    public HashMap<String, Object> getParams() {
        if (!TextUtils.isEmpty(data)) {
            // Gson fills a raw HashMap, so numbers come back as Double, e.g. {"n":1} gives 1.0;
            // malformed JSON throws.
            return new Gson().fromJson(data, HashMap.class);
        }
        return new HashMap();
    }
}
