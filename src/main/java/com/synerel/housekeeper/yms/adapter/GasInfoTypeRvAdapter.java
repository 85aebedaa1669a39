/*
 * Binds the oil types listed under one gas-station entry to selectable chips in a caller-chosen
 * layout that must contain item_txt. convert shows the oil name and restyles the chip from the
 * item's check flag, so whatever toggles that flag must notify the adapter for the change to
 * appear.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GasGunEntity;

import java.util.List;

public class GasInfoTypeRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean,BaseViewHolder>{

    private Context context;
    public GasInfoTypeRvAdapter(Context context, int dataResource,
                                @Nullable List<GasGunEntity.ListBean.OilListBean> data) {
        super(dataResource, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean item) {
        helper.setText(R.id.item_txt,item.getOilName());
        // Background and text colour change as a pair in each branch, because holders are reused
        // across positions. A checked type gets the filled drawable with white text, and an
        // unchecked one gets the item_select image with light gray text.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.item_txt,R.drawable.btn_coner_soilorang).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.item_txt,R.mipmap.item_select).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.bg_gray_shallow));
        }


    }
}
