/*
 * Binds top-level gas-station entries to selectable chips, using a layout resource passed in by
 * the caller. That layout must hold an item_txt text view. convert shows the entry's oil alias
 * name and switches the chip's look on the item's check flag.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GasGunEntity;

import java.util.List;

public class GasInfoRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean,BaseViewHolder>{
    private Context context;
    public GasInfoRvAdapter(Context context, int dataResource,
                            @Nullable List<GasGunEntity.ListBean> data) {
        super(dataResource, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean item) {
        helper.setText(R.id.item_txt,item.getOilAliasName());
        // A checked item gets the btn_coner_soilorang drawable and white text, and the rest get
        // the item_select image and bg_gray_shallow text. Both are set on every bind so recycled
        // rows never keep an earlier look.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.item_txt,R.drawable.btn_coner_soilorang).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.item_txt,R.mipmap.item_select).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.bg_gray_shallow));
        }
    }
}
