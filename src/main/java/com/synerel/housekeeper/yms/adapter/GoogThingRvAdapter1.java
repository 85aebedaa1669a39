/*
 * Renders GoodThingEntity1.DataBean entries as good_thing_rv_item cards. convert strikes through
 * the base-price view, then fills the name, price, points, sales count and base price with fixed
 * Chinese suffixes. It then loads a rounded, center-cropped picture and sizes the picture and its
 * enclosing item_rl from the screen width. This keeps every card the same width with a fixed gap.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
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

public class GoogThingRvAdapter1 extends BaseQuickAdapter<GoodThingEntity1.DataBean, BaseViewHolder> {
    private List<GoodThingEntity1.DataBean> dataInfo;
    private Context context;
    private int width;

    public GoogThingRvAdapter1(Context context, @Nullable List<GoodThingEntity1.DataBean> list) {
        super(R.layout.good_thing_rv_item, list);
        this.context = context;
        width = HelpClass.dip2px(context, 3.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity1.DataBean item) {
        TextView textView = helper.getView(R.id.bprice_txt);
        //设置中划线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The labels are built by string concatenation. For example, price 9.9, score 100 and sale
        // 20 give "¥9.9元", "+100积分" and "已售20份", and a null getter value prints as "null".
        helper.setText(R.id.goods_name_txt, item.getName())
                .setText(R.id.goods_price_txt, "¥" + item.getPrice() + "元")
                .setText(R.id.points_txt, "+" + item.getScore() + "积分")
                .setText(R.id.sale_txt, "已售" + item.getSale() + "份")
                .setText(R.id.bprice_txt, "¥" + item.getBprice());
        // The corner value is 10dp converted to pixels, applied after CenterCrop so the rounding
        // follows the cropped square.
        Glide.with(context)
                .load(item.getApppic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 10)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
        int phoneWidth = HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.item_img).getLayoutParams();
        // Within convert, width is this local image side, not the width field set in the
        // constructor. A 1080-pixel screen gives 1080 × 0.4101 = 442.9, so 442.
        int width = (int) (phoneWidth * 0.4101);
        layoutParams.height = width;
        layoutParams.width = width;
        helper.getView(R.id.item_img).setLayoutParams(layoutParams);
        // item_rl gets the same width as the image, so text under the picture wraps at the
        // picture's edge. Its right margin is 2.66% of the screen, which is 28 pixels on a
        // 1080-pixel screen.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) helper.getView(R.id.item_rl).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.rightMargin = (int) (phoneWidth * 0.0266);
        helper.getView(R.id.item_rl).setLayoutParams(layoutParams1);
    }
}
