/*
 * Serializable data class with three lists, each read through a getter that puts an empty list in
 * place of null. ad and menu share the MineMenu item type, while button items carry only an image
 * and a URL.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab (USER_CENTER): banners, share buttons and menus.
 */
public class MineModel implements Serializable {
    public List<MineMenu> ad;
    public List<Button> button;
    public List<MineMenu> menu;

    public List<MineMenu> getAd() {
        // The empty list is created anew on each call and never stored, so changes to it are lost.
        return ad == null ? new ArrayList<MineMenu>() : ad;
    }

    public List<Button> getButton() {
        return button == null ? new ArrayList<Button>() : button;
    }

    public List<MineMenu> getMenu() {
        return menu == null ? new ArrayList<MineMenu>() : menu;
    }

    /**
     * Every MineMenu field is optional in the data; a missing type or place stays 0, which matches
     * none of the values listed on those fields.
     */
    public static class MineMenu implements Serializable {
        public String url;
        public String title;
        public String image;
        public String text;
        /** 1 or 2 an app route, 3 a system link. */
        public int type;
        /** Where it shows: 1 the top grid, 2 the rows. */
        public int place;
        /** A blank that fills the grid's last row. */
        public boolean isZhanWei;
    }

    public static class Button implements Serializable {
        public String img;
        public String url;
    }
}
