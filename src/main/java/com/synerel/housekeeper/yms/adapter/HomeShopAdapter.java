/*
 * Shows each coupon list entry as a picture in a home_shop_item row. convert loads the entry's
 * picture into item_img through Glide.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PrivilegeNewEntity;

import java.util.List;

public class HomeShopAdapter extends BaseQuickAdapter<PrivilegeNewEntity.CouponlistBean.ListBean, BaseViewHolder> {
    private List<PrivilegeNewEntity.CouponlistBean.ListBean> infos;
    private Context context;

    public HomeShopAdapter(Context context, List<PrivilegeNewEntity.CouponlistBean.ListBean> list) {
        super(R.layout.home_shop_item, list);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeNewEntity.CouponlistBean.ListBean item) {
        // asBitmap decodes a static bitmap, so an animated source shows one frame. fitCenter fits
        // the whole image without cropping, and ALL caching keeps both copies on disk.
        Glide.with(context)
                .load(item.getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
