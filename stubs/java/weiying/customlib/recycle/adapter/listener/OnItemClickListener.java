/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.recycle.adapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

/**
 * Added to a RecyclerView with addOnItemTouchListener; reports a tap on an item.
 */
public abstract class OnItemClickListener extends ItemTapListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    boolean onItemTap(RecyclerView rv, BaseQuickAdapter adapter, View child, BaseViewHolder holder, int position, MotionEvent e) {
        onSimpleItemClick(adapter, child, position);
        return true;
    }
}
