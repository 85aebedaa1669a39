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
import com.synerel.housekeeper.yms.bean.UnionEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

/**
 * Looping banner of the merchants tab; each page shows the getPic() image of one BannerBean.
 */
public class UnionBannerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<UnionEntity.BannerBean> dataSource;

    public UnionBannerAdapter(Context context, List<UnionEntity.BannerBean> dataSource, RollPagerView viewPager) {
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_union_banner, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.union_banner_img);
        // A third of the screen width high, as the store tab's banner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = (int) (HelpClass.getPhoneWidth(context) * 0.334);
        imageView.setLayoutParams(params);
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
        return view;
    }
}
