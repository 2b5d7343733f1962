/*
 * Holds one text string; TiXianData keeps a list of these as explain.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class TiXianRulsBean implements Serializable {

    public String text;
}
