package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：提现移动具体的可提数据
 */
public class TiXianRecordBean implements Serializable {
    public String money;
    public String status;//卡号：分享1元福利十类提现的激活码，余额：文字描述，红包，微信对应的信息
    public String remark;//1透传失败  2官方禁止 3充值错误，null或空字符串显示v，其他显示× 4无状态
    public String created_at;
    public int type;
    /**
     * An int that reads 0 when not set, the same value as the empty case.
     */
    public int statusNum;// 3.成功 1,2失败 0空
}
