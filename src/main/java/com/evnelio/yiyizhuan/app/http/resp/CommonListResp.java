/*
 * A list reply whose items arrive as body or data; both getters return a new empty list in place
 * of null, so adding to that list does not change the reply.
 */
package com.evnelio.yiyizhuan.app.http.resp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> body与data列表的元素类
 */
public class CommonListResp<T> extends CommonResp implements Serializable {
    public List<T> body;
    public List<T> data;

    public List<T> getBody() {
        return body == null ? new ArrayList<T>() : body;
    }

    public List<T> getData() {
        return data == null ? new ArrayList<T>() : data;
    }
}
