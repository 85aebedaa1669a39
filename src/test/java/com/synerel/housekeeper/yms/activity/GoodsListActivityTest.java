/*
 * Tests the goods search list. rv is set at the start of each test and rows reads the adapter's
 * data from it. The first test runs a search: an empty search toasts, a keyword yields two rows,
 * tapping one opens MallDetailActivity1 with its goods id, and cancel finishes. The second test
 * opens the list from a store icon with property_id and name and checks that paging adds the 21st
 * good and then the end footer.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingGoodsEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GoodsListActivityTest extends AppTestBase {
    /**
     * Must be assigned before rows or row is used; each test sets it right after start.
     */
    private RecyclerView rv;

    private List<GoodThingGoodsEntity.DataBean> rows() {
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void searchesOpensRowAndCancels() {
        GoodsListActivity a = start(GoodsListActivity.class, new Intent());
        rv = a.findViewById(R.id.goods_list_rv);
        EditText e = a.findViewById(R.id.edit_search);
        // Simulates the keyboard's search key while the box is still empty.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索文字", ShadowToast.getTextOfLatestToast());
        e.setText("苹果");
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows().size() == 2);
        // Second result row; its goods id is the one the detail intent must carry.
        View row = row(rv, 1);
        assertEquals("新疆阿克苏苹果", text(row, R.id.name_txt));
        assertEquals("￥39.00", text(row, R.id.price_txt));
        row.performClick();
        Intent i = next(a);
        assertEquals(MallDetailActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("1021", i.getStringExtra("goodsid"));
        a.findViewById(R.id.text_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    // Opened from a store icon: page 1 and the next page both stay within property 11 (21 goods);
    // the next page lost to the network is asked again, not skipped.
    @Test
    public void propertyFilterHoldsWhilePaging() throws Exception {
        GoodsListActivity a = start(GoodsListActivity.class, new Intent().putExtra("property_id", "11").putExtra("name", "水果"));
        rv = a.findViewById(R.id.goods_list_rv);
        // findViewById on a view matches the view itself, so text can read the search box
        // directly; the name extra fills it.
        assertEquals("水果", text(a.findViewById(R.id.edit_search), R.id.edit_search));
        waitFor(() -> rows().size() == 20);
        // Called only after the first page's 20 rows are in, so the next load is the second page.
        lostPageRetried(rv, 20);
        waitFor(() -> rows().size() > 20);
        // 20 from the first page plus 1 from the second gives 21 goods for property 11.
        assertEquals(21, rows().size());
        assertEquals("1021", rows().get(20).getC_father_goods_id());
        // Position 21 is one past the last good, which is the load-more footer showing the end
        // text.
        assertEquals("没有更多了", ((TextView) row(rv, 21)).getText());
    }
}
