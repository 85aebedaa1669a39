/*
 * Supplies pages for a looping RollPagerView banner from GoodThingEntity1 banner entries.
 * getRealCount reports the entry count, and getView inflates good_thing_banner_item for a
 * position, sizes its image from the screen width and loads that entry's picture into it. Each
 * call inflates a new page view rather than reusing one.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

public class GoodThingBannerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<GoodThingEntity1.BannerBean> dataSource;
    public GoodThingBannerAdapter(Context context, List<GoodThingEntity1.BannerBean> dataSource, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Inflating against the container without attaching makes the root get layout params
        // suited to the pager while leaving it to the pager to add the view.
        View view=LayoutInflater.from(container.getContext()).inflate(R.layout.good_thing_banner_item,container,false);
        ImageView imageView =(ImageView) view.findViewById(R.id.banner_img);
        int phonewidth = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Only the height is set, to 0.334 of the screen width: 1080 pixels gives 360.72, stored
        // as 360. The cast needs banner_img's parent to be a LinearLayout.
        params.height=(int)(phonewidth*0.334);
        imageView.setLayoutParams(params);

        // Loading as a bitmap with dontAnimate shows the picture without a fade. The original
        // download is kept in the disk cache.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
        return view;
    }
}
