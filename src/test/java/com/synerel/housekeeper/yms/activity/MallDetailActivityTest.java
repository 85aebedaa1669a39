/*
 * Tests MallDetailActivity1 and its spec popup. open starts the screen for a goods id and waits
 * for the price; pop clicks push_tv, drains the looper and returns the newest popup's content.
 * click and pick act inside that popup. The tests cover the filled page and a buy with a chosen
 * SKU, a popup opened before the data arrives, and a count kept within the SKU's minimum and
 * maximum.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MallDetailActivityTest extends AppTestBase {
    private MallDetailActivity1 open(String id) {
        MallDetailActivity1 a = start(MallDetailActivity1.class, new Intent().putExtra("goodsid", id));
        // The currency sign shows the goods data has arrived, since fields are empty before the
        // asynchronous load.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.price_txt).startsWith("￥"));
        return a;
    }

    private View pop(MallDetailActivity1 a) {
        a.findViewById(R.id.push_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call returns the newest popup, so a popup shown after loading can be told apart
        // from an earlier one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(View pop, int id) {
        pop.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(View pop, int i) {
        // No idle is needed, as the assertions right after pick already see the new price, name
        // and count.
        row((RecyclerView) pop.findViewById(R.id.size_rv), i).performClick();
    }

    @Test
    public void goodsinfoFillsPageAndBuyOpensOrderWithSku() {
        MallDetailActivity1 a = open("1001");
        View root = a.getWindow().getDecorView();
        assertEquals("￥29.90", text(root, R.id.price_txt));
        assertEquals("￥39.90", text(root, R.id.bprice_txt));
        assertEquals("赣南脐橙", text(root, R.id.namte_txt));
        assertEquals("果肉饱满，酸甜多汁", text(root, R.id.content_txt));
        RollPagerView banner = a.findViewById(R.id.rollpageview_commoditydetail);
        assertEquals(3, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        // The intro is rendered as HTML through loadDataWithBaseURL, and that HTML holds the first
        // intro image.
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.detail_wv)).getLastLoadDataWithBaseURL().data
                .contains("img/intro1001_1.png"));
        View pop = pop(a);
        assertEquals(2, ((RecyclerView) pop.findViewById(R.id.size_rv)).getAdapter().getItemCount());
        click(pop, R.id.buy_btn);
        // Buying without a spec only toasts, and next stays null.
        assertEquals("请选择规格！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));
        pick(pop, 1);
        // Picking the second SKU switches the popup's price and name to that SKU.
        assertEquals("￥52.00", text(pop, R.id.pop_price_txt));
        assertEquals("赣南脐橙 5kg装", text(pop, R.id.goods_name_txt));
        // Raises the count from 1 to 2, hence "2" in nums.
        click(pop, R.id.add_iv);
        click(pop, R.id.buy_btn);
        Intent i = next(a);
        assertEquals(ConfirmationOrderActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("goodsid"));
        assertEquals("1001", i.getStringExtra("fatherGoodsId"));
        assertEquals("2", i.getStringExtra("nums"));
        // otherId carries the chosen SKU, while goodsid and fatherGoodsId both hold the opened
        // goods id.
        assertEquals("100102", i.getStringExtra("otherId"));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    // Specs opened before "goodsinfo" has answered are built again, with the SKUs, once it has.
    @Test
    public void specsOpenedBeforeTheDataGetTheSkus() throws Exception {
        // With the server down, goodsinfo fails and the network toast is shown.
        serverDown(true);
        MallDetailActivity1 a = start(MallDetailActivity1.class, new Intent().putExtra("goodsid", "1001"));
        waitFor(() -> "网络异常，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        View early = pop(a);
        // A popup opened before any data has no SKUs.
        assertEquals(0, ((RecyclerView) early.findViewById(R.id.size_rv)).getAdapter().getItemCount());
        click(early, R.id.cancle_iv);
        serverDown(false);
        // loadDataList is private, so reflection repeats the load once the server is up again.
        ReflectionHelpers.callInstanceMethod(a, "loadDataList");
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.price_txt).startsWith("￥"));
        // A new popup opened after the load is rebuilt with both SKUs.
        assertEquals(2, ((RecyclerView) pop(a).findViewById(R.id.size_rv)).getAdapter().getItemCount());
    }

    @Test
    public void countKeptBetweenSkuMinAndMax() {
        // Goods 1003's first SKU allows from 2 up to 6 items.
        View pop = pop(open("1003"));
        // Changing the count before a spec is chosen toasts.
        click(pop, R.id.add_iv);
        assertEquals("请选择规格！", ShadowToast.getTextOfLatestToast());
        pick(pop, 0);
        // Picking the SKU sets the count to its minimum of 2 and shows the minimum label.
        assertEquals("2", text(pop, R.id.nums_tv));
        assertEquals("【2件起售】", text(pop, R.id.min_sells_tv));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.min_sells_tv).getVisibility());
        click(pop, R.id.sub_iv);
        assertEquals("最小限购2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(pop, R.id.nums_tv));
        // From 2, four adds reach 6 and the fifth is refused with the maximum toast, so the count
        // stays 6.
        for (int k = 0; k < 5; k++) click(pop, R.id.add_iv);
        assertEquals("最大限购6", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(pop, R.id.nums_tv));
        // Subtracting from the maximum works again: 6 becomes 5.
        click(pop, R.id.sub_iv);
        assertEquals("5", text(pop, R.id.nums_tv));
    }
}
