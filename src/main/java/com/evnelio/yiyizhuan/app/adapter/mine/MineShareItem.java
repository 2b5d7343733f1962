/*
 * Wraps the share buttons for one list row and filters them once, in the constructor. Unless
 * CheckHelper.is_apprentice() is true, each button whose url CheckHelper.isApprenticeRoute accepts
 * is dropped; otherwise the caller's list is kept as is. getButtons returns the result.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.ArrayList;
import java.util.List;

public class MineShareItem implements MoreItem {
    private List<MineModel.Button> buttons;

    public MineShareItem(List<MineModel.Button> buttonList) {
        if (!CheckHelper.is_apprentice()) {
            this.buttons = new ArrayList<>();
            for (int i = 0; i < buttonList.size(); i++) {
                // Appending "" turns a null url into the text "null", so the check never receives
                // null.
                if (!CheckHelper.isApprenticeRoute(buttonList.get(i).url + ""))
                    this.buttons.add(buttonList.get(i));
            }
        } else this.buttons = buttonList;
    }

    public List<MineModel.Button> getButtons() {
        return buttons;
    }

    @Override
    public int getItemType() {
        return 4;

    }

}
