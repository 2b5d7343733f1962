/*
 * Holds the menu entries for one list row, passing them once through CheckHelper.checkMineMenuList
 * with argument 1 in the constructor; getMenu returns that checked list and getItemType always
 * reports 1.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.List;

public class MineTopItem implements MoreItem {
    private List<MineModel.MineMenu> menu;

    public MineTopItem(List<MineModel.MineMenu> menu) {
        this.menu = CheckHelper.checkMineMenuList(1,menu);
    }

    public List<MineModel.MineMenu> getMenu() {
        return menu;
    }


    @Override
    public int getItemType() {
        return 1;
    }
}
