/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.recycle.adapter.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

/**
 * Added to a RecyclerView with addOnItemTouchListener; reports a tap on a child view that the
 * item's holder registered with addOnClickListener.
 */
public abstract class OnItemChildClickListener extends ItemTapListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    boolean onItemTap(RecyclerView rv, BaseQuickAdapter adapter, View child, BaseViewHolder holder, int position, MotionEvent e) {
        int[] location = new int[2];
        rv.getLocationOnScreen(location);
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (view.isShown() && rect.contains((int) e.getX() + location[0], (int) e.getY() + location[1])) {
                onSimpleItemChildClick(adapter, view, position);
                return true;
            }
        }
        return false;
    }
}
