/*
 * Formats money strings for display and gives money figures a bold face; getMoney never throws on
 * bad input, and setTypeface needs a non-null view.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;

public class FontUtils {
    /**
     * An amount with at most two decimals and no trailing zeros; "0" for none.
     */
    public static String getMoney(String money) {
        if (TextUtils.isEmpty(money))
            return "0";
        try {
            // Cuts rather than rounds to two places, then drops trailing zeros: "12.349" gives
            // 12.34, and "100.00" gives 1E+2, which toPlainString shows as "100".
            BigDecimal value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros();
            return value.compareTo(BigDecimal.ZERO) == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            // Text that isn't a number comes back unchanged.
            return money;
        }
    }

    /**
     * The money figures' face: bold.
     */
    public static void setTypeface(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
