/*
 * Tests the store tab of MainActivity, fed by the server's "store" answer: the banner, icon row,
 * shop row and goods list, where each click leads and with which extras, paging with refresh, and
 * recovery from a stale session. click() performs a click and returns the intent the activity
 * started next, so each navigation check is a click followed by a compare. Tests wait on the goods
 * list size before reading rows: 20 for a first page, 27 once the short second page is appended.
 */
package com.synerel.housekeeper.yms.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.MainActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.activity.GoodsDetailActivity;
import com.synerel.housekeeper.yms.activity.GoodsListActivity;
import com.synerel.housekeeper.yms.activity.MallDetailActivity1;
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.bean.RefreshDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class StoreTabTest extends AppTestBase {
    private Intent click(MainActivity a, View v) {
        v.performClick();
        return next(a);
    }

    // "store" fills banner, icons, shop row and goods; each opens the screen its callers expect.
    @Test
    public void storeFillsAndOpens() {
        MainActivity a = start(MainActivity.class, new Intent());
        View t = tab(a, GoodThingFragment1.class);
        BaseQuickAdapter goods = list(t, R.id.goods_rv);
        waitFor(() -> goods.getData().size() == 20);
        // The banner adapter loops, so getRealCount gives the 3 banner entries rather than the
        // pager's own count.
        assertEquals(3, ((LoopPagerAdapter) ((RollPagerView) t.findViewById(R.id.banner_vp)).getViewPager().getAdapter()).getRealCount());
        RecyclerView icons = t.findViewById(R.id.muen_rv);
        assertEquals(5, icons.getAdapter().getItemCount());
        View icon = row(icons, 0);
        assertEquals("水果", text(icon, R.id.recycle_tv));
        Intent i = click(a, icon);
        assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
        // The first icon carries property_id 11 and its own name as extras.
        assertEquals("11", i.getStringExtra("property_id"));
        assertEquals("水果", i.getStringExtra("name"));
        // The fifth icon, at position 4, opens MainActivity with type "3" instead of a goods list.
        i = click(a, row(icons, 4));
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("type"));
        RecyclerView shops = t.findViewById(R.id.shop_rv);
        assertEquals("赣南脐橙", ((GoodThingEntity1.DataBean) list(t, R.id.shop_rv).getData().get(0)).getName());
        i = click(a, row(shops, 1));
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        // Shop row 1 opens GoodsDetailActivity while goods row 2 opens MallDetailActivity1; both
        // pass goodsid.
        assertEquals("1002", i.getStringExtra("goodsid"));
        View r = row((RecyclerView) t.findViewById(R.id.goods_rv), 2);
        assertEquals("海南香蕉", text(r, R.id.name_txt));
        i = click(a, r);
        assertEquals(MallDetailActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("1003", i.getStringExtra("goodsid"));
        assertEquals(GoodsListActivity.class.getName(), click(a, t.findViewById(R.id.li_search)).getComponent().getClassName());
    }

    // Load more appends the short page 2 (a page lost to the network is asked again) and ends paging;
    // pull to refresh and the re-login event replace it with page 1; a remade tab view keeps its rows.
    @Test
    public void pagingAndRefresh() throws Exception {
        MainActivity a = start(MainActivity.class, new Intent());
        View t = tab(a, GoodThingFragment1.class);
        RecyclerView rv = t.findViewById(R.id.goods_rv);
        BaseQuickAdapter goods = list(t, R.id.goods_rv);
        waitFor(() -> goods.getData().size() == 20);
        // Starts loading page 2 from row 20; the wait below needs 27 goods, so the retried request
        // must land.
        lostPageRetried(rv, 20);
        waitFor(() -> goods.getData().size() == 27);
        assertEquals("原木抽纸", ((GoodThingEntity1.GoodslistBean) goods.getData().get(26)).getC_goods_name());
        // Position 27, right after the 27 goods, holds the end footer.
        assertEquals("没有更多了", ((TextView) row(rv, 27)).getText().toString());
        SwipeRefreshLayout srl = t.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        waitFor(() -> goods.getData().size() == 20);
        assertEquals("赣南脐橙", ((GoodThingEntity1.GoodslistBean) goods.getData().get(0)).getC_goods_name());
        // Page 2 is loaded again so the event below has a longer list to cut back to 20.
        row(rv, 20);
        waitFor(() -> goods.getData().size() == 27);
        // The RefreshDataEvent also brings the list back to page 1.
        EventBus.getDefault().post(new RefreshDataEvent(7));
        waitFor(() -> goods.getData().size() == 20);
        // The remade view must show 20 rows at once, with no wait, which shows the tab keeps its
        // rows.
        assertEquals(20, list(remakeView(a, GoodThingFragment1.class), R.id.goods_rv).getData().size());
    }

    // A stale session: "store" answers 97, the app logs in again with the saved card and reloads.
    @Test
    public void staleSessionReloginReloads() {
        // commit() writes synchronously, so the bogus ssid and the saved card are in place before
        // the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ssid", "bogus").putString("cardno", "13800000000").putString("cardpwd", "123456").commit();
        MainActivity a = start(MainActivity.class, new Intent());
        BaseQuickAdapter goods = list(tab(a, GoodThingFragment1.class), R.id.goods_rv);
        waitFor(() -> goods.getData().size() == 20);
        // The bogus ssid must have been replaced by the 32-character value from the new login.
        assertEquals(32, pref("ssid").length());
    }
}
