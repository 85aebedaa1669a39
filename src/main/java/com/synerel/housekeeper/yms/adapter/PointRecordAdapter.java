/*
 * Binds each point record to an item_point_record row, writing its title, add time and points
 * through chained BaseViewHolder setters.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PointRecordEntity;

import java.util.List;

/**
 * One point record: its title, time and points.
 */
public class PointRecordAdapter extends BaseQuickAdapter<PointRecordEntity.ListBean, BaseViewHolder> {

    public PointRecordAdapter(Context context, List<PointRecordEntity.ListBean> list) {
        super(R.layout.item_point_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointRecordEntity.ListBean item) {
        // The getters' values go straight into the text views, so any formatting of the time or
        // points must already be in the entity.
        helper.setText(R.id.record_title, item.getTitle())
                .setText(R.id.record_time, item.getAddtime())
                .setText(R.id.record_point, item.getPoint());
    }
}
