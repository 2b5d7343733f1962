/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * This view only switches between the two colours when a title is selected or deselected. The
 * library's view blends its text colour along with the scroll.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
