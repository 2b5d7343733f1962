/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.recycle.adapter.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

/**
 * Added to a RecyclerView with addOnItemTouchListener; reports a tap on a child view that the item's holder registered with addOnClickListener.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return tap(rv, ev);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    private boolean tap(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter))
            return false;
        BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            return false;
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int[] location = new int[2];
            rv.getLocationOnScreen(location);
            if (view.isShown() && rect.contains((int) e.getX() + location[0], (int) e.getY() + location[1])) {
                onSimpleItemChildClick(adapter, view, position);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
