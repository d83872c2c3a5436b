/*
 * Shows one row per ShopInfo and fills the name, type, exceed counts, address, distance and time
 * views. Tapping a row opens ShopDetailActivity with that shop's id. Each holder keeps the
 * ShopInfo it last bound, so after recycling a click opens the shop now on screen.
 */
package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.ui.home.ShopDetailActivity;

import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopVH> {
    /**
     * The list is held by reference, so callers must notify the adapter after they change it.
     */
    private List<ShopInfo> shops;

    public ShopAdapter(List<ShopInfo> shops) {
        this.shops = shops;
    }

    @Override
    public ShopVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ShopVH(v);
    }

    @Override
    public void onBindViewHolder(ShopVH holder, int position) {
        holder.setData(shops.get(position));
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class ShopVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_excess_num;
        private TextView tv_excess_total;
        private TextView tv_address;
        private TextView tv_distance;
        private TextView tv_time;

        private ShopInfo shopInfo;

        private ShopVH(View itemView) {
            super(itemView);
            // Fills the tv_ fields, which setData then writes into.
            ViewUtils.findViewIdToViews(this, itemView);
            // The listener is attached once per holder, and the shop is read when the click
            // happens, not when the listener is set.
            itemView.setOnClickListener(this);
        }

        private void setData(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
            tv_name.setText(shopInfo.getShopName());
            // A type string T with num 3 gives "T(3个灶头)".
            String typeStr = String.format(Locale.CHINA, "%s(%d个灶头)", shopInfo.getTypeStr(), shopInfo.getNum());
            tv_type.setText(typeStr);
            tv_excess_num.setText(String.valueOf(shopInfo.getExceedNum()));
            // The exceed count and the total go in two views, so 2 exceeded out of 5 reads "2" and
            // "/5".
            tv_excess_total.setText(String.format(Locale.CHINA, "/%d", shopInfo.getSbnum()));
            tv_address.setText(shopInfo.getAddress());
            tv_distance.setText(shopInfo.getDistance());
            tv_time.setText(shopInfo.getSearchTime());
        }

        @Override
        public void onClick(View v) {
            // Uses the shopInfo from the last setData, so the click follows whatever row this
            // holder now shows.
            ViewUtils.getAct(v).jumpToActivity(ShopDetailActivity.class, shopInfo.getId());
        }
    }
}
