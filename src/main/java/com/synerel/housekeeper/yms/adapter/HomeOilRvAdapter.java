/*
 * Mixes gas-station rows and native ad rows in one list. BaseMultiItemQuickAdapter picks the
 * layout from each entry's item type: 0 uses home_oil_item and 1 uses home_oil_ad_item. convert
 * then fills that layout based on the view type.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.HomeOilEntity;

import java.util.List;

public class HomeOilRvAdapter extends BaseMultiItemQuickAdapter<HomeOilEntity.ListBean, BaseViewHolder> {
    private List<HomeOilEntity.ListBean> infos;
    private Context context;

    public HomeOilRvAdapter(Context context, List<HomeOilEntity.ListBean> list) {
        super(list);
        // Each entry's item type must be 0 or 1, since only these two layouts are registered.
        this.addItemType(0, R.layout.home_oil_item);
        this.addItemType(1, R.layout.home_oil_ad_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOilEntity.ListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                TextView textView = helper.getView(R.id.bprice_tv);
                //设置中划线
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // For example, a distance of 2.5 shows as "导航2.5KM", and the base price 7.2 shows
                // as "国标价￥7.2". addOnClickListener sends distance_tv taps to the adapter's item
                // child click listener.
                helper.setText(R.id.oil_name_tv, item.getGasName())
                        .setText(R.id.oil_address_tv, item.getGasAddress())
                        .setText(R.id.distance_tv, "导航" + item.getDistance() + "KM")
                        .setText(R.id.oil_price_tv, item.getPrice2())
                        .setText(R.id.bprice_tv, "国标价￥" + item.getPrice1())
                        .setText(R.id.bennifit_tv, item.getPrice3())
                        .addOnClickListener(R.id.distance_tv);
                break;
            case 1:
                // Ad rows pass the container view to the entry's ad object to render; they use no
                // other field of the entry.
                item.getNativeExpressAd().render((ViewGroup) helper.getView(R.id.container));
                break;
        }
    }
}
