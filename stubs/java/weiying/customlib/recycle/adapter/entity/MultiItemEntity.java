/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.recycle.adapter.entity;

public interface MultiItemEntity {
    int getItemType();
}
