/*
 * Sign-in bottom dialog that shows a status-dependent header and a grid of articles the user can
 * open to read. The constructor stores the V2SignInModel, binds the layout and then runs initData,
 * which reads the model's status and article list, so the views must already be bound by then. The
 * grid's adapter is kept in a field. The refresh button fetches a random article list and pushes
 * it into that adapter, and each cell's click looks its article up through the same adapter before
 * sending the app to the detail page.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;
import com.evnelio.yiyizhuan.app.bean.ArtInfo;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.mvp.model.V2SignInModel;

import java.util.List;

import weiying.customlib.app.receive.SendRecvHelper;

public class V2SignDialog extends BaseDecorDialog {

    private V2SignInModel model;
    private TextView v2_sign_money;
    private TextView v2_sign_msg;
    private ImageView v2_sign_okk;
    private V2SignAdapter adapter;
    private RelativeLayout sign_dismiss;
    private GridView sign_lv;
    private LinearLayout sign_random;
    private ImageView sign_refresh_iv;

    public V2SignDialog(Activity context, V2SignInModel model) {
        super(context);
        this.model = model;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.v2_dialog_sign);
        setGravity(Gravity.BOTTOM);
        initData();
    }

    private void initData() {

        v2_sign_msg.setVisibility(View.VISIBLE);

        // Status 4 or 1 hides the money text, and status 6 shows it and hides the okk image
        // instead; any other status keeps the layout's visibility defaults.
        if (model.status == 4 || model.status == 1) {
            v2_sign_money.setVisibility(View.GONE);
        }

        if (model.status == 6) {
            v2_sign_money.setVisibility(View.VISIBLE);
            v2_sign_okk.setVisibility(View.GONE);
        }


        // Tapping the sign_dismiss area closes the dialog, as does a touch outside it.
        sign_dismiss.setOnClickListener(view -> dismiss());

        // The refresh result replaces the contents of the existing adapter; only when no adapter
        // exists yet is a new one built, from the model's articles.
        sign_random.setOnClickListener(view -> CustomHttpReq.randomArtList(artInfos -> {
            if (adapter != null) {
                adapter.setNewData(artInfos);
            } else {
                sign_lv.setAdapter(adapter = new V2SignAdapter(model.getArticle()));
            }
        }));

        sign_lv.setAdapter(adapter = new V2SignAdapter(model.getArticle()));
    }

    @Override
    public void initView() {
        v2_sign_money = findViewById(R.id.v2_sign_money);
        v2_sign_okk = findViewById(R.id.v2_sign_okk);
        v2_sign_msg = findViewById(R.id.v2_sign_msg);
        sign_dismiss = findViewById(R.id.sign_dismiss);
        sign_lv = findViewById(R.id.sign_lv);
        sign_random = findViewById(R.id.sign_random);
        sign_refresh_iv = findViewById(R.id.sign_refresh_iv);

        sign_refresh_iv.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_sign_text));

    }

    public class V2SignAdapter extends BaseAdapter {

        private List<ArtInfo> list;

        public V2SignAdapter(List<ArtInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public ArtInfo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Refills the current list in place and redraws the grid. When the adapter was built with
         * a null list, the new data is ignored and getCount stays 0.
         */
        public void setNewData(List<ArtInfo> artInfos) {
            if (list != null) {
                list.clear();
                list.addAll(artInfos);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            V2SignViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.v2_item_sign_, null);
                holder = new V2SignViewHolder(view);
            } else {
                holder = (V2SignViewHolder) view.getTag();
            }

            ArtInfo info = list.get(position);

            holder.item_sign_title.setText(info.artTitle + "" );
            holder.item_sign_money.setText(info.readPrice + "");

            // The issued-amount line mixes three styles: grey size-13 labels around the red
            // size-15 earnings figure.
            TextSpannable.create()
                    .setFont(true)
                    .append(new TextSpannable.Builder().text("已发放：").textColor(Color.parseColor("#999999")).textSize(13))
                    .append(new TextSpannable.Builder().text(info.readEarnings + "").textColor(Color.parseColor("#FF2424")).textSize(15))
                    .append(new TextSpannable.Builder().text("元").textColor(Color.parseColor("#999999")).textSize(13))
                    .into(holder.item_sign_fafang);

            holder.item_sign_fafang.setClickable(true);
            holder.item_sign_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On tap, stores a page URL on the app instance, switches to the first bottom
                    // tab and broadcasts an act_go_detail intent carrying the article id. The
                    // dialog is closed in every case, even when getItem returns null.
                    ArtInfo info = adapter.getItem(position);
                    if (info != null) {
                        BaseApp.getInstance().setPageUrl("renrenkan://minelinesign");
                        H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
                        Intent intent = new Intent("act_go_detail");
                        intent.putExtra("artid", info.artID);
                        SendRecvHelper.send(BaseApp.getInstance(), intent);
                    }
                    dismiss();
                }
            });

            // Loads only the first picture, centre-cropped. With no pictures, the pending Glide
            // request on the recycled image view is cleared, so it does not keep showing an
            // earlier row's image.
            if (info.getArtPic().size() > 0) {
                Glide.with(BaseApp.getInstance()).load(info.getArtPic().get(0)).asBitmap().centerCrop().into(holder.item_sign_img);
            } else Glide.clear(holder.item_sign_img);

            return view;
        }

        public class V2SignViewHolder {

            public RelativeLayout item_sign_root;
            public ImageView item_sign_img;
            public TextView item_sign_title;
            public TextView item_sign_money;
            public TextView item_sign_fafang;

            public V2SignViewHolder(View view) {
                item_sign_img = view.findViewById(R.id.item_sign_img);
                item_sign_title = view.findViewById(R.id.item_sign_title);
                item_sign_money = view.findViewById(R.id.item_sign_money);
                item_sign_fafang = view.findViewById(R.id.item_sign_fafang);
                item_sign_root = view.findViewById(R.id.item_sign_root);
                // Saving the holder as the tag is what lets getView retrieve it for recycled
                // cells.
                view.setTag(this);
            }

        }
    }

}
