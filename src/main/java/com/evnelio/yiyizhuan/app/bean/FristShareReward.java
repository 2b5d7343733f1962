/*
 * Holds only a success flag, which is false until set.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class FristShareReward implements Serializable {
    public boolean success;
}
