/*
 * Defines the item-type codes that mine-page list entries return from getItemType and that
 * MineContentAdapter maps to layouts: 1 top grid, 2 menu row, 3 banner, 4 share grid.
 */
package com.evnelio.yiyizhuan.app.adapter;

import weiying.customlib.recycle.adapter.entity.MultiItemEntity;

public interface MoreItem extends MultiItemEntity {

    /**
     * 上面的菜单
     * */
    public static final int mine_top = 1;

    /**
     * selection_line
     * */
    public static final int mine_lin = 2;

    /**
     * Banner
     * */
    public static final int mine_banner = 3;

    /**
     * 分享相关信息
     * */
    public static final int mine_share = 4;
}
