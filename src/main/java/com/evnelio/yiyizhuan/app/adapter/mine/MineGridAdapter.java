/*
 * Supplies the views for the mine page's top icon grid, one icon and title per menu entry, reusing
 * cell views through a view holder kept in the view's tag. Tapping an entry's container logs the
 * tap and passes the entry to H5UrlJumpHelper.menuClick.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.List;

public class MineGridAdapter extends BaseAdapter {

    private List<MineModel.MineMenu> list;

    public MineGridAdapter(List<MineModel.MineMenu> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid shows nothing instead of throwing.
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridMenuViewHolder gridMenuViewHolder;
        // A new view creates a holder that stores itself as the view's tag; a recycled view gets
        // the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_gv_menu, null);
            gridMenuViewHolder = new GridMenuViewHolder(convertView);
        } else {
            gridMenuViewHolder = (GridMenuViewHolder) convertView.getTag();
        }

        final MineModel.MineMenu data = list.get(position);
        // Null or empty titles show as an empty string.
        gridMenuViewHolder.title.setText(!TextUtils.isEmpty(data.title) ? "" + data.title : "");
        Glide.with(BaseApp.getInstance()).load(""+data.image).into(gridMenuViewHolder.img);
        // The listener captures this position's entry and is replaced on each bind, so recycled
        // cells open the right menu. Placeholder entries added for padding get the same listener.
        gridMenuViewHolder.grid_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e("mine_grid_item_click");
                H5UrlJumpHelper.menuClick(data);
            }
        });
        return convertView;
    }

    class GridMenuViewHolder {
        public ImageView img;
        public TextView title;
        public LinearLayout grid_ll;

        public GridMenuViewHolder(View view) {
            img = view.findViewById(R.id.gv_icon);
            title = view.findViewById(R.id.gv_title);
            grid_ll = view.findViewById(R.id.grid_ll);
            view.setTag(this);
        }
    }
}
