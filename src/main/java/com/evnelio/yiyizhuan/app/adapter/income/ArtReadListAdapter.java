/*
 * Binds article-reading income records into rows that show the article title, time, thumbnail, an
 * optional article-type label and the amount earned. The amount is styled with larger digits than
 * its sign and unit.
 */
package com.evnelio.yiyizhuan.app.adapter.income;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;

import java.util.List;

import weiying.customlib.recycle.adapter.BaseQuickAdapter;
import weiying.customlib.recycle.adapter.BaseViewHolder;

public class ArtReadListAdapter extends BaseQuickAdapter<IncomeDetailBean.DetailList, BaseViewHolder> {

    public ArtReadListAdapter(List<IncomeDetailBean.DetailList> data) {
        super(R.layout.item_artread_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailBean.DetailList item) {

        helper.setText(R.id.item_artread_title, "" + item.artTitle);
        helper.setText(R.id.item_artread_time, "" + item.created_at);

        TextView money = helper.getView(R.id.item_artread_totalmoney);
        // Builds "+", the formatted amount and "元" as one spannable at sizes 15, 17 and 15, so the
        // digits stand larger than the sign and unit.
        TextSpannable.create()
                .append(new TextSpannable.Builder().text("+").textSize(15))
                .append(new TextSpannable.Builder().text(FontUtils.getMoney(item.money)).textSize(17))
                .append(new TextSpannable.Builder().text("元").textSize(15))
                .into(money);

        TextView type = helper.getView(R.id.item_artread_article_type_text);
        // Both branches set the text, so a recycled row never keeps the previous item's label when
        // the new item has none.
        if (!TextUtils.isEmpty(item.article_type_text)) {
            type.setText("" + item.article_type_text);
        }
        else {
            type.setText("");
        }

        ImageView imageView = helper.getView(R.id.item_artread_img);
        // asBitmap decodes a single still image even for animated sources; centerCrop fills the
        // view and trims the overflow.
        Glide.with(BaseApp.getInstance()).load(item.artPic).asBitmap().centerCrop().into(imageView);
    }
}
