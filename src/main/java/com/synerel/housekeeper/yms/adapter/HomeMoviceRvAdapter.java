/*
 * Shows each coupon list entry as a single image in a home_movice_item row. BaseQuickAdapter
 * inflates the row and calls convert, which loads the entry's picture into item_img through Glide.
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

public class HomeMoviceRvAdapter extends BaseQuickAdapter<PrivilegeNewEntity.CouponlistBean.ListBean, BaseViewHolder> {
    private List<PrivilegeNewEntity.CouponlistBean.ListBean> infos;
    private Context context;

    public HomeMoviceRvAdapter(Context context, List<PrivilegeNewEntity.CouponlistBean.ListBean> list) {
        super(R.layout.home_movice_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeNewEntity.CouponlistBean.ListBean item) {
        // fitCenter scales the whole picture to fit the view without cropping.
        // DiskCacheStrategy.ALL keeps the source and the resized copy on disk.
        Glide.with(context)
                .load(item.getPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
