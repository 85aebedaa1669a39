/*
 * Binds GoodThingEntity1.GoodslistBean entries to the same goodlist_listview_item rows that
 * GoodsListAdapter uses. For each row, convert sets the name, a struck-through original price and
 * the sale price, both prefixed with ￥. It then makes the image a square sized from the screen
 * width and loads it through Glide.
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
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.glide.GlideRoundTransform;

import java.util.List;

public class GoogThingRvAdapter extends BaseQuickAdapter<GoodThingEntity1.GoodslistBean, BaseViewHolder> {
    private List<GoodThingEntity1.GoodslistBean> infos;
    private Context context;

    public GoogThingRvAdapter(Context context, List<GoodThingEntity1.GoodslistBean> list) {
        super(R.layout.goodlist_listview_item, list);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity1.GoodslistBean item) {
        helper.setText(R.id.name_txt, item.getC_goods_name())
                .setText(R.id.shop_rate, "￥" + item.getC_original_price());
        // The original price is struck through, and the sale price stays plain.
        TextView textView = helper.getView(R.id.shop_rate);
        //设置中划线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.price_txt, "￥" + item.getC_sale_price());
        int phoneWidth = HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.item_img).getLayoutParams();
        // The side is 23.45% of the screen width, truncated: a 720-pixel screen gives 720 × 0.2345
        // = 168.84, so 168 × 168. item_img must be a child of a RelativeLayout for this cast.
        int width = (int) (phoneWidth * 0.2345);
        layoutParams.height = width;
        layoutParams.width = width;
        helper.getView(R.id.item_img).setLayoutParams(layoutParams);
        // The image is decoded as a bitmap and center-cropped before it is rounded, using a value
        // of 6dp converted to pixels. Caching SOURCE keeps the downloaded original on disk, and
        // dontAnimate shows it without a fade.
        Glide.with(context)
                .load(item.getC_goods_image())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 6)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
