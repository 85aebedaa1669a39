/*
 * Fills each merchant row of item_union: three text views from the entity's strings, and its
 * picture fetched by Glide as a bitmap, center-cropped and then rounded. The context kept from the
 * constructor serves both Glide and the dp-to-pixel step for the corner radius.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.UnionEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.glide.GlideRoundTransform;

import java.util.List;

/**
 * One merchant: picture, name, address and distance (the server gives its unit, m or km). The row click is the fragment's.
 */
public class UnionRvAdapter extends BaseQuickAdapter<UnionEntity.DataBean, BaseViewHolder> {
    private Context context;

    public UnionRvAdapter(Context context, List<UnionEntity.DataBean> list) {
        super(R.layout.item_union, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionEntity.DataBean item) {
        helper.setText(R.id.union_name, item.getName())
                .setText(R.id.union_address, item.getAddress())
                .setText(R.id.union_distance, item.getDistance());
        // Transforms run in order, so the picture fills the view before its corners are cut, with
        // a radius of 6 dp, e.g. 18 px at density 3.0. SOURCE keeps the downloaded original on
        // disk, so rebinding a recycled row needn't fetch it again.
        Glide.with(context).load(item.getPic()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 6)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.union_img));
    }
}
