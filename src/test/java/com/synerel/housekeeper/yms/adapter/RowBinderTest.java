/*
 * Binds the app's list, grid and pager adapters directly, outside their screens, and checks what
 * each row shows and does. host() sets up a bare Activity for context, a FrameLayout for views
 * that must load pictures, and a RecyclerView used only as the parent when creating holders. Beans
 * are parsed from small inline JSON with Gson, and picture URLs point at the test server. bind()
 * reuses a holder when one is passed, so a test can check that a rebind resets the previous row's
 * styling.
 */
package com.synerel.housekeeper.yms.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.PhoneNumberLoginActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

public class RowBinderTest extends AppTestBase {
    /**
     * Expected colours: WHITE on a checked gas tag and on the selected price card, SHALLOW on an
     * unchecked gas tag, MEDIUM on an unselected price card.
     */
    private static final int WHITE = 0xffffffff, SHALLOW = 0xff777777, MEDIUM = 0xff888888;
    private Activity act;
    private FrameLayout host;
    private RecyclerView rv;

    @Before
    public void host() {
        // setup() takes the activity through to resumed, so views added under host are attached to
        // a window.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(act);
        act.setContentView(host);
        // Never shown; it only serves as the parent passed to createViewHolder.
        rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    private <T> List<T> beans(String json, Class<T> c) {
        // TypeToken.getParameterized builds the type List<c> at runtime, so Gson fills beans of
        // class c. The test JSON uses single quotes and bare keys, which Gson's fromJson accepts.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, c).getType());
    }

    private String pic(String name) {
        return server.baseUrl() + "img/" + name + ".png";
    }

    // binds row pos into holder h (a new one if null), as the RecyclerView does
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter a, RecyclerView.ViewHolder h, int pos) {
        // The view type comes from the adapter for this position, so a multi-type adapter such as
        // HomeOilRvAdapter inflates the matching row layout.
        if (h == null) h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h;
    }

    // the gas tags: text from the bean, orange filled when checked, plain again when the row is reused
    @Test
    public void gasTagsStyleCheckedAndPlainRows() {
        // String.format fills %1$s with each adapter's name field; for example "gunName" gives
        // [{gunName:'92#',isCheck:true},{gunName:'95#'}]. The second bean leaves isCheck unset.
        String two = "[{%1$s:'92#',isCheck:true},{%1$s:'95#'}]";
        RecyclerView.Adapter[] adapters = {
                new GasGunRvAdapter(act, R.layout.item_gas_tag, beans(String.format(two, "gunName"),
                        GasGunEntity.ListBean.OilListBean.GunListBean.class)),
                new GasInfoRvAdapter(act, R.layout.item_gas_tag, beans(String.format(two, "oilAliasName"),
                        GasGunEntity.ListBean.class)),
                new GasInfoTypeRvAdapter(act, R.layout.item_gas_tag, beans(String.format(two, "oilName"),
                        GasGunEntity.ListBean.OilListBean.class))};
        for (RecyclerView.Adapter a : adapters) {
            RecyclerView.ViewHolder h = bind(a, null, 0);
            TextView t = h.itemView.findViewById(R.id.item_txt);
            assertEquals("92#", t.getText().toString());
            assertEquals(WHITE, t.getCurrentTextColor());
            assertFalse(t.getBackground() instanceof BitmapDrawable);
            // Rebinding the same holder to the unchecked row proves the adapter sets colour and
            // background on every bind, not only on checked rows.
            bind(a, h, 1);
            assertEquals("95#", t.getText().toString());
            assertEquals(SHALLOW, t.getCurrentTextColor());
            assertTrue(t.getBackground() instanceof BitmapDrawable);
        }
    }

