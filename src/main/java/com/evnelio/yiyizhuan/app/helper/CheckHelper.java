/*
 * Stateless checks over the user's flags and server models that decide what the Mine tab and the
 * start-up dialogs show, plus conversions for money text and contexts. Menu filtering asks User
 * for the apprentice flag on every menu, so it follows the latest stored value.
 */
package com.evnelio.yiyizhuan.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CheckHelper {
    /** Routes of the invite-friends part of the app, shown only to users who may take apprentices. */
    private static final String[] APPRENTICE_ROUTES = {"minelineinvitefriend", "myApprentice", "baskIncome", "bask_Income_"};

    /**
     * This user may take apprentices (the allApp flag, 1 unless the server said otherwise).
     */
    public static boolean is_apprentice() {
        return User.get().is_apprentice() == 1;
    }

    /**
     * The url opens part of the invite-friends feature.
     */
    public static boolean isApprenticeRoute(String url) {
        for (String route : APPRENTICE_ROUTES) {
            // The match is by substring, so any url that contains a route name counts, e.g.
            // ".../myApprenticeList" matches myApprentice; a null url never matches.
            if (url != null && url.contains(route))
                return true;
        }
        return false;
    }

    /**
     * The menus that belong in one place of the Mine tab (1 the top grid, 2 the rows), without the
     * invite-friends ones for a user who may not take apprentices. A new list each time.
     */
    public static List<MineModel.MineMenu> checkMineMenuList(int place, List<MineModel.MineMenu> menus) {
        List<MineModel.MineMenu> list = new ArrayList<>();
        if (menus == null)
            return list;
        for (MineModel.MineMenu menu : menus) {
            // A menu is kept when its place matches and the user may take apprentices or its url
            // is not an invite route. For example, a place-2 menu with url "myApprentice" is
            // dropped when is_apprentice() is not 1.
            if (menu.place == place && (is_apprentice() || !isApprenticeRoute(menu.url)))
                list.add(menu);
        }
        return list;
    }

    /**
     * Some reward of the new-user list is still unclaimed.
     */
    public static boolean checkNewUser(AllAppModel.RewardAlert reward) {
        if (reward == null || reward.getData() == null)
            return false;
        for (AllAppModel.RewardAlert.RewardAlertData data : reward.getData()) {
            // Only status 0 counts; any other status is passed over.
            if (data.status == 0)
                return true;
        }
        return false;
    }

    /**
     * The amount as a whole number; the text as it is when it is not a number.
     */
    public static String castMoney(String money) {
        try {
            // ROUND_DOWN truncates toward zero, so "12.90" gives "12" and "-3.7" gives "-3", and
            // toPlainString avoids exponent form. A null money throws inside the try and comes
            // back as null.
            return new BigDecimal(money.trim()).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    /**
     * Unwraps ContextWrapper layers through their base contexts until an Activity appears; the
     * application context, or a chain with no Activity in it, gives null.
     */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
