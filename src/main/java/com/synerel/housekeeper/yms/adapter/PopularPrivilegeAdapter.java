/*
 * Turns each privilege map into an item_privilege row for a ListView. It reuses convertView when
 * the list offers one and has Glide load the picture. Position doubles as the item id.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yms.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Privilege rows of the "getmore" list: picture ("pic"), "name" and description ("des").
 */
public class PopularPrivilegeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the owner refills it and calls notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<HashMap<String, String>> list;

    public PopularPrivilegeAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // A new row is inflated only when none is recycled, against parent without attaching it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false);
        }
        HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.privilege_name)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.privilege_des)).setText(map.get("des"));
        // Because the request is tied to the row's ImageView, a recycled row drops its earlier
        // load. SOURCE keeps the downloaded file on disk, so scrolling back does not refetch it.
        Glide.with(context).load(map.get("pic")).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().into((ImageView) convertView.findViewById(R.id.privilege_img));
        return convertView;
    }
}
