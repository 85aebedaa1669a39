/*
 * Binds second-level category entries (ClassTwoBean) to the chips of second_classify_rv_item,
 * showing each entry's property name. Every bind sets the chip's left margin from the screen width
 * and picks a highlighted or plain look from the item's status flag. Changing the flag takes
 * effect only after the adapter is notified.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingNewEntity;
import com.synerel.housekeeper.yms.bean.PrivilegeEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

public class GoodThingClassifyAdapter extends BaseQuickAdapter<GoodThingNewEntity.CatelistBean.ClassTwoBean,BaseViewHolder>{

    private Context context;

    private List<PrivilegeEntity> infos;
    public GoodThingClassifyAdapter(Context context, List<GoodThingNewEntity.CatelistBean.ClassTwoBean> infos) {
        super(R.layout.second_classify_rv_item,infos);
        // The list goes to the base class, which binds from it; the infos field is not assigned
        // here.
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingNewEntity.CatelistBean.ClassTwoBean item) {
        int phonewidth = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)helper.getView(R.id.cate_name).getLayoutParams();
        // The cast needs cate_name's parent to be a LinearLayout. Its left margin is 3.2% of the
        // screen width, truncated: 1080 pixels gives 34.56, stored as 34.
        params.leftMargin= (int) (phonewidth*0.032);
        helper.getView(R.id.cate_name).setLayoutParams(params);
        helper.setText(R.id.cate_name,item.getProperty_name());

        // A true status gives the bg_corner_fillblue1 background with blue_2 text, and false gives
        // bg_corner_fillwhile4 with gray_33. Both are set each time so reused rows lose the
        // previous item's look.
        if(item.isStatus()){
            helper.getView(R.id.cate_name).setBackgroundResource(R.drawable.bg_corner_fillblue1);
            helper.setTextColor(R.id.cate_name,context.getResources().getColor(R.color.blue_2));

        }else {
            helper.getView(R.id.cate_name).setBackgroundResource(R.drawable.bg_corner_fillwhile4);
            helper.setTextColor(R.id.cate_name,context.getResources().getColor(R.color.gray_33));
        }




    }
}
