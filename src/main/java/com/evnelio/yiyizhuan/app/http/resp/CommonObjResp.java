/*
 * Generic response that adds two payload fields of the same type T, body and data, on top of the
 * common status strings.
 */
package com.evnelio.yiyizhuan.app.http.resp;

import java.io.Serializable;

/**
 * @param <T> body与data类
 */
public class CommonObjResp<T> extends CommonResp implements Serializable {
    public T body;
    public T data;

    @Override
    public String toString() {
        // A null payload prints as a fixed marker instead of calling its toString, so logging a
        // response with an empty body cannot throw.
        return "CommonObjResp{" +
                "body=" + (body == null ? "null了" : body.toString()) +
                ", data=" + (data == null ? "null了" : data.toString()) +
                ", retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", err_code='" + err_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                '}';
    }
}
