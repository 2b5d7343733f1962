/*
 * Groups the callback interfaces that HTTP request code uses to hand results back, with one nested
 * interface per kind of response. Some pair a success method with an error method, others report
 * success only, and AllAppCall folds the flag, error text and model into one call.
 */
package com.evnelio.yiyizhuan.app.callback;

import com.evnelio.yiyizhuan.app.bean.AppCfg;
import com.evnelio.yiyizhuan.app.bean.ApprenticeShareData;
import com.evnelio.yiyizhuan.app.bean.ArtInfo;
import com.evnelio.yiyizhuan.app.bean.IncomeHeadData;
import com.evnelio.yiyizhuan.app.bean.MyDataBean;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.model.ApprenticeModel;
import com.evnelio.yiyizhuan.mvp.model.MineModel;
import com.evnelio.yiyizhuan.mvp.model.SharePkgModel;
import com.evnelio.yiyizhuan.mvp.model.SignInModel;
import com.evnelio.yiyizhuan.mvp.model.V2SignInModel;

import java.util.List;

/**
 * 基础http请求的回调
 */
public interface BaseHttpCall {

    /**
     * 用户信息的回调
     */
    interface Call {
        void onSuccess(MyDataBean dataBean);
    }

    /**
     * 配置获取的结果回调
     */
    interface AppConfig {
        void cfgSuccess(AppCfg appCfg);

        /**
         * Takes no arguments, so the caller learns only that the configuration failed to load, not
         * why.
         */
        void cfgError();
    }

    /**
     * 我的数据回调
     */
    interface MineCenterCall {
        void mineCenter(MineModel mineModel);

        void mineErr(String err);
    }

    /**
     * 弹窗的展示完成回调
     */
    interface DialogShowComplete {
        void showComplete();
    }

    interface ApprenticeDataCall {
        void apprentice(ApprenticeModel.ApprenticeMyDataSeri seri);
    }

    interface AllAppCall {
        /**
         * The success flag, error text and result arrive together in one call rather than through
         * separate success and error methods.
         */
        void allAppSuc(boolean suc, String err, AllAppModel allAppModel);
    }

    /**
     * 分享文件返回的回调
     */
    interface SharePkgCall {
        void onPkgCall(SharePkgModel sharePkgModel);

        void onPkgErr(String err);
    }

    /**
     * 分享数据获取回调
     */
    interface ShareDataCall {
        void data(ApprenticeShareData data);
    }

    interface IncomeHeadDataCall {
        void data(IncomeHeadData.HeaderData data);
    }

    /**
     * 随机获取一部分文章的列表
     */
    interface RandomArtCall {
        /**
         * Delivers a single SignInArt, while V2RandomArtCall below hands back a List of ArtInfo.
         */
        void art(SignInModel.SignInArt art);
    }

    /**
     * 签到新的
     */
    interface V2SignInCall {
        void v2SignInCall(V2SignInModel signInModel);
    }

    /**
     * 随机获取一部分文章的列表
     */
    interface V2RandomArtCall {
        void v2RandomArtCall(List<ArtInfo> signInArt);
    }

    /**
     * 签到的结果回调
     */
    interface SignDataCall {
        /**
         * Reports only whether signing in succeeded, with no data or message.
         */
        void call(boolean suc);
    }
}
