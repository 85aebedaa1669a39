package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.PointRecordAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PointsAndPrivilegesTest extends AppTestBase {
    // Page 1 of "adpoint", the end of the list asks page 2 (appended), a short page ends paging;
    // the empty view shows only while the list has no rows.
    @Test
    public void pointRecordsPage() {
        login();
        PointRecordActivity a = start(PointRecordActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        assertEquals("暂无记录", text(root, R.id.text_nodata));
        assertEquals(View.GONE, root.findViewById(R.id.button_nodata).getVisibility());
        RecyclerView rv = a.findViewById(R.id.record_rv);
        PointRecordAdapter ad = (PointRecordAdapter) rv.getAdapter();
        waitFor(() -> ad.getData().size() == 20);
        assertEquals("+30", text(row(rv, 0), R.id.record_point));
        row(rv, ad.getItemCount() - 1);
        waitFor(() -> ad.getData().size() == 25);
        assertEquals("注册奖励", ad.getData().get(24).getTitle());
        assertEquals("没有更多了", ((TextView) row(rv, ad.getItemCount() - 1)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.emptyview).getVisibility());
        // The empty view shows only for a card with no records, not beneath a short list.
        login("13900000000");
        PointRecordActivity few = start(PointRecordActivity.class, new Intent());
        waitFor(() -> ((PointRecordAdapter) ((RecyclerView) few.findViewById(R.id.record_rv)).getAdapter()).getData().size() == 3);
        assertEquals(View.GONE, few.findViewById(R.id.emptyview).getVisibility());
        login("13700000000");
        PointRecordActivity none = start(PointRecordActivity.class, new Intent());
        waitFor(() -> ReflectionHelpers.getField(none, "entity") != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyview).getVisibility());
    }

    // "getmore" by tag; "0" titles 特权列表, another tag the first item's name, no tag an empty
    // list under the plain title; unknown tag -> msg.
    @Test
    public void privilegesByTag() {
        PopularPrivilegeActivity a = start(PopularPrivilegeActivity.class, new Intent().putExtra("tag", "0"));
        ListView lv = a.findViewById(R.id.listview_popularpri);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("特权列表", title(a));
        a = start(PopularPrivilegeActivity.class, new Intent().putExtra("tag", "2"));
        ListView lv2 = a.findViewById(R.id.listview_popularpri);
        waitFor(() -> lv2.getAdapter() != null);
        assertEquals("出行特权", title(a));
        assertEquals("周二观影立减10元", text(lv2.getAdapter().getView(1, null, lv2), R.id.privilege_des));
        a = start(PopularPrivilegeActivity.class, new Intent());
        ListView none = a.findViewById(R.id.listview_popularpri);
        waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
        start(PopularPrivilegeActivity.class, new Intent().putExtra("tag", "9"));
        waitFor(() -> "没有该特权".equals(ShadowToast.getTextOfLatestToast()));
    }
}
