/*
 * Holds one menu entry for a single row on the mine page and reports the mine_lin item type to
 * MineContentAdapter.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

public class MineLinItem implements MoreItem{
    private MineModel.MineMenu menu;
    public MineLinItem(MineModel.MineMenu menu){
        this.menu = menu;
    }

    public MineModel.MineMenu getMenu() {
        return menu;
    }

    @Override
    public int getItemType() {
        return MoreItem.mine_lin;
    }


}
