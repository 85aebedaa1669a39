/*
 * Opens the goods detail screen for goods 1002. It checks that the server's answer fills the
 * price, original price, name, text, sold count, a three-image banner and two intro image rows. It
 * then checks that push_tv starts ConfirmationOrderActivity1 with the goods id and type 1, and
 * that the back image finishes the screen.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;

import org.junit.Test;

public class GoodsDetailActivityTest extends AppTestBase {
    @Test
    public void goodsinfoFillsPageAndPushOpensOrder() {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("goodsid", "1002"));
        View root = a.getWindow().getDecorView();
        // Fields are filled only after the asynchronous load, so the test waits for the currency
        // sign before it compares values.
        waitFor(() -> text(root, R.id.price_txt).startsWith("￥"));
        assertEquals("￥35.80", text(root, R.id.price_txt));
        assertEquals("商品原价￥45.00", text(root, R.id.bprice_txt));
        assertEquals("烟台红富士苹果", text(root, R.id.namte_txt));
        assertEquals("脆甜爽口", text(root, R.id.content_txt));
        assertEquals("已售980份", text(root, R.id.sold_nums_txt));
        RollPagerView banner = a.findViewById(R.id.rollpageview_commoditydetail);
        // getRealCount counts the banner images themselves, not the looping page count the
        // ViewPager works with.
        assertEquals(3, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.metarial_detail_rv)).getAdapter();
        assertEquals(2, rows.getData().size());
        // The second intro row's data ends with the second intro image path, so rows follow the
        // server's order.
        assertTrue(rows.getData().get(1).toString().endsWith("img/intro1002_2.png"));
        a.findViewById(R.id.push_tv).performClick();
        // The intent is only recorded; the order screen is not started here.
        Intent i = next(a);
        assertEquals(ConfirmationOrderActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("goodsid"));
        assertEquals(1, i.getIntExtra("type", 0));
        a.findViewById(R.id.image_back).performClick();
        assertTrue(a.isFinishing());
    }
}
