/*
 * Wraps the menu entries for the mine page's banner, dropping apprentice-route entries for users
 * who are not apprentices, and reports the banner item type.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.ArrayList;
import java.util.List;

public class MineBannerItem implements MoreItem{

    public List<MineModel.MineMenu> getList() {
        return list;
    }

    private List<MineModel.MineMenu> list;
    public MineBannerItem(List<MineModel.MineMenu> menu){
        //如果是师门徒
        if(CheckHelper.is_apprentice()){
            this.list = menu;
        }else{
            list = new ArrayList<MineModel.MineMenu>();
            for(int i = 0;i < menu.size(); i++){
                String url = menu.get(i).url;
                if(!CheckHelper.isApprenticeRoute(url+"")){
                    list.add(menu.get(i));
                }
            }

        }
    }
    @Override
    public int getItemType() {
        return MoreItem.mine_banner;
    }
}
