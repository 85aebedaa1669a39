/*
 * Supplies a looping RollPagerView with one stretched image page per URL in the list given at
 * construction. getRealCount gives the page count, and getView creates a new ImageView for a
 * position and starts loading that position's URL into it.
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

import java.util.List;

public class GoodsDetailBannerAdapter extends LoopPagerAdapter {

    private List<String> infos;
    private Context context;
    public GoodsDetailBannerAdapter(RollPagerView viewPager,List<String> urls,Context context) {
        super(viewPager);
        infos=urls;
        this.context=context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // The position indexes the list directly, and the original image is kept in the disk
        // cache. FIT_XY stretches the picture to the page, ignoring aspect ratio.
        Glide.with(context).load(infos.get(position)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
         return imageView;
    }

    @Override
    public int getRealCount() {
        return infos.size();
    }
}
