/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.recycle.adapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

/**
 * Finds the item a single tap on a RecyclerView of a BaseQuickAdapter hit.
 */
abstract class ItemTapListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    /** A tap at e on the item child of that holder; true if it was handled. */
    abstract boolean onItemTap(RecyclerView rv, BaseQuickAdapter adapter, View child, BaseViewHolder holder, int position, MotionEvent e);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter))
                        return false;
                    BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(child);
                    int position = holder.getAdapterPosition();
                    return position != RecyclerView.NO_POSITION
                            && onItemTap(rv, (BaseQuickAdapter) rv.getAdapter(), child, holder, position, ev);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
