/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WZViewPager extends ViewPager {
    public WZViewPager(Context context) {
        super(context);
    }

    public WZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
