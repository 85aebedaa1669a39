/*
 * Binds each SKU of the specs popup to an item_size chip that shows its c_goods_name. Its look is
 * chosen from isCheck. The chosen flag lives on the SKU objects themselves, so the owner flips it
 * and then notifies the adapter to redraw.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.MallDetailEntity1;

import java.util.List;

/**
 * SKU chips of the specs popup. isCheck() marks the chosen chip with a blue fill and blue text.
 */
public class SizeRvAdapter extends BaseQuickAdapter<MallDetailEntity1.DataBean.GoodsSkuBean, BaseViewHolder> {
    /**
     * Kept only to resolve the two text colors in convert.
     */
    private Context context;

    public SizeRvAdapter(Context context, List<MallDetailEntity1.DataBean.GoodsSkuBean> list) {
        super(R.layout.item_size, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailEntity1.DataBean.GoodsSkuBean item) {
        helper.setText(R.id.size_name, item.getC_goods_name());
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // previous item's look.
        if (item.isCheck()) {
            helper.getView(R.id.size_name).setBackgroundResource(R.drawable.bg_corner_fillblue1);
            helper.setTextColor(R.id.size_name, context.getResources().getColor(R.color.blue_2));
        } else {
            helper.getView(R.id.size_name).setBackgroundResource(R.drawable.bg_corner_fillwhile4);
            helper.setTextColor(R.id.size_name, context.getResources().getColor(R.color.gray_33));
        }
    }
}
