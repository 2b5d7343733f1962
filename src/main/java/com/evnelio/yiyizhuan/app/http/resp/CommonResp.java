/*
 * Base response holding four status strings, each starting as an empty string, with getters and a
 * toString that prints all four.
 */
package com.evnelio.yiyizhuan.app.http.resp;

import java.io.Serializable;

/**
 * 公用返回对象
 */
public class CommonResp implements Serializable {

    public String retCode = "";
    public String retMsg = "";
    public String err_code = "";
    public String return_msg = "";

    /**
     * Prefixing with an empty string turns a null field into the text "null" rather than returning
     * null, so callers can call string methods on the result without a null check.
     */
    public String getRetCode() {
        return "" + retCode;
    }

    public String getRetMsg() {
        return "" + retMsg;
    }

    public String getErr_code() {
        return "" + err_code;
    }

    public String getReturn_msg() {
        return "" + return_msg;
    }


    @Override
    public String toString() {
        return "CommonResp{" +
                "retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", err_code='" + err_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                '}';
    }
}
