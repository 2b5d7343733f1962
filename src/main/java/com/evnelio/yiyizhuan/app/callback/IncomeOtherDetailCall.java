/*
 * Single-method callback delivering an IncomeDetailBean result to its caller.
 */
package com.evnelio.yiyizhuan.app.callback;

import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;

public interface IncomeOtherDetailCall {
    void call(IncomeDetailBean incomeDetailBean);
}
