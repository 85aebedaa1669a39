/*
 * Robolectric tests of the merchant list tab that MainActivity shows when started with type "3".
 * Each test checks what the list ends up holding after paging, location, search, sorting, scope,
 * city choice or an expired session. open() must run first, because it sets the shared root and rv
 * fields that names() and await() read. await() keeps waiting until the adapter's data names equal
 * the expected string exactly, so one extra or missing row keeps it waiting.
 */
package com.synerel.housekeeper.yms.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.MainActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.RefreshDataEvent;
import com.synerel.housekeeper.yms.bean.UnionEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UnionTabTest extends AppTestBase {
    /**
     * The expected first page: ten names, each followed by a comma, in the same form that names()
     * builds.
     */
    private static final String SZ = "星光影城,老街茶餐厅,海记潮汕牛肉火锅,鲜果时光,小城烘焙,椰风奶茶,悦动健身,南岭川菜馆,一品面馆,清泉洗车,";
    private View root;
    private RecyclerView rv;

    /**
     * Fills root and rv for the other helpers; if the tab's view is replaced, rv must be set
     * again.
     */
    private MainActivity open() {
        MainActivity a = start(MainActivity.class, new Intent().putExtra("type", "3"));
        root = tab(a, UnionFragment.class);
        rv = root.findViewById(R.id.union_rv);
        return a;
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        // Reads the adapter's data list, not its rows, so the header and footer never appear; an
        // empty list gives "".
        for (Object d : ((BaseQuickAdapter) rv.getAdapter()).getData()) b.append(((UnionEntity.DataBean) d).getName()).append(',');
        return b.toString();
    }

    private void await(String names) {
        waitFor(() -> names.equals(names()));
    }

    // The re-login event reloads page 1 after paging, also in a remade view of the tab.
    @Test
    public void listsPagesAndOpensMerchant() {
        login();
        MainActivity a = open();
        await(SZ);
        // No last-known location is set in this test, so the city shown is 深圳.
        waitFor(() -> "深圳".equals(text(root, R.id.address_tv)));
        View row = row(rv, 0);
        assertEquals("514m", text(row, R.id.union_distance));
        row.performClick();
        Intent i = next(a);
        // The expected URL joins the test server's base URL, the merchant id 9 and the ssid saved
        // by login().
        assertEquals(server.baseUrl() + "page/shop?id=9&ssid=" + pref("ssid"), i.getStringExtra("webUrl"));
        // The referer is the same base URL with any single trailing slash removed.
        assertEquals(server.baseUrl().replaceAll("/$", ""), i.getStringExtra("referer"));
        // Position 10 is the load-more footer after the ten data rows; binding it makes the
        // adapter ask for page 2.
        row(rv, 10);
        await(SZ + "安心药房,");
        // Page 2 added one merchant, so the footer now sits at position 11 and shows the end text.
        waitFor(() -> "没有更多了".equals(((TextView) row(rv, 11)).getText()));
        EventBus.getDefault().post(new RefreshDataEvent(9));
        await(SZ);
        // rv is reassigned because names() reads the field; the second event checks that the
        // remade view also reloads page 1.
        rv = remakeView(a, UnionFragment.class).findViewById(R.id.union_rv);
        EventBus.getDefault().post(new RefreshDataEvent(9));
        await(SZ);
    }

    // A known position picks the nearest city and the merchants near that position.
    @Test
    public void knownLocationIsSent() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.132);
        l.setLongitude(113.323);
        // This is set before open(), so the location is already there when the tab first reads it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        open();
        await("天河城咖啡,");
    }

    /**
     * Each step waits for its list before the next click, so one request's answer cannot be
     * mistaken for another's.
     */
    @Test
    public void searchSortScopeAndCityPick() {
        open();
        await(SZ);
        EditText s = root.findViewById(R.id.li_search);
        s.setText("茶");
        // Sends the keyboard's search action, which starts the search the same way a key press
        // would.
        s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("老街茶餐厅,椰风奶茶,");
        // The short list shows its footer, which asks for page 2; let that end before the next search.
        waitFor(() -> "没有更多了".equals(((TextView) row(rv, 2)).getText()));
        s.setText("");
        s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(SZ);
        root.findViewById(R.id.distance_tv).performClick();
        // Only the first five names are checked after the distance sort.
        waitFor(() -> names().startsWith("老街茶餐厅,星光影城,海记潮汕牛肉火锅,鲜果时光,南岭川菜馆,"));
        root.findViewById(R.id.push_tv).performClick();
        await(SZ);
        root.findViewById(R.id.all_shop_txt).performClick();
        // The wider scope brings in two merchants that the default list leaves out, and still
        // shows ten per page.
        await("星光影城,老街茶餐厅,海记潮汕牛肉火锅,蛇口海鲜大排档,鲜果时光,小城烘焙,椰风奶茶,悦动健身,龙岗客家菜,南岭川菜馆,");
        root.findViewById(R.id.shop_txt).performClick();
        await(SZ);
        root.findViewById(R.id.address_tv).performClick();
        // Runs the pending main-thread work so that the city popup exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View city = row((RecyclerView) p.getContentView().findViewById(R.id.address_rv), 4);
        assertEquals("广州", text(city, R.id.city_name));
        city.performClick();
        await("北京路糖水铺,");
        assertEquals("广州", text(root, R.id.address_tv));
        assertFalse(p.isShowing());
    }

    // Result 97: re-login with the saved card, RefreshDataEvent 9 reloads the list.
    @Test
    public void expiredSessionReloadsAfterLogin() {
        // commit() writes the values before open() reads them; ssid "dead" should fail, and the
        // saved card number and password are then used to log in again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("ssid", "dead").putString("cardno", "13800000000").putString("cardpwd", "1").commit();
        open();
        await(SZ);
        assertNotEquals("dead", pref("ssid"));
    }
}
