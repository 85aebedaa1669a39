/*
 * Shows a looping image banner whose picture URLs are held in a map keyed by page index as a
 * string. The pager starts empty, and setData supplies the map and Context and then notifies the
 * pager. getView looks up each page's URL by its position, so the map must hold keys "0", "1" and
 * so on up to one less than its size.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.HashMap;

public class GoodsDetailAdapter extends LoopPagerAdapter {

    private Context context;
    private HashMap<String,String> hashMap;

    public GoodsDetailAdapter(RollPagerView viewPager) {
        super(viewPager);
    }

    /**
     * A null map is ignored, leaving both the earlier map and the earlier Context in place. The
     * Context used by getView is only set here, so getView relies on a successful setData first.
     */
    public void setData(HashMap<String,String> data,Context context){
        if(data!=null){
            this.context=context;
            this.hashMap=data;
            notifyDataSetChanged();
        }

    }


    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // Page 3 looks up key "3". A missing key puts null into the load call.
        Glide.with(context).load(hashMap.get(position+"")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getRealCount() {
        // No pages until setData has given a map.
        return hashMap == null ? 0 : hashMap.size();
    }
}
