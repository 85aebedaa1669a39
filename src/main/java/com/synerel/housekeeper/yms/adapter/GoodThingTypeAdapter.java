/*
 * Binds top-level categories to rows of good_thing_type_rv_item, showing each category's property
 * name. The item's status flag drives three things together: the tag_view marker, the row
 * background and the text colour.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingNewEntity;

import java.util.List;

public class GoodThingTypeAdapter extends BaseQuickAdapter<GoodThingNewEntity.CatelistBean,BaseViewHolder>{
    private Context context;

    /**
     * The list comes first and the Context second.
     */
    public GoodThingTypeAdapter( @Nullable List<GoodThingNewEntity.CatelistBean> data,Context context) {
        super(R.layout.good_thing_type_rv_item, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingNewEntity.CatelistBean item) {
        helper.setText(R.id.item_tv,item.getProperty_name());

        // Selected rows pass true to setGone for tag_view and get a white background with black_13
        // text. Unselected rows pass false, with white_2 behind gray_33 text. Every property is
        // set in both branches, so reused rows are fully restyled.
        if(item.isStatus()){
            helper.setGone(R.id.tag_view,true);
            helper.getView(R.id.item_ll).setBackgroundResource(R.color.white);
            helper.setTextColor(R.id.item_tv,context.getResources().getColor(R.color.black_13));


        }else {
            helper.setGone(R.id.tag_view,false);
            helper.getView(R.id.item_ll).setBackgroundResource(R.color.white_2);
            helper.setTextColor(R.id.item_tv,context.getResources().getColor(R.color.gray_33));

        }

    }
}
