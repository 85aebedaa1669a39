/*
 * Binds each AddressEntity of the hot-city grid to an item_hot_city cell and shows the city name
 * read through getLoc().
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.AddressEntity;

import java.util.List;

/**
 * The hot-city grid above the city list; each cell shows a city name.
 */
public class AddressRvHeadAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressRvHeadAdapter(Context context, List<AddressEntity> list) {
        // BaseQuickAdapter counts the items and supplies them from this list; convert fills one
        // cell at a time.
        super(R.layout.item_hot_city, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.hot_city_name, item.getLoc().getCityname());
    }
}
