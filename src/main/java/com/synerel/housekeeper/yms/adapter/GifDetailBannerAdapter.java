/*
 * Feeds a looping RollPagerView banner with images from a list of URL strings. LoopPagerAdapter
 * asks getRealCount for the number of distinct pages and getView for the page at a position. Here
 * getView uses that position directly as the list index and builds a fresh ImageView on every
 * call.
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

public class GifDetailBannerAdapter extends LoopPagerAdapter{

    private Context context;
    private List<String> dataSource;

    public GifDetailBannerAdapter(Context context, List<String> dataSource, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        // The size is read from the held list on each call. Edits to that same list show up once
        // the pager is notified.
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // The load is asynchronous, so scale type and layout params set afterwards are already in
        // place when the image arrives. FIT_XY stretches it to fill the page whatever its aspect
        // ratio.
        Glide.with(context).load(dataSource.get(position)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
