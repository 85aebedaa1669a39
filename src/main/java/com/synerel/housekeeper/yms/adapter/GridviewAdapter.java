/*
 * Supplies a GridView with one image per URL string in list. getView inflates item_gridview only
 * when no recycled view is offered and keeps the looked-up ImageView in a ViewHolder stored as the
 * view's tag. On each call it resizes the image from the screen width and starts a Glide load.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public GridviewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.gridview_imageView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its ViewHolder in the tag, so no layout search is
            // needed.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int width = HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        // Integer division sets a third of the screen width, and the height is 60 pixels less. For
        // 1080 pixels that gives a 360 × 300 image, and the cast needs a RelativeLayout parent.
        layoutParams.height = width / 3 - 60;
        layoutParams.width = width / 3;
        viewHolder.image.setLayoutParams(layoutParams);
        // The same mipmap shows while loading and replaces the image if the load fails.
        Glide.with(context)
                .load(list.get(position))
                .placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.image);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
