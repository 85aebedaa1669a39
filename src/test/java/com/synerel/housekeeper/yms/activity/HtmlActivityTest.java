/*
 * Exercises HtmlActivity_RightShow1 against the test server without real web content. page starts
 * it with a url, an empty title, the server host as referer and extra key/value pairs. The tests
 * then call the WebView's client, chrome client and "bridge" interface through the shadow. They
 * cover the version parameter and injected page script, links to other apps, payment links, bridge
 * calls, the withdrawal button, back navigation and the file chooser.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Collections;

public class HtmlActivityTest extends AppTestBase {
    /**
     * The query already present makes the version parameter be appended with "&".
     */
    private String shop() {
        return server.baseUrl() + "page/shop?id=1";
    }

    private String host() {
        // Scheme and authority with no trailing slash; it serves as the referer and, with "/"
        // added, as the page's geolocation origin.
        return "http://" + Uri.parse(server.baseUrl()).getAuthority();
    }

    /** Started as UnionFragment starts it. */
    private HtmlActivity_RightShow1 page(String url, String... extras) {
        Intent i = new Intent().putExtra("webUrl", url).putExtra("title", "").putExtra("referer", host());
        // Extras must come as key, value pairs, since k steps by two and reads extras[k + 1].
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(HtmlActivity_RightShow1.class, i);
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.web_temp1);
    }


    // The page's own origin gets the session and position as quoted strings, and the location;
    // another origin gets neither.
    @Test
    public void loadsWebUrlWithVersionAndThePageScript() {
        HtmlActivity_RightShow1 a = page(shop(), "region", "福田'区");
        WebView w = web(a);
        // A url that already has a query gets "&v=1.0"; the share url at the end, which has none,
        // gets "?v=1.0".
        assertEquals(shop() + "&v=1.0", shadowOf(w).getLastLoadedUrl());
        // The shadow loads nothing, so the page-finished callback is fired by hand. The ssid is
        // empty because this test has not logged in, and the region's single quote stays as it is
        // inside double quotes.
        shadowOf(w).getWebViewClient().onPageFinished(w, shop());
        assertEquals("javascript:localStorage.setItem('ykssid',\"\");localStorage.setItem('position',\"福田'区\");",
                shadowOf(w).getLastLoadedUrl());
        // The title comes from the server for this shop; once it has arrived, the activity has
        // also loaded the stopLoading script.
        waitFor(() -> "老街茶餐厅".equals(title(a)));
        assertEquals("javascript:bridge.stopLoading();", shadowOf(w).getLastLoadedUrl());
        // For another origin the last loaded url does not change, so no session or position script
        // was sent there.
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://other.example/p");
        assertEquals("javascript:bridge.stopLoading();", shadowOf(w).getLastLoadedUrl());
        boolean[] allowed = new boolean[2];
        // The host with a trailing slash counts as the page's origin and is allowed; the other
        // origin is denied, and each callback records its allow flag in its own slot.
        shadowOf(w).getWebChromeClient().onGeolocationPermissionsShowPrompt(host() + "/", (o, allow, keep) -> allowed[0] = allow);
        shadowOf(w).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", (o, allow, keep) -> allowed[1] = allow);
        assertArrayEquals(new boolean[]{true, false}, allowed);
        String share = server.baseUrl() + "page/share";
        assertEquals(share + "?v=1.0", shadowOf(web(page(share))).getLastLoadedUrl());
    }

    @Test
    public void linksOpenTheirApps() {
        HtmlActivity_RightShow1 a = page(shop());
        WebView w = web(a);
        WebViewClient c = shadowOf(w).getWebViewClient();
        for (String u : new String[]{"weixin://wap/pay?prepayid=wx1", "alipays://platformapi/startapp?x=1",
                "imeituan://www.meituan.com/x", "didapinche://home", "tel:075583000001"}) {
            // Each of these schemes is consumed (true) and started as ACTION_VIEW with the same
            // url as data.
            assertTrue(c.shouldOverrideUrlLoading(w, u));
            Intent i = next(a);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(u, i.getDataString());
        }
        String amap = "androidamap://viewMap?lat=22.544&lon=114.059", wap = "https://wap.amap.com/?q=1";
        // With no map app installed, the app scheme is not consumed and nothing starts, while the
        // web map url is consumed and opened outside.
        assertFalse(c.shouldOverrideUrlLoading(w, amap));
        assertNull(next(a));
        assertTrue(c.shouldOverrideUrlLoading(w, wap));
        assertEquals(wap, next(a).getDataString());
        install("com.autonavi.minimap");
        // Once the map package is installed, the scheme goes straight to that package and the web
        // map url stays in the WebView.
        assertTrue(c.shouldOverrideUrlLoading(w, amap));
        assertEquals("com.autonavi.minimap", next(a).getPackage());
        assertFalse(c.shouldOverrideUrlLoading(w, wap));
        // The other map scheme is consumed and only toasts, since its app is not installed.
        assertTrue(c.shouldOverrideUrlLoading(w, "qqmap://map/marker?marker=coord:22.5,114.0"));
        assertEquals("未安装腾讯地图", ShadowToast.getTextOfLatestToast());
        // Not consumed, yet still aimed at the taobao package.
        assertFalse(c.shouldOverrideUrlLoading(w, "taobao://item.taobao.com/item.htm?id=1"));
        assertEquals("com.taobao.taobao", next(a).getPackage());
        // checkActivities(true) makes startActivity throw when no activity resolves, so the same
        // link now ends in the "not installed" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(c.shouldOverrideUrlLoading(w, "taobao://item.taobao.com/item.htm?id=1"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
        // Consumed without starting anything.
        assertTrue(c.shouldOverrideUrlLoading(w, "ctrip://wireless/hotel"));
        assertNull(next(a));
    }

    @Test
    public void ykpayPaysAndTenpayGetsTheReferer() throws Exception {
        HtmlActivity_RightShow1 a = page(shop());
        WebView w = web(a);
        WebViewClient c = shadowOf(w).getWebViewClient();
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // The tenpay page is loaded in the WebView itself with the page host as Referer header.
        assertTrue(c.shouldOverrideUrlLoading(w, tenpay));
        assertEquals(tenpay, shadowOf(w).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Referer", host()), shadowOf(w).getLastAdditionalHttpHeaders());
        String wecapp = "{'result':0,'paytype':'wecapp','appid':'wx0000000000000000','sellerid':'1900000109','prepay_id':'wx1',"
                + "'nonceStr':'n1','timeStamp':'1700000000','sign':'S1','orderno':'YM1','goods_status':'";
        for (String[] s : new String[][]{{"1", "YM1|billPay"}, {"0", "YM1"}}) {
            // The JSON is URL-encoded so it survives as one path segment after "ykpay/".
            // goods_status "1" stores the order number with "|billPay" appended, and "0" stores it
            // bare.
            assertTrue(c.shouldOverrideUrlLoading(w, server.baseUrl() + "ykpay/" + URLEncoder.encode(wecapp + s[0] + "'}", "UTF-8")));
            assertEquals(s[1], pref("orderno"));
        }
        String pay = server.baseUrl() + "page/pay?shop=1";
        String h5 = "{\"result\":0,\"paytype\":\"h5\",\"url\":\"" + pay + "\",\"referer\":\"127.0.0.9:81\"}";
        assertTrue(c.shouldOverrideUrlLoading(w, server.baseUrl() + "ykpay/" + URLEncoder.encode(h5, "UTF-8")));
        assertEquals(pay, shadowOf(w).getLastLoadedUrl());
        assertEquals("http://127.0.0.9:81", shadowOf(w).getLastAdditionalHttpHeaders().get("Referer"));
        // A nonzero result gives the parse-failure toast, and the link is still consumed.
        assertTrue(c.shouldOverrideUrlLoading(w, server.baseUrl() + "ykpay/" + URLEncoder.encode("{\"result\":1}", "UTF-8")));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeCalls() throws Exception {
        HtmlActivity_RightShow1 a = page(shop());
        WebView w = web(a);
        HtmlActivity_RightShow1.JSInterfacet b = (HtmlActivity_RightShow1.JSInterfacet) shadowOf(w).getJavascriptInterface("bridge");
        Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(() -> {   // the page calls the bridge on a thread of its own
            try {
                b.stopLoading();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        js.start();
        js.join();
        // stopLoading posts its view change to the main thread, so the looper is drained before
        // the loading view is checked; thrown stays null when the call from the other thread does
        // not throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        assertEquals(View.GONE, a.findViewById(R.id.loading_ll).getVisibility());
        b.setAgent("yms-agent");
        shadowOf(Looper.getMainLooper()).idle();
        // setAgent appends the given agent to the existing user agent after one space.
        assertTrue(w.getSettings().getUserAgentString().endsWith(" yms-agent"));
        b.scanImg();
        // scanImg asks for the camera with request code 4, and the result is answered by hand
        // below.
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] cam = {Manifest.permission.CAMERA};
        // -1 is PERMISSION_DENIED and brings up a dialog; 0 below is PERMISSION_GRANTED and starts
        // CaptureActivity for result 11002.
        a.onRequestPermissionsResult(4, cam, new int[]{-1});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        a.onRequestPermissionsResult(4, cam, new int[]{0});
        IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), f.intent.getComponent().getClassName());
        assertEquals(11002, f.requestCode);
        shadowOf(a).receiveResult(f.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "YM\"7"));
        // The scanned text is returned to the page as an escaped string literal, so YM"7 becomes
        // "YM\"7".
        assertEquals("javascript:showCodeResult(\"YM\\\"7\")", shadowOf(w).getLastLoadedUrl());
        b.goShare("老街茶餐厅", "福田区福华路18号", shop(), server.baseUrl() + "img/shop1.png");
        shadowOf(Looper.getMainLooper()).idle();
        // Without WeChat installed, sharing only toasts; after install the share popup shows and
        // closes once moments is picked.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        b.goShare("老街茶餐厅", "福田区福华路18号", shop(), server.baseUrl() + "img/shop1.png");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.li_wechatmoments).performClick();
        assertFalse(p.isShowing());
        b.goRecharge();
        Intent i = next(a);
        // goRecharge starts the charge screen and finishes this page.
        assertTrue(a.isFinishing());
        assertEquals("充值", title(start(ChargeActivity.class, i)));
    }

    @Test
    public void withdrawalNeedsWeChatSignIn() {
        // from "1" with a gold amount makes the right header button a withdrawal button.
        HtmlActivity_RightShow1 a = page(shop(), "from", "1", "gold", "12.50");
        View btn = a.findViewById(R.id.head_btn_right);
        assertEquals("提现", text(btn.getRootView(), R.id.head_btn_right));
        btn.performClick();
        // With no saved appopenid the click starts nothing.
        assertNull(next(a));
        // commit writes synchronously, so the next click sees the openid.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("appopenid", "oYM1").commit();
        btn.performClick();
        Intent i = next(a);
        assertEquals(WithdrawalActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("12.50", text(start(WithdrawalActivity.class, i).getWindow().getDecorView(), R.id.withdrawal_gold));
    }

    /** Robolectric has no WebView provider to parse a chooser's answer; this parses it as the provider does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowChooserParams {
        @Implementation
        protected static Uri[] parseResult(int code, Intent data) {
            // Cancel or no data gives null, and otherwise a one-element array holding the returned
            // data's uri.
            return code != Activity.RESULT_OK || data == null ? null : new Uri[]{data.getData()};
        }
    }

    @Test
    @Config(shadows = ShadowChooserParams.class)
    public void backWalksHistoryAndChooserReturnsTheFile() {
        HtmlActivity_RightShow1 a = page(shop());
        WebView w = web(a);
        shadowOf(w).pushEntryToHistory(shop());
        shadowOf(w).pushEntryToHistory(server.baseUrl() + "page/pay?shop=1");
        // Two history entries are pushed, so back returns true and steps back to the shop page
        // instead of closing.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(shop(), w.getOriginalUrl());
        Uri[][] got = new Uri[1][];
        // With null params the chooser still starts for REQUEST_SELECT_FILE; its result passes
        // through the shadow's parseResult into the callback.
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> got[0] = v, null));
        IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HtmlActivity_RightShow1.REQUEST_SELECT_FILE, f.requestCode);
        Uri pic = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(f.intent, Activity.RESULT_OK, new Intent().setData(pic));
        assertArrayEquals(new Uri[]{pic}, got[0]);
        // Once back has been used, the title bar's left button finishes the page.
        a.findViewById(R.id.ll_title_left).performClick();
        assertTrue(a.isFinishing());
    }
}
