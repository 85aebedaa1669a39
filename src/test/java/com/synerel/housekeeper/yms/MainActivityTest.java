package com.synerel.housekeeper.yms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yms.fragment.GoodThingFragment1;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    // Three tabs; the store tab is current and loads on first show; a tab label switches the page.
    @Test
    public void startShowsStoreTab() {
        MainActivity a = start(MainActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        assertEquals("商城分类联盟商家", text(root, R.id.main_tab_store) + text(root, R.id.main_tab_category) + text(root, R.id.main_tab_union));
        ViewPager pager = a.findViewById(R.id.main_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0xFFFF6A00, ((TextView) a.findViewById(R.id.main_tab_store)).getCurrentTextColor());
        BaseQuickAdapter goods = list(tab(a, GoodThingFragment1.class), R.id.goods_rv);
        waitFor(() -> goods.getData().size() == 20);
        a.findViewById(R.id.main_tab_category).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // "type" "3" (as the store tab's icon without property_id passes) makes the merchants tab current.
    @Test
    public void typeThreeOpensMerchants() {
        MainActivity a = start(MainActivity.class, new Intent().putExtra("type", "3"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(0xFFFF6A00, ((TextView) a.findViewById(R.id.main_tab_union)).getCurrentTextColor());
    }
}
