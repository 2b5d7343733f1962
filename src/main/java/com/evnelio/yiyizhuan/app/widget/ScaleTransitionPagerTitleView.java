/*
 * Tab title that keeps the parent's colour change on selection and adds a size change: full size
 * when selected, mMinScale otherwise.
 */
package com.evnelio.yiyizhuan.app.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title drawn at full size when selected and at minScale otherwise.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of an unselected title; 0.75 shows it at three quarters size.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Takes effect at the next onDeselected; a title already deselected keeps its old scale.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // super comes first so the parent's colour handling still runs; the scale then jumps,
        // without animation.
        super.onSelected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }
}
