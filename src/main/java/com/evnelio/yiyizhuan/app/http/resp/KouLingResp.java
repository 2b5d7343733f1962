/*
 * Standalone response shape that does not extend CommonResp; it has its own error code and message
 * plus a nested payload of message, amount and link.
 */
package com.evnelio.yiyizhuan.app.http.resp;

import java.io.Serializable;

public class KouLingResp implements Serializable {
    public String err_code;
    public String return_msg;
    public KouLingRespData data;

    public static class KouLingRespData implements Serializable {
        public String msg = "";
        public String money;
        public String activeUrl;
    }
}
