/*
 * Request parameters taken from the current User when built: the caller gives pageSize, the uuid
 * and read price come from User.get(), and the unit is fixed.
 */
package com.evnelio.yiyizhuan.app.bean;

import com.evnelio.yiyizhuan.app.http.User;

import java.io.Serializable;

/**
 * 描述：退出弹框的数据
 */
public class ExitAppArtPars implements Serializable {
    /**
     * Field initializers run before the constructor body, so User.get() must already work when
     * this object is created.
     */
    public String uuid = User.get().getUserId();
    public int pageSize;//pageSize 请求条数
    public String readPrice;//发布金额
    public String readUnit;//单位

    public ExitAppArtPars(int pageSize) {
        this.pageSize = pageSize;
        this.readPrice = User.get().getReadReward();
        this.readUnit = "分";
    }
}
