/*
 * Binds each FuYongFragmentEntity list entry to one row of fuyong_recycleview_item1.
 * BaseQuickAdapter calls convert once per visible position with that position's item. convert
 * fills the title, a reward label, a struck-through original price and the final price, then sizes
 * and loads the product picture. The Context given to the constructor is used both for the
 * screen-width lookup and by Glide.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.FuYongFragmentEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.glide.GlideRoundTransform;

import java.util.List;

public class FragmentFuYongAdapter1 extends BaseQuickAdapter<FuYongFragmentEntity.ListBean,BaseViewHolder>{

    private Context context;
    private List<FuYongFragmentEntity.ListBean> infos;

    public FragmentFuYongAdapter1(Context context, List<FuYongFragmentEntity.ListBean> infos) {
        // The row layout is fixed here, and the list goes to the base class, which binds rows from
        // it.
        super(R.layout.fuyong_recycleview_item1,infos);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuYongFragmentEntity.ListBean item) {

        helper.setText(R.id.name_txt,item.getTitle());
        helper.setText(R.id.shop_tag,"抢购成功返"+item.getPrice_rate_money()+"金币");
        helper.setText(R.id.shop_rate,"￥"+item.getPrice());

        TextView txt2 = helper.getView(R.id.shop_rate);
        txt2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        helper.setText(R.id.price_txt,"券后价￥"+item.getPrice_final());

        int phonewidth= HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) helper.getView(R.id.item_img).getLayoutParams();
        // The picture is made square, each side 0.2817 of the screen width truncated to int: a
        // 1080-pixel-wide screen gives 304.236, stored as 304. The cast needs item_img's parent to
        // be a RelativeLayout.
        params.height=params.width= (int) (phonewidth*0.2817);
        helper.getView(R.id.item_img).setLayoutParams(params);

        // Center-crop runs before the rounded-corner transform, so the 6 dp corners, converted to
        // pixels for the device density, are cut on the cropped square. SOURCE caching keeps the
        // original download on disk.
        Glide.with(context).load(item.getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context),new GlideRoundTransform(context, HelpClass.dip2px(context,6)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));


    }
}
