/*
 * Binds each goods map of the order to an item_order_goods row showing name, price, count and
 * picture. ViewHolder looks up the four views once per row, and onBindViewHolder fills them for
 * the current position. The list is held by reference, so its owner has to notify the adapter
 * after changing it.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yms.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order lines of the confirmation screen: one "goods" row of the orderinfo answer each, with
 * its picture, name, sale price and count.
 */
public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    public OrderRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> map = list.get(position);
        holder.name.setText(map.get("c_goods_name"));
        // The strings are shown as received, with no number formatting: c_sale_price "12.50"
        // becomes ￥12.50 and nums "2" becomes x2.
        holder.price.setText("￥" + map.get("c_sale_price"));
        holder.nums.setText("x" + map.get("nums"));
        // Glide ties the request to the ImageView and replaces any earlier one when the row is
        // recycled. dontAnimate skips the fade, and SOURCE keeps the downloaded data on disk for
        // later binds.
        Glide.with(context).load(map.get("c_goods_image")).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price, nums;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.order_goods_img);
            name = (TextView) view.findViewById(R.id.order_goods_name);
            price = (TextView) view.findViewById(R.id.order_goods_price);
            nums = (TextView) view.findViewById(R.id.order_goods_nums);
        }
    }
}
