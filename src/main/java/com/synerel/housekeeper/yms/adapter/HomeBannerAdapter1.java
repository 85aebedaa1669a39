/*
 * Supplies a looping RollPagerView with banner list entries. getRealCount reports the actual
 * banner count, and getView inflates banner_item1 and loads the banner picture for that position.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PrivilegeEntity;

import java.util.List;

public class HomeBannerAdapter1 extends LoopPagerAdapter {
    private Context context;
    private List<PrivilegeEntity.BannerlistBean> dataSource;

    public HomeBannerAdapter1(Context context, List<PrivilegeEntity.BannerlistBean> dataSource, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    /**
     * Unlike HomeBannerAdapter, the picture is scaled by fitCenter to fit inside the view without
     * cropping. No disk cache strategy is set, so Glide's default applies.
     */
    @Override
    public View getView(ViewGroup container, int position) {
        //绑定布局
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item1, container, false);
        //初始化控件
        ImageView imageView = view.findViewById(R.id.banner_img);
        //设置图片
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .fitCenter()
                .dontAnimate()
                .into(imageView);

        return view;
    }


}
