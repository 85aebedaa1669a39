/*
 * Binds GoodThingEntity2 list entries to rows of goodthing_life_item_layout. Each row shows price,
 * second price and month texts, a recommendation marker and a selected or unselected look. The
 * look follows the item's isChcek flag, so code that toggles it must notify the adapter before
 * rows restyle. The two left margins are recomputed from the screen width on every bind.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingEntity2;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

public class GoodThingAdapter extends BaseQuickAdapter<GoodThingEntity2.ListBean,BaseViewHolder> {
    private Context context;
    private List<GoodThingEntity2.ListBean> infos;


    public GoodThingAdapter(Context context, List<GoodThingEntity2.ListBean> data) {
        super(R.layout.goodthing_life_item_layout, data);
        // The list is also kept in infos, which is the same reference the base class binds from.
        infos=data;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity2.ListBean item) {
         helper.setText(R.id.itme_price_tv,item.getPrice());
        helper.setText(R.id.itme_bprice_tv,item.getBprice());
        helper.setText(R.id.month_tv,item.getMonth());


        // rec must be exactly the string "1" to pass true to setGone. Any other value, null
        // included, passes false, because equals is called on the literal.
        if("1".equals(item.getRec())){
            helper.setGone(R.id.rec_iv,true);
        }else{
            helper.setGone(R.id.rec_iv,false);
        }

        // Selected rows turn every text, both divider lines and the mark white over the
        // charge_bg_select image. Both branches name the same set of views, so a recycled row
        // switching state gets every colour replaced; a view styled in only one branch would keep
        // its earlier colour.
        if(item.isChcek()){
            helper.setTextColor(R.id.text_tv1,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.text_tv2,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.text_tv4,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.itme_price_tv,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.itme_bprice_tv,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.month_tv,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.text_tv5,context.getResources().getColor(R.color.white));

            helper.setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.white));
            helper.setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.item_ll,R.mipmap.charge_bg_select);



        }else {
            helper.setTextColor(R.id.text_tv1,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.text_tv2,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.text_tv4,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.itme_price_tv,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.itme_bprice_tv,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.month_tv,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.text_tv5,context.getResources().getColor(R.color.gray_medium));


            helper.setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.gray_medium));
            helper.setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.gray_medium));
            helper.setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.gray_medium));
            helper.setBackgroundRes(R.id.item_ll,R.mipmap.charge_bg_normal);
        }

        RelativeLayout relativeLayout=helper.getView(R.id.money_rl);
        LinearLayout.LayoutParams params1= (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        // The cast requires money_rl's parent to be a LinearLayout. Its left margin is 5% of the
        // screen width, truncated: 1080 pixels gives 54.
        params1.leftMargin= (int) (HelpClass.getPhoneWidth(context) * 0.05);
        relativeLayout.setLayoutParams(params1);

        LinearLayout linearLayout=helper.getView(R.id.time_ll);
        LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        // time_ll's left margin is 4.5% of the screen width: 1080 × 0.045 = 48.6, stored as 48.
        params2.leftMargin= (int) (HelpClass.getPhoneWidth(context) * 0.045);
        linearLayout.setLayoutParams(params2);
     }
}
