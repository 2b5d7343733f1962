/*
 * Renders the mine page as one list of four kinds of entries: a padded icon grid, single menu
 * rows, an image banner and a share-button grid. convert switches on each entry's item type, casts
 * the entry to the matching item class and binds the layout registered for that type in the
 * constructor. Taps in every section go through H5UrlJumpHelper. Today's income and apprentice
 * figures are held here and pushed in through setSmalltitleData, which redraws all rows.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.List;

import weiying.customlib.recycle.adapter.BaseMultiItemQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;
import weiying.customlib.widget.IGridView;

public class MineContentAdapter extends BaseMultiItemQuickAdapter<MoreItem, BaseViewHolder> {

    /**
     * Shown in the small titles of the sign-in and invite rows; both start at "0" until
     * setSmalltitleData supplies values.
     */
    private String todayIncome = "0";
    private String todayApprentice = "0";

    @Override
    protected void convert(BaseViewHolder helper, MoreItem item) {

        switch (item.getItemType()) {
            //上
            case MoreItem.mine_top:
                // An entry reporting mine_top must be a MineTopItem instance, or this cast throws
                // ClassCastException.
                MineTopItem MineTopItem = (MineTopItem) item;
                IGridView mGrid = helper.getView(R.id.mine_menu_grid);
                List<MineModel.MineMenu> menu = MineTopItem.getMenu();

                if(menu.size() > 0){
                    mGrid.setVisibility(View.VISIBLE);
                    // 不足一行4个时用占位项补齐
                    if(menu.size() % 4 != 0){
                        int leftZhanwei = 4 - (menu.size() % 4);
                        for(int i=0;i<leftZhanwei;i++){
                            MineModel.MineMenu m1  = new MineModel.MineMenu();
                            m1.isZhanWei = true;
                            menu.add(m1);
                        }
                    }
                    // A new grid adapter is created on every bind.
                    mGrid.setAdapter(new MineGridAdapter(menu));
                }else{
                    // An empty menu hides the grid instead of showing a blank row.
                    mGrid.setVisibility(View.GONE);
                }
                break;
            //菜单列表
            case MoreItem.mine_lin:

                MineLinItem mineLinItem = (MineLinItem) item;
                ImageView mineIcon = helper.getView(R.id.mine_lin_iv);
                Glide.with(BaseApp.getInstance())
                        .load("" + mineLinItem.getMenu().image)
                        .into(mineIcon);

                helper.setText(R.id.mine_lin_title, "" + mineLinItem.getMenu().title);
                TextView descText = helper.getView(R.id.item_lin_desc);
                // The description line is hidden when its text is null or empty, and cleared so
                // recycled rows do not show stale text.
                if (!TextUtils.isEmpty(mineLinItem.getMenu().text)) {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText("" + mineLinItem.getMenu().text);
                }
                else {
                    descText.setText("");
                    descText.setVisibility(View.GONE);
                }

                TextView rightText = helper.getView(R.id.mine_lin_right_text);
                ImageView rightImage = helper.getView(R.id.mine_lin_right);
                TextView smallTitle = helper.getView(R.id.mine_lin_small_title);

                // Prefixing "" turns a null url into "null", so the equals checks below never
                // throw and such entries fall to the default branch. Three fixed urls replace the
                // arrow with a call-to-action label.
                String url = "" + mineLinItem.getMenu().url;
                if (url.equals("renrenkan://minelinesign")) {
                    //签到宝箱
                    rightImage.setVisibility(View.GONE);
                    smallTitle.setVisibility(View.VISIBLE);
                    // Uses the latest value from setSmalltitleData, e.g. "今日收入0元" before any
                    // update.
                    smallTitle.setText("今日收入" + todayIncome + "元");
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("领现金");
                }
                else if (url.equals("renrenkan://minelineinvitefriend")) {
                    //邀请好友
                    rightImage.setVisibility(View.GONE);
                    smallTitle.setVisibility(View.VISIBLE);
                    smallTitle.setText("今日徒弟" + todayApprentice + "人");
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("领20元现金");
                }
                else if (url.equals("renrenkan://minelineshareart")) {
                    //分享有奖
                    rightImage.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    smallTitle.setVisibility(View.VISIBLE);
                    rightText.setText("领分享奖励");
                }
                else {
                    // Ordinary rows clear and hide the extra texts and show the arrow image on the
                    // right.
                    smallTitle.setText("");
                    rightText.setVisibility(View.GONE);
                    smallTitle.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                }

                // The listener is replaced on every bind, so a recycled row always opens its
                // current menu.
                helper.itemView.setOnClickListener(view -> {
                    H5UrlJumpHelper.menuClick(mineLinItem.getMenu());
                });
                break;
            case MoreItem.mine_banner:
                BGABanner bgaBanner = helper.getView(R.id.bgaBanner);
                final List<MineModel.MineMenu> list = ((MineBannerItem) item).getList();

                // A null or empty list hides the banner; auto-play runs only when there is more
                // than one slide.
                if (list != null && list.size() > 0) {
                    bgaBanner.setVisibility(View.VISIBLE);
                    bgaBanner.setAutoPlayAble(list.size() > 1);
                    // The second argument is the list of per-slide tips, passed as null here.
                    bgaBanner.setData(list, null);
                    bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, MineModel.MineMenu>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, MineModel.MineMenu model, int position) {
                            // Slides with no image url are left unloaded.
                            if (TextUtils.isEmpty(model.image)) {
                                return;
                            }
                            // Urls containing ".gif" load as an animated GIF with the source data
                            // cached on disk; all others use Glide's default load.
                            if (model.image.contains(".gif")) {
                                Glide.with(BaseApp.getInstance()).load("" + model.image).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemView);
                            }
                            else {
                                Glide.with(BaseApp.getInstance()).load("" + model.image).into(itemView);
                            }
                        }
                    });
                    bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, MineModel.MineMenu>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, MineModel.MineMenu model, int position) {
                            H5UrlJumpHelper.menuClick(model);
                        }
                    });
                }
                else {
                    bgaBanner.setVisibility(View.GONE);
                }
                break;
            case MoreItem.mine_share:
                MineShareItem mineShareItem = (MineShareItem) item;
                IGridView share_gv = helper.getView(R.id.mine_share_gv);

                // Column count: fewer than 3 buttons get one column each, exactly 3 get 3, and 4
                // or more get 2, so 5 buttons lay out in 2 columns and 3 rows.
                int size = mineShareItem.getButtons().size();
                if (size < 3) {
                    share_gv.setNumColumns(size);
                }
                else {
                    if (size == 3) {
                        share_gv.setNumColumns(3);
                    }
                    else {
                        share_gv.setNumColumns(2);
                    }
                }

                share_gv.setAdapter(new MineShareGridAdapter(mineShareItem.getButtons()));
                share_gv.setOnItemClickListener((parent, view, position, id) -> {
                    // The tap position indexes the same button list that the grid adapter shows.
                    H5UrlJumpHelper.jumpTo(mineShareItem.getButtons().get(position).url);
                });
                break;
        }
    }

    /**
     * Income passes through FontUtils.getMoney, and a null apprentice value shows as "null".
     * notifyDataSetChanged rebinds every row so the small titles refresh.
     */
    public void setSmalltitleData(String income, String apprentice) {
        todayIncome = FontUtils.getMoney("" + income);
        todayApprentice = "" + apprentice;
        notifyDataSetChanged();
    }

    /**
     * Each item type is tied to its layout here, and convert relies on these four registrations.
     */
    public MineContentAdapter(List<MoreItem> data) {
        super(data);
        addItemType(MoreItem.mine_top, R.layout.mine_menu_grid);
        addItemType(MoreItem.mine_lin, R.layout.mine_menu_lin);
        addItemType(MoreItem.mine_banner, R.layout.mine_banner);
        addItemType(MoreItem.mine_share, R.layout.mine_menu_share);
    }
}
