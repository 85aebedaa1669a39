/*
 * Fills each row of the goodlist_listview_item layout with one goods entry. BaseQuickAdapter
 * inflates that layout per row and calls convert with the entry bound to the row. convert writes
 * the name, a struck-through original price and a sale price, both prefixed with ￥. It then sizes
 * the image square from the screen width and loads it with Glide.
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
import com.synerel.housekeeper.yms.bean.GoodThingGoodsEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.glide.GlideRoundTransform;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodThingGoodsEntity.DataBean, BaseViewHolder> {
    private List<GoodThingGoodsEntity.DataBean> infos;
    private Context context;

    public GoodsListAdapter(Context context, List<GoodThingGoodsEntity.DataBean> list) {
        super(R.layout.goodlist_listview_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingGoodsEntity.DataBean item) {
        helper.setText(R.id.name_txt, item.getC_goods_name())
                .setText(R.id.shop_rate, "￥" + item.getC_original_price());
        // Paint.setFlags replaces the view's whole paint flag set with the strike-through flag
        // rather than adding it to the existing flags.
        TextView textView = helper.getView(R.id.shop_rate);
        //设置中划线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.price_txt, "￥" + item.getC_sale_price());
        int phoneWidth = HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.item_img).getLayoutParams();
        // The image side is 23.45% of the screen width, truncated: on a 1080-pixel screen, 1080 ×
        // 0.2345 = 253.26, giving a 253 × 253 image. The cast needs item_img to sit in a
        // RelativeLayout.
        int width = (int) (phoneWidth * 0.2345);
        layoutParams.height = width;
        layoutParams.width = width;
        helper.getView(R.id.item_img).setLayoutParams(layoutParams);
        // CenterCrop runs before the rounding transform, so the corners are rounded on the cropped
        // bitmap, with a 6dp value converted to pixels.
        Glide.with(context)
                .load(item.getC_goods_image())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 6)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
