/*
 * Binds gun entries, nested inside an oil type of a gas-station list, to selectable chips whose
 * layout resource the caller chooses. That layout must contain a text view with id item_txt.
 * convert writes the gun name there and styles it from the item's check flag.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GasGunEntity;

import java.util.List;

public class GasGunRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean.GunListBean,BaseViewHolder>{

    private Context context;

    public GasGunRvAdapter(Context context, int dataResource, @Nullable List<GasGunEntity.ListBean.OilListBean.GunListBean> data) {
        super(dataResource, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean.GunListBean item) {

        helper.setText(R.id.item_txt,item.getGunName());

        // Both branches set background and text colour together. A recycled row that was checked
        // before is fully reset when it now shows an unchecked item; setting only one of the two
        // would leave stale styling.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.item_txt,R.drawable.btn_coner_soilorang).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.item_txt,R.mipmap.item_select).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.bg_gray_shallow));
        }


    }


}
