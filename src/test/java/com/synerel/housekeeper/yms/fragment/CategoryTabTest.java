/*
 * Tests the category tab of MainActivity opened with type "2": the category and sub-category
 * lists, the goods list they filter, price sorting, paging and the empty view. Each test calls
 * open() first, which sets the shared fields a, t and goods. pick() clicks a list row and then
 * waits until the goods list holds an expected count, which is how the tests wait for a reload.
 * first() reads the first good's id, so ordering and filtering are checked by id.
 */
package com.synerel.housekeeper.yms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.MainActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.activity.MallDetailActivity1;
import com.synerel.housekeeper.yms.bean.GoodThingGoodsEntity;
import com.synerel.housekeeper.yms.bean.GoodThingNewEntity;

import org.junit.Test;

public class CategoryTabTest extends AppTestBase {
    private MainActivity a;
    private View t;
    /**
     * Goods adapter read by first() and pick(); reassigned when the tab's view is remade.
     */
    private BaseQuickAdapter goods;

    private void open() {
        a = start(MainActivity.class, new Intent().putExtra("type", "2"));
        t = tab(a, GoodThingFragment2.class);
        goods = list(t, R.id.dateil_rv);
        // 20 goods mean the first page has loaded; every later step depends on it.
        waitFor(() -> goods.getData().size() == 20);
    }

    private String first() {
        return ((GoodThingGoodsEntity.DataBean) goods.getData().get(0)).getC_father_goods_id();
    }

    private void pick(int rvId, int pos, int rows) {
        row((RecyclerView) t.findViewById(rvId), pos).performClick();
        // Each pick expects a known count: for example 2 goods after category 1 and 1 after its
        // second sub-category.
        waitFor(() -> goods.getData().size() == rows);
    }

    // First category and sub-category are selected and their goods shown; clicks switch; a row opens the detail.
    @Test
    public void categoriesAndGoods() {
        open();
        assertTrue(((GoodThingNewEntity.CatelistBean) list(t, R.id.classify_rv).getData().get(0)).isStatus());
        BaseQuickAdapter sub = list(t, R.id.second_classify_rv);
        assertTrue(((GoodThingNewEntity.CatelistBean.ClassTwoBean) sub.getData().get(0)).isStatus());
        // 1001 is the first good of the first sub-category.
        assertEquals("1001", first());
        row((RecyclerView) t.findViewById(R.id.dateil_rv), 1).performClick();
        Intent i = next(a);
        assertEquals(MallDetailActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("goodsid"));
        // Category 1's sub-categories now fill the same sub adapter, so its first row reads 米面粮油.
        pick(R.id.classify_rv, 1, 2);
        assertEquals("米面粮油", ((GoodThingNewEntity.CatelistBean.ClassTwoBean) sub.getData().get(0)).getProperty_name());
        assertEquals("3001", first());
        pick(R.id.second_classify_rv, 1, 1);
        assertEquals("3101", first());
    }

    // A category without sub-categories keeps the row shown; the next category clears its flag;
    // a remade view of the tab loads again.
    @Test
    public void categoryWithoutSubsThenAnother() {
        open();
        BaseQuickAdapter sub = list(t, R.id.second_classify_rv);
        GoodThingNewEntity.CatelistBean.ClassTwoBean veg = (GoodThingNewEntity.CatelistBean.ClassTwoBean) sub.getData().get(1);
        pick(R.id.second_classify_rv, 1, 2);
        // Category 3 has no sub-categories, and the sub list must keep its rows, including veg at
        // position 1.
        row((RecyclerView) t.findViewById(R.id.classify_rv), 3).performClick();
        assertEquals(veg, sub.getData().get(1));
        row((RecyclerView) t.findViewById(R.id.classify_rv), 1).performClick();
        waitFor(() -> "3001".equals(first()));
        // Switching to category 1 clears the status flag on the sub-category bean that was
        // selected earlier.
        assertFalse(veg.isStatus());
        // remakeView rebuilds the tab's view, and the fresh list must load its 20 goods again.
        t = remakeView(a, GoodThingFragment2.class);
        goods = list(t, R.id.dateil_rv);
        waitFor(() -> goods.getData().size() == 20);
    }

    // Price sort toggles ascending "1" / descending "2"; 综合 restores the plain order.
    @Test
    public void priceSortToggles() {
        open();
        t.findViewById(R.id.price_type_txt).performClick();
        // 1015 comes first after the first click and 1012 after the second, then 1015 again after
        // the third: the sort alternates.
        waitFor(() -> first().equals("1015"));
        t.findViewById(R.id.price_type_txt).performClick();
        waitFor(() -> first().equals("1012"));
        t.findViewById(R.id.price_type_txt).performClick();
        waitFor(() -> first().equals("1015"));
        t.findViewById(R.id.all_type_tv).performClick();
        // Clicking 综合 brings back 1001, the first good in the unsorted order.
        waitFor(() -> first().equals("1001"));
    }

    // Load more appends the short last page; an empty sub-category shows the empty view.
    @Test
    public void loadMoreAndEmpty() {
        open();
        RecyclerView rv = t.findViewById(R.id.dateil_rv);
        // Asking for row 20, past the 20 loaded goods, reaches the end of the list and starts
        // loading more.
        row(rv, 20);
        waitFor(() -> goods.getData().size() == 21);
        assertEquals("1021", ((GoodThingGoodsEntity.DataBean) goods.getData().get(20)).getC_father_goods_id());
        // Category 2 then its second sub-category lead to 1 good and then to none.
        pick(R.id.classify_rv, 2, 1);
        pick(R.id.second_classify_rv, 1, 0);
        // With no goods left, the one remaining item is the empty view row.
        assertEquals(1, goods.getItemCount());
        assertEquals("暂无数据", text(row(rv, 0), R.id.text_nodata));
    }
}
