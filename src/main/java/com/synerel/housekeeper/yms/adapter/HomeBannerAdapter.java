/*
 * Feeds a looping RollPagerView with top banners. getRealCount gives the number of actual banners
 * for the looping base adapter. getView inflates banner_item for a position and loads that
 * banner's picture with Glide.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PrivilegeNewEntity;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<PrivilegeNewEntity.BannertopBean> dataSource;

    public HomeBannerAdapter(Context context,  List<PrivilegeNewEntity.BannertopBean> dataSource,RollPagerView viewPager) {
        super(viewPager);
        this.context=context;
        this.dataSource=dataSource;
    }

    @Override
    public int getRealCount() {
        // This count bounds the position getView receives, so every banner must have an entry
        // here.
        return dataSource.size();
    }

    /**
     * A new view is inflated on each call. DiskCacheStrategy.ALL keeps both the original and the
     * resized image on disk, and dontAnimate skips the fade.
     */
    @Override
    public View getView(ViewGroup container, int position) {
        //绑定布局
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item, container, false);
        //初始化控件
        ImageView imageView =  view.findViewById(R.id.banner_img);
        //设置图片
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);

        return view;
    }


}
