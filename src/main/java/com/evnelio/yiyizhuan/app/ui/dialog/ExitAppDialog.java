/*
 * Shows a bottom-anchored dialog that offers a short list of articles when the user is about to
 * leave, with buttons that hand the decision back to the caller. The constructor inflates the
 * layout, wires the buttons in init and starts reqData. reqData posts to the exitApp_art endpoint
 * and either fills the ListView through ExitAdapter or falls back to err. The adapter field also
 * serves as the "has anything loaded yet" flag shared by reqData and err. Tapping an article row
 * opens that article and dismisses the dialog itself, without going through the callback.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;
import com.evnelio.yiyizhuan.app.bean.ArtInfo;
import com.evnelio.yiyizhuan.app.bean.ExitAppArtPars;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.request.BaseReq;
import com.evnelio.yiyizhuan.app.http.resp.CommonListResp;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.widget.EmptyView;

import java.util.List;

import okhttp.OkHttpFactory;
import okhttp.callback.OkRequestCallback;

import weiying.customlib.app.receive.SendRecvHelper;

public class ExitAppDialog extends BaseDecorDialog {
    private ImageView exit_close;
    private LinearLayout exit_refresh;
    private ProgressBar exit_load;
    private EmptyView exit_empty;
    private ListView exit_lv;
    private TextView exit_finish, exit_no;
    /**
     * Stays null until the first non-empty response arrives; err reads that to decide whether a
     * retry view is needed.
     */
    private ExitAdapter adapter;
    /**
     * Receives the close outcome: 1 from the finish button, 0 from the close icon and from the
     * "no" button. These buttons do not dismiss the dialog themselves.
     */
    private DecorDialogDismissCallback callback;

    @Override
    public void initView() {
        exit_close = findViewById(R.id.exit_close);
        exit_refresh = findViewById(R.id.exit_refresh);
        exit_lv = findViewById(R.id.exit_lv);
        exit_finish = findViewById(R.id.exit_finish);
        exit_no = findViewById(R.id.exit_no);
        exit_empty = findViewById(R.id.exit_empty);
        exit_load = findViewById(R.id.exit_load);
    }

    /**
     * Each call shows the loader and hides the retry view first, so tapping refresh or the retry
     * text after a failure gives visible feedback while the request runs.
     */
    public void reqData() {
        exit_load.setVisibility(View.VISIBLE);
        exit_empty.setVisibility(View.GONE);
        BaseReq<ExitAppArtPars> req = new BaseReq<>();
        req.setPars(new ExitAppArtPars(5));
        OkHttpFactory.postJson(HttpUrl.exitApp_art, new OkRequestCallback<CommonListResp<ArtInfo>>() {
                    @Override
                    public void onResponse(CommonListResp<ArtInfo> resp) {
                        // Success needs a non-null response, retCode "ok" and a body. An empty
                        // body counts as a failure too, so a blank list is never shown as loaded.
                        if (resp != null && resp.retCode.equals("ok") && resp.body != null) {
                            if (resp.getBody().size() > 0) {
                                // The first success creates the adapter, and later ones, such as
                                // from the refresh button, replace its contents in place. For
                                // example, a first load of 3 articles builds ExitAdapter with 3
                                // rows, and a refresh returning 4 swaps them in through
                                // setNewData.
                                if (adapter != null) {
                                    adapter.setNewData(resp.getBody());
                                } else {
                                    exit_lv.setAdapter(adapter = new ExitAdapter(resp.getBody()));
                                }
                                exit_empty.setVisibility(View.GONE);
                                exit_load.setVisibility(View.GONE);
                            } else {
                                err();
                            }
                        } else {
                            err();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        err();
                    }
                },
                req, null);
    }

    /**
     * Hides the loader, and shows the retry view only while no list has ever loaded. After a
     * failed refresh the earlier articles stay on screen.
     */
    private void err() {
        exit_load.setVisibility(View.GONE);
        if (adapter == null) {
            exit_empty.setVisibility(View.VISIBLE);
            // "点击重试!" asks the user to tap to retry; the listener reruns reqData on the same
            // dialog.
            exit_empty.setText("点击重试!");
            exit_empty.setOnClickListener(v -> reqData());
        }
    }

    public ExitAppDialog(Activity context, DecorDialogDismissCallback callback) {
        super(context);
        this.callback = callback;
        // The layout must be set before init, since init and its button listeners use the views
        // that initView looks up from this layout.
        setContentView(R.layout.dialog_exitapp);
        // Taps outside do not close the dialog, so it ends only through the buttons, which report
        // to the callback, or through an article tap.
        setCanceledOnTouchOutside(false);
        setGravity(Gravity.BOTTOM);
        init();
    }

    private void init() {
        exit_close.setOnClickListener(v -> {
            if (callback != null) {
                callback.dismissCall(this, 0);
            }
        });
        exit_finish.setOnClickListener(v -> {
            if (callback != null) {
                callback.dismissCall(this, 1);
            }
        });
        exit_no.setOnClickListener(v -> {
            if (callback != null) {
                callback.dismissCall(this, 0);
            }
        });
        // The refresh control reruns the request, and the call below fires the first request
        // straight away, so loading starts as soon as the dialog is built.
        exit_refresh.setOnClickListener(v -> reqData());
        reqData();
    }

    public class ExitAdapter extends BaseAdapter {

        private List<ArtInfo> list;

        public ExitAdapter(List<ArtInfo> datas) {
            this.list = datas;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of failing.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. A fresh row gets a new holder that stores itself as the view's tag,
            // and a recycled row reads it back, so findViewById runs once per inflated row.
            ExitViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.v2_item_sign_, null);
                holder = new ExitViewHolder(convertView);
            } else {
                holder = (ExitViewHolder) convertView.getTag();
            }

            ArtInfo info = list.get(position);
            holder.item_sign_title.setText(info.artTitle + "");
            holder.item_sign_money.setText(info.readPrice + "");

            // Builds "已发放：<earnings>元" with the labels grey at size 13 and the amount red at size
            // 15. For example, readEarnings 12.5 shows 已发放：12.5元 with 12.5 stressed.
            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder().text("已发放：").textColor(Color.parseColor("#999999")).textSize(13))
                    .append(new TextSpannable.Builder().text(info.readEarnings + "").textColor(Color.parseColor("#FF2424")).textSize(15))
                    .append(new TextSpannable.Builder().text("元").textColor(Color.parseColor("#999999")).textSize(13))
                    .into(holder.item_sign_fafang);

            holder.item_sign_fafang.setClickable(true);

            // The listener captures this row's position and is replaced on every bind, so a
            // recycled row never opens the article it showed before. The dialog dismisses even
            // when the item is null.
            holder.item_sign_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArtInfo item = getItem(position);
                    if (item != null) {
                        // Navigates to the bottomSwitch_0 route first, then sends an act_go_detail
                        // intent carrying the artID under "artid" through SendRecvHelper.
                        H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
                        Intent intent = new Intent("act_go_detail");
                        intent.putExtra("artid", item.artID);
                        SendRecvHelper.send(BaseApp.getInstance(), intent);
                    }
                    dismiss();
                }
            });

            // Only the first picture is loaded, center-cropped. With no pictures the ImageView is
            // cleared, so a recycled row does not keep the previous article's image.
            if (info.getArtPic().size() > 0) {
                Glide.with(BaseApp.getInstance()).load(info.getArtPic().get(0)).asBitmap().centerCrop().into(holder.item_sign_img);
            } else Glide.clear(holder.item_sign_img);
            return convertView;
        }

        /**
         * Copies the new items into the existing list and refreshes. A null list makes this a
         * no-op, a case reqData never reaches because it builds the adapter only from a non-empty
         * body.
         */
        public void setNewData(List<ArtInfo> datas) {
            if (list != null) {
                list.clear();
                list.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public class ExitViewHolder {
            public ImageView item_sign_img;
            public TextView item_sign_title, item_sign_money, item_sign_fafang;
            public RelativeLayout item_sign_root;

            public ExitViewHolder(View v) {
                item_sign_img = v.findViewById(R.id.item_sign_img);
                item_sign_title = v.findViewById(R.id.item_sign_title);
                item_sign_money = v.findViewById(R.id.item_sign_money);
                item_sign_fafang = v.findViewById(R.id.item_sign_fafang);
                item_sign_root = v.findViewById(R.id.item_sign_root);
                v.setTag(this);
            }
        }
    }
}
