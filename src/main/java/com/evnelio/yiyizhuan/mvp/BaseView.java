package com.evnelio.yiyizhuan.mvp;

/**
 * What every screen a presenter talks to is.
 */
public interface BaseView {
}