    // rebate row, price card (checked with badge, then reused unchecked) and the station / ad rows
    @Test
    public void rowsBindTheirBeans() {
        // Expected picture height is the screen width times 0.2817, truncated; a 320-pixel screen
        // gives 90.
        int side = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.2817);
        View r = bind(new FragmentFuYongAdapter1(act, beans("[{title:'苹果',price_rate_money:'5',price:'99',"
                + "price_final:'89',pic:'" + pic("f1") + "'}]", FuYongFragmentEntity.ListBean.class)), null, 0).itemView;
        assertEquals("苹果", text(r, R.id.name_txt));
        // The tag text embeds price_rate_money, the struck-through ￥99 comes from price, and
        // 券后价￥89 comes from price_final.
        assertEquals("抢购成功返5金币", text(r, R.id.shop_tag));
        assertEquals("￥99", text(r, R.id.shop_rate));
        assertEquals("券后价￥89", text(r, R.id.price_txt));
        assertTrue((((TextView) r.findViewById(R.id.shop_rate)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(side, r.findViewById(R.id.item_img).getLayoutParams().height);

        GoodThingAdapter g = new GoodThingAdapter(act, beans("[{price:'30',bprice:'45',month:'3',rec:'1',isChcek:true},"
                + "{price:'10',bprice:'15',month:'1',rec:'0'}]", GoodThingEntity2.ListBean.class));
        RecyclerView.ViewHolder h = bind(g, null, 0);
        View c = h.itemView;
        // The fields are joined with | so that one assertion compares price, bprice and month.
        assertEquals("30|45|3", text(c, R.id.itme_price_tv) + "|" + text(c, R.id.itme_bprice_tv) + "|" + text(c, R.id.month_tv));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rec_iv).getVisibility());
        assertEquals(WHITE, ((TextView) c.findViewById(R.id.mark_tv)).getCurrentTextColor());
        assertEquals(WHITE, ((ColorDrawable) c.findViewById(R.id.line_v).getBackground()).getColor());
        // Row 1 goes into the same holder: rec '0' must hide the badge, and the selected white
        // colours must give way to MEDIUM.
        bind(g, h, 1);
        assertEquals("10", text(c, R.id.itme_price_tv));
        assertEquals(View.GONE, c.findViewById(R.id.rec_iv).getVisibility());
        for (int id : new int[]{R.id.text_tv1, R.id.text_tv5, R.id.month_tv, R.id.mark_tv})
            assertEquals(MEDIUM, ((TextView) c.findViewById(id)).getCurrentTextColor());
        assertEquals(MEDIUM, ((ColorDrawable) c.findViewById(R.id.line_v1).getBackground()).getColor());

        // itemType 1 selects the ad layout and itemType 0 the station layout; bind is given a null
        // holder each time, so each row gets a new holder.
        HomeOilRvAdapter o = new HomeOilRvAdapter(act, beans("[{itemType:1},{itemType:0,gasName:'中石化',gasAddress:'北路1号',"
                + "distance:'1.5',price1:'7.5',price2:'6.9',price3:'省0.6'}]", HomeOilEntity.ListBean.class));
        final int[] clicked = {-1};
        // The listener records the position it receives, so the distance click can be traced to
        // row 1.
        o.setOnItemChildClickListener((ad, v, p) -> clicked[0] = p);
        ViewGroup ad = (ViewGroup) bind(o, null, 0).itemView.findViewById(R.id.container);
        assertEquals("广告", ((TextView) ad.findViewWithTag("ad")).getText().toString());
        View s = bind(o, null, 1).itemView;
        // distance 1.5 becomes 导航1.5KM, price2 is the shown price, price1 becomes 国标价￥7.5, and
        // price3 passes through unchanged.
        assertEquals("中石化|北路1号|导航1.5KM|6.9|国标价￥7.5|省0.6", text(s, R.id.oil_name_tv) + "|" + text(s, R.id.oil_address_tv)
                + "|" + text(s, R.id.distance_tv) + "|" + text(s, R.id.oil_price_tv) + "|" + text(s, R.id.bprice_tv)
                + "|" + text(s, R.id.bennifit_tv));
        assertTrue((((TextView) s.findViewById(R.id.bprice_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        s.findViewById(R.id.distance_tv).performClick();
        assertEquals(1, clicked[0]);
    }

    // coupon tiles, grid cells and banner pages show the pictures their beans name
    @Test
    public void picturesLoadIntoRowsAndBanners() {
        List<PrivilegeNewEntity.CouponlistBean.ListBean> one = beans("[{pic:'" + pic("m1") + "'}]",
                PrivilegeNewEntity.CouponlistBean.ListBean.class);
        // Both adapters get the same one-bean list, so each row should load the m1 picture.
        View mr = bind(new HomeMoviceRvAdapter(act, one), null, 0).itemView, sr = bind(new HomeShopAdapter(act, one), null, 0).itemView;
        // The rows are attached to host before the test waits on their drawables.
        host.addView(mr);
        host.addView(sr);
        final ImageView m = mr.findViewById(R.id.item_img), s = sr.findViewById(R.id.item_img);
        waitFor(() -> m.getDrawable() != null && s.getDrawable() != null);

        GridView grid = new GridView(act);
        host.addView(grid);
        int w = act.getResources().getDisplayMetrics().widthPixels;
        final ImageView cell = new GridviewAdapter(act, new ArrayList<>(Arrays.asList(pic("g1"))))
                .getView(0, null, grid).findViewById(R.id.gridview_imageView);
        // The cell is a third of the screen wide and 60 pixels less than that high; a 320-pixel
        // screen gives 106x46.
        assertEquals(w / 3 + "x" + (w / 3 - 60), cell.getLayoutParams().width + "x" + cell.getLayoutParams().height);
        waitFor(() -> !(cell.getDrawable() instanceof BitmapDrawable));

        List<String> urls = Arrays.asList(pic("b1"), pic("b2"));
        // GoodsDetailAdapter takes its URLs as a map keyed "0" and "1"; the other four adapters
        // take the list or beans built from two.
        HashMap<String, String> map = new HashMap<>();
        map.put("0", urls.get(0));
        map.put("1", urls.get(1));
        String two = "[{pic:'" + urls.get(0) + "'},{pic:'" + urls.get(1) + "'}]";
        for (int i = 0; i < 5; i++) {
            RollPagerView roll = new RollPagerView(act);
            host.addView(roll);
            // Each pass of i builds one of five banner adapters, each on a new RollPagerView
            // attached to host.
            LoopPagerAdapter a = i == 0 ? new GifDetailBannerAdapter(act, urls, roll)
                    : i == 1 ? new GoodsDetailBannerAdapter(roll, urls, act)
                    : i == 2 ? new GoodsDetailAdapter(roll)
                    : i == 3 ? new HomeBannerAdapter(act, beans(two, PrivilegeNewEntity.BannertopBean.class), roll)
                    : new HomeBannerAdapter1(act, beans(two, PrivilegeEntity.BannerlistBean.class), roll);
            roll.setAdapter(a);
            // GoodsDetailAdapter is shown before its data, as while the detail loads.
            if (a instanceof GoodsDetailAdapter) ((GoodsDetailAdapter) a).setData(map, act);
            // Every adapter must report two real pages, whatever form its URLs arrived in.
            assertEquals(2, a.getRealCount());
            final ViewPager vp = roll.getViewPager();
            // The wait passes only once the pager has more than one child and every child, cast to
            // ImageView, has a drawable.
            waitFor(() -> {
                for (int c = 0; c < vp.getChildCount(); c++)
                    if (((ImageView) vp.getChildAt(c)).getDrawable() == null) return false;
                return vp.getChildCount() > 1;
            });
        }
    }

    // the guide page's button opens login, remembers the first start and closes the guide
    @Test
    public void guideButtonOpensLogin() {
        ViewPager vp = new ViewPager(act);
        host.addView(vp);
        List<View> pages = Arrays.asList(View.inflate(act, R.layout.guide_page, null), View.inflate(act, R.layout.guide_page, null));
        // The two drawable ids pair with the two inflated pages.
        vp.setAdapter(new GuildAdapter(act, new int[]{R.mipmap.charge_bg_normal, R.mipmap.charge_bg_select}, pages));
        // Idling the main looper lets the pager lay out and instantiate its pages before the first
        // page's image is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.charge_bg_normal, shadowOf(((ImageView) pages.get(0).findViewById(R.id.imbt_temp1)).getDrawable()).getCreatedFromResId());
        pages.get(0).findViewById(R.id.btn_login).performClick();
        assertEquals(PhoneNumberLoginActivity.class.getName(), next(act).getComponent().getClassName());
        // The default is false, so this assertion fails unless the click stored the flag.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(act).getBoolean("FIRST_LOGIN", false));
        assertTrue(act.isFinishing());
    }
}
