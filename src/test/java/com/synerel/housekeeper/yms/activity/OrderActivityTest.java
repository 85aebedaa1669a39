/*
 * Tests the order confirmation screen ConfirmationOrderActivity1. order starts it with the extras
 * MallDetailActivity1 sends and waits until the total detail shows a real amount. The first test
 * checks the order line, the default address and the repricing after another address is picked in
 * ReceiptaddressActivity. The second checks that submitting needs WeChat and then follows the
 * server's paytype; the third shows that without a login the screen opens the login screen.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.PhoneNumberLoginActivity;
import com.synerel.housekeeper.yms.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class OrderActivityTest extends AppTestBase {
    /** Opens the order screen with the extras MallDetailActivity1 passes; waits for the priced total. */
    private ConfirmationOrderActivity1 order(String father, String sku, String nums) {
        ConfirmationOrderActivity1 a = start(ConfirmationOrderActivity1.class, new Intent().putExtra("goodsid", father)
                .putExtra("fatherGoodsId", father).putExtra("nums", nums).putExtra("otherId", sku).putExtra("type", 1));
        // The regex wants a digit right after the currency sign, which only holds once the
        // server's priced total is in.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.total_detail_txt).matches("\\(商品金额￥\\d.*"));
        return a;
    }

    @Test
    public void orderLinesDefaultAddressAndPickedAddressReprices() {
        // login gives the session the order request needs; the expired-session test leaves it out.
        login();
        ConfirmationOrderActivity1 a = order("1001", "100101", "2");
        View root = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.recycleview_order);
        // One SKU gives a single order line.
        assertEquals(1, rv.getAdapter().getItemCount());
        View line = row(rv, 0);
        assertEquals("赣南脐橙 2.5kg装", text(line, R.id.order_goods_name));
        assertEquals("￥29.90", text(line, R.id.order_goods_price));
        assertEquals("x2", text(line, R.id.order_goods_nums));
        // 29.90 × 2 = 59.80 with the default address, so no freight is added there.
        assertEquals("￥59.80", text(root, R.id.tv_Totalprice));
        assertEquals("收货人：张三    13800000001", text(root, R.id.ReceivePersonNameAndPhone));
        assertEquals("广东省深圳市福田区福华路18号", text(root, R.id.ReceivePersonAddress));
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_defaultadress).getVisibility());

        a.findViewById(R.id.addressInfo).performClick();
        ShadowActivity.IntentForResult ir = shadowOf(a).getNextStartedActivityForResult();
        // The address screen is started for result with type "1", the mode in which a tap picks an
        // address.
        assertEquals("1", ir.intent.getStringExtra("type"));
        ReceiptaddressActivity r = start(ReceiptaddressActivity.class, ir.intent);
        ListView list = r.findViewById(R.id.receipt_address_list);
        // Three saved addresses; the third is the non-default one picked below.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View item = list.getAdapter().getView(2, null, list);
        assertEquals("王五    13800000003", text(item, R.id.receipt_item_name));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区解放南路5号", text(item, R.id.receipt_item_address));
        list.performItemClick(item, 2, 2);
        // Tapping an item sets RESULT_OK with the address and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
        // Robolectric does not deliver results, so the address screen's result intent is handed
        // back by hand.
        shadowOf(a).receiveResult(ir.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        waitFor(() -> text(root, R.id.tv_Totalprice).equals("￥79.80"));
        // The picked address adds freight: 59.80 + 20.00 = 79.80.
        assertEquals("(商品金额￥59.80,  运费￥20.00)", text(root, R.id.total_detail_txt));
        assertEquals("收货人：王五    13800000003", text(root, R.id.ReceivePersonNameAndPhone));
        // The default marker is hidden once a non-default address is used.
        assertEquals(View.GONE, a.findViewById(R.id.text_defaultadress).getVisibility());
    }

    @Test
    public void submitNeedsWeChatThenPaysByPaytype() {
        login();
        ConfirmationOrderActivity1 a = order("1001", "100101", "1");
        a.findViewById(R.id.cart_shopp_moular).performClick();
        // Submitting without WeChat installed only toasts.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        a.findViewById(R.id.cart_shopp_moular).performClick();
        waitFor(() -> pref("orderno").startsWith("YM"));
        // For goods 1001 the order number is saved and the WebView loads nothing.
        assertNull(shadowOf((WebView) a.findViewById(R.id.charge_web)).getLastLoadedUrl());

        // Goods 1003 gets the h5 paytype, so the pay page opens in the WebView instead.
        ConfirmationOrderActivity1 b = order("1003", "100301", "2");
        b.findViewById(R.id.cart_shopp_moular).performClick();
        ShadowWebView web = shadowOf((WebView) b.findViewById(R.id.charge_web));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().startsWith(server.baseUrl() + "page/pay?orderno=YM"));
        // The Referer is the server base without its trailing slash, hence the "/" added before
        // comparing.
        assertEquals(server.baseUrl(), web.getLastAdditionalHttpHeaders().get("Referer") + "/");
    }

    @Test
    public void expiredSessionOpensLogin() {
        ConfirmationOrderActivity1 a = start(ConfirmationOrderActivity1.class, new Intent().putExtra("goodsid", "1001")
                .putExtra("fatherGoodsId", "1001").putExtra("nums", "1").putExtra("otherId", "100101").putExtra("type", 1));
        // With no login the start is asynchronous, and peek waits without taking the intent, so
        // next can still read it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PhoneNumberLoginActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
