/*
 * Posts the current uid to the settings endpoint. A reply with err_code "200" and data puts the
 * model, its new-user flag and both reward prices on User, stores two flags in XXDBSp, and then
 * reports success. Any other reply, or a network error, reports failure with the message and a
 * null model.
 */
package com.evnelio.yiyizhuan.app.helper;

import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.http.request.UidReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonObjResp;
import com.evnelio.yiyizhuan.app.utils.WZConstant;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

/**
 * Loads the user's app settings (ALLAPP_NEW), keeps them as allapp_json and the flags read
 * elsewhere, then calls back.
 */
public class AllAppHelper {
    public static void allApp(final BaseHttpCall.AllAppCall call) {
        OkHttpFactory.postJson(HttpUrl.ALLAPP_NEW, new OkRequestCallback<CommonObjResp<AllAppModel>>() {
            @Override
            public void onResponse(CommonObjResp<AllAppModel> response) {
                // Both checks must pass, so a "200" reply with null data still counts as a
                // failure.
                if ("200".equals(response.err_code) && response.data != null) {
                    AllAppModel model = response.data;
                    User.get().setAllApp(model).setNewUser(model.is_new_user)
                            .setReadReward(model.readPrice).setVideoReadReward(model.videoReadPrice);
                    // These two flags are written under WZConstant.SP keys, so they outlast this
                    // callback and the model.
                    XXDBSp.putBool(WZConstant.SP.IS_CONTENT, model.is_content);
                    XXDBSp.putInt(WZConstant.SP.is_apprentice, model.is_apprentice);
                    // A null call is allowed; the values above are stored whether or not anyone
                    // listens.
                    if (call != null)
                        call.allAppSuc(true, response.return_msg, model);
                } else if (call != null) {
                    call.allAppSuc(false, response.return_msg, null);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception's message becomes the reply text, and it may be null.
                if (call != null)
                    call.allAppSuc(false, e.getMessage(), null);
            }
        }, new UidReq(User.get().getUid()), null);
    }
}
