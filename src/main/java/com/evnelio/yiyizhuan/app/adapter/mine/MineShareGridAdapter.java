/*
 * Supplies image-only cells for the mine page's share grid, one per button, reusing views through
 * a holder kept in the view's tag. Taps are handled by the item click listener that
 * MineContentAdapter sets on the grid, not here.
 */
package com.evnelio.yiyizhuan.app.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.List;

public class MineShareGridAdapter extends BaseAdapter {

    private List<MineModel.Button> buttons;

    public MineShareGridAdapter(List<MineModel.Button> buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        // The buttons list must not be null, because this count is read without a null check.
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridShareMenuViewHolder holder;
        // Inflated views store their holder as a tag; recycled views read it back instead of
        // calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_share_gv, null);
            holder = new GridShareMenuViewHolder(convertView);
        } else {
            holder = (GridShareMenuViewHolder) convertView.getTag();
        }

        final MineModel.Button data = buttons.get(position);

        // Only the button image is bound, and a null img loads as the string "null".
        Glide.with(BaseApp.getInstance())
                .load("" + data.img)
                .into(holder.img);

        return convertView;
    }


    class GridShareMenuViewHolder {
        public ImageView img;

        public GridShareMenuViewHolder(View view) {
            img = view.findViewById(R.id.item_mine_share_gv_iv);
            view.setTag(this);
        }
    }
}
