package com.synerel.housekeeper.yms.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.AddressEntity;

import java.util.List;

/**
 * The city list of the city popup: a title row per group (its header text) followed by its cities.
 */
public class AddressRvAdapter extends BaseSectionQuickAdapter<AddressEntity.ListBean, BaseViewHolder> {

    public AddressRvAdapter(Context context, List<AddressEntity.ListBean> list) {
        super(R.layout.item_address_city, R.layout.item_address_head, list);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AddressEntity.ListBean item) {
        helper.setText(R.id.city_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity.ListBean item) {
        helper.setText(R.id.city_name, item.t.getCityname());
    }
}
