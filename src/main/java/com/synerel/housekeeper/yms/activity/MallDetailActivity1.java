/*
 * Shows a product detail page and a spec-choosing popup for buying it. The parent goods id from
 * the launching Intent is posted to the "goodsinfo" endpoint. The parsed response fills a
 * full-width image carousel, the price and name texts, and a WebView that renders the HTML body.
 * Tapping push_tv opens the popup, which lists the SKUs from that same response. Picking a SKU
 * sets the shown price, the image and the quantity bounds; the plus and minus buttons keep the
 * quantity inside those bounds, and buy starts ConfirmationOrderActivity1. goodsDetailEntity is
 * shared between the network callback and the popup, while sizeInfo, sizePos and nums are shared
 * by the popup's handlers.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.GoodsDetailBannerAdapter;
import com.synerel.housekeeper.yms.adapter.GoodsDetailRvAdapter;
import com.synerel.housekeeper.yms.adapter.SizeRvAdapter;
import com.synerel.housekeeper.yms.bean.MallDetailEntity1;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.glide.GlideRoundTransform;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yms.widgets.CustomPopWindow;
import com.synerel.housekeeper.yms.widgets.recyclermanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup view fields stay null until showSpecsPop first inflates specs_pop_layout; page view fields
 * are bound in initViews.
 */
public class MallDetailActivity1 extends BaseActivity {
    private String goodsid = "";
    /**
     * Sent as c_father_goods_id in the detail request and forwarded to the order screen as
     * "fatherGoodsId"; it stays "" until initVariables reads the Intent.
     */
    private String fatherGoodsId = "";
    private TextView mPushTv;
    private RollPagerView mRollpageviewCommoditydetail;
    private TextView mPriceTxt;
    private TextView mPriceTipsTxt;
    private TextView mSoldNumsTxt;
    private TextView mBpriceTxt;
    private TextView mNamteTxt;
    private TextView mContentTxt;
    private TextView pointsTxt;
    private RecyclerView detailRv;
    private RecyclerView mSizeRv;
    private ImageView imageBack;
    /**
     * Last parsed response, null until a response parses; showSpecsPop reads its data when it
     * builds the popup.
     */
    private MallDetailEntity1 goodsDetailEntity;
    private GoodsDetailBannerAdapter goodsDetailAdapter;
    /**
     * Same list instance the banner adapter was given, so setData appends to it and notifies
     * rather than replacing it.
     */
    private List<String> picinfo;
    private CustomPopWindow specsPop;
    private View specsView;
    private ImageView mCancleIv;
    private RelativeLayout mGoodsRl;
    private ImageView mItemImg;
    private TextView mGoodsNameTxt;
    private TextView mShopRate;
    private TextView popPriceTxt;

    private TextView mShopTag;
    private TextView mShopTag1;
    private ImageView mAddIv;
    private TextView mNumsTv;
    private ImageView mSubIv;
    private TextView mBuyBtn;
    //素材详情集合
    private List<String> infos;
    private SizeRvAdapter sizeRvAdapter;
    private TextView minSellsTv;
    /**
     * Selected quantity, 0 until a SKU is picked and then kept in [min_nums, max_nums]; e.g. min 2
     * and max 5 start it at 2, three plus taps reach 5, and a fourth only toasts "最大限购5".
     */
    private int nums = 0;
    private int min_nums = 0;
    private int max_nums = 0;
    private GoodsDetailRvAdapter adapter;
    /**
     * Filled in place with clear/addAll so SizeRvAdapter and the buy handler keep reading the same
     * list; while it is empty, each open rebuilds the popup.
     */
    private List<MallDetailEntity1.DataBean.GoodsSkuBean> sizeInfo = new ArrayList<>();
    /**
     * Index of the chosen SKU in sizeInfo, or -1 while none is chosen; plus, minus and buy all
     * refuse to act at -1.
     */
    private int sizePos = -1;
    private WebView detailWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        // The inherited ll_head is hidden on this page but still serves as the popup's anchor in
        // showSpecsPop.
        ll_head.setVisibility(View.GONE);
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // The extra named "goodsid" holds the parent id; if it is missing, null replaces the ""
        // default.
        fatherGoodsId = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mPushTv = findViewById(R.id.push_tv);
        mRollpageviewCommoditydetail = findViewById(R.id.rollpageview_commoditydetail);
        mPriceTxt = findViewById(R.id.price_txt);
        mPriceTipsTxt = findViewById(R.id.price_tips_txt);
        mSoldNumsTxt = findViewById(R.id.sold_nums_txt);
        mBpriceTxt = findViewById(R.id.bprice_txt);
        mNamteTxt = findViewById(R.id.namte_txt);
        mContentTxt = findViewById(R.id.content_txt);
        pointsTxt = findViewById(R.id.points_txt);
        detailRv = findViewById(R.id.metarial_detail_rv);
        imageBack = findViewById(R.id.image_back);
        detailWv = findViewById(R.id.detail_wv);
        // setFlags replaces every paint flag with strike-through alone, so the crossed-out
        // original price loses any other flags set on that paint.
        mBpriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPushTv.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        //初始化viewpager
        initData();
        // initData and initWebView must run before loadDataList, because the response handler
        // writes into picinfo, the banner adapter and detailWv.
        initWebView();
        loadDataList();
    }

    private void initData() {
        picinfo = new ArrayList<>();
        goodsDetailAdapter = new GoodsDetailBannerAdapter(mRollpageviewCommoditydetail, picinfo,MallDetailActivity1.this);
        mRollpageviewCommoditydetail.setAdapter(goodsDetailAdapter);
        // The carousel is made square, with its height equal to the screen width; the cast
        // requires its parent to be a LinearLayout.
        int phoneWidth = HelpClass.getPhoneWidth(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRollpageviewCommoditydetail.getLayoutParams();
        layoutParams.height = phoneWidth;
        mRollpageviewCommoditydetail.setLayoutParams(layoutParams);
        //设置切换动画时间
        mRollpageviewCommoditydetail.setAnimationDurtion(500);
        mRollpageviewCommoditydetail.setHintView(new ColorPointHintView(this, Color.parseColor("#f6ab00"), Color.parseColor("#fffbcc")));
        mRollpageviewCommoditydetail.setHintView(null);

        // infos backs the detail list adapter and starts empty.
        infos = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        detailRv.setLayoutManager(manager);
        adapter = new GoodsDetailRvAdapter(this, infos);
        detailRv.setAdapter(adapter);
    }

    /**
     * 初始化WebSettings
     */
    private void initWebView() {
        // JavaScript and DOM storage are on and file access is off; zoom is disabled while the
        // on-screen zoom controls stay hidden.
        WebSettings mWebViewsettings = detailWv.getSettings();
        //设置排版引擎
        mWebViewsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //关闭页面缩放
        mWebViewsettings.setSupportZoom(false);
        //是否从网络进行阻止图像
        mWebViewsettings.setBlockNetworkImage(false);
        //内置缩放工具
        mWebViewsettings.setBuiltInZoomControls(true);
        //隐藏缩放器
        mWebViewsettings.setDisplayZoomControls(false);
        //DOM存储
        mWebViewsettings.setDomStorageEnabled(true);
        //文件读写
        mWebViewsettings.setAllowFileAccess(false);
        //启用JavaScript
        mWebViewsettings.setJavaScriptEnabled(true);
        //自动加载图片
        mWebViewsettings.setLoadsImagesAutomatically(true);
        //DOM存储
        mWebViewsettings.setDomStorageEnabled(true);
        //设置排版引擎。 android推荐使用LayoutAlgorithm.NARROW_COLUMNS
        mWebViewsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 混合内容兼容模式加载
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is strictly greater than LOLLIPOP, so only API 22 and above switch to
            // compatibility mode, and API 21 keeps the WebView default.
            mWebViewsettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        //隐藏垂直方向滚动条
        detailWv.setVerticalScrollBarEnabled(false);
        //设置是否允许垂直滚动条允许为透明。
        detailWv.setVerticalScrollbarOverlay(false);
        //隐藏水平方向滚动条
        detailWv.setHorizontalScrollBarEnabled(false);
        //设置是否允许水平滚动条允许为透明。
        detailWv.setHorizontalScrollbarOverlay(false);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the spec button and the back arrow are
        // handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.push_tv:
                showSpecsPop();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    private void loadDataList() {
        // The endpoint is looked up by the "goodsinfo" key, and the body carries the parent id
        // plus app=1.
        final URLData urlData = UrlConfigManager.getURLData(this, "goodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("c_father_goods_id", fatherGoodsId);
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String s) {
                // On failure only a toast is shown; the page stays empty and the popup opens
                // without product data.
                ToastUtil.showShort(MallDetailActivity1.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                // The field is assigned even when result is non-zero, so a later popup still reads
                // whatever data came back; null, which Gson returns for empty input, falls to the
                // generic toast.
                goodsDetailEntity = gson.fromJson(s, MallDetailEntity1.class);
                if (goodsDetailEntity != null) {
                    // A result of 0 means success; any other value shows the server's msg instead
                    // of filling the page.
                    if (goodsDetailEntity.getResult() == 0) {
                        setData(goodsDetailEntity);
                    } else {
                        ToastUtil.showShort(MallDetailActivity1.this, goodsDetailEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(MallDetailActivity1.this, "网络异常，请稍后尝试");
                }
            }


        });
    }

    protected void setData(MallDetailEntity1 goods) {
        // Without a data object nothing is drawn, including the WebView body.
        if (goods.getData() != null) {
            MallDetailEntity1.DataBean data = goods.getData();
            mPriceTxt.setText("￥" + data.getC_sale_price());
            mBpriceTxt.setText("￥" + data.getC_original_price());
            mNamteTxt.setText(data.getC_goods_name());
            mContentTxt.setText(data.getC_goods_description());
            if (data.getC_banner_images() != null) {
                // Images are appended rather than replaced, so any entries already in picinfo stay
                // in the carousel.
                picinfo.addAll(data.getC_banner_images());
                goodsDetailAdapter.notifyDataSetChanged();
            }
            // A null base URL leaves relative links in c_goods_content without a base; the content
            // is rendered as UTF-8 HTML.
            detailWv.loadDataWithBaseURL(null, goods.getData().getC_goods_content(), "text/html", "utf-8", null);
        }
    }

    /**
     * The popup is built on open and reused once it holds SKUs. Its header and SKU list are read
     * from goodsDetailEntity only while it is built, so a popup opened before the data arrived is
     * built again on the next open.
     */
    private void showSpecsPop() {
        // Also true for a product whose response has no SKUs, so such a popup is rebuilt on every
        // open, with fresh views, adapter and listeners.
        if (specsPop == null || sizeInfo.isEmpty()) {
            specsView = LayoutInflater.from(this).inflate(R.layout.specs_pop_layout, null);
            mCancleIv = specsView.findViewById(R.id.cancle_iv);
            mGoodsRl = specsView.findViewById(R.id.goods_rl);
            mItemImg = specsView.findViewById(R.id.item_img);
            mGoodsNameTxt = specsView.findViewById(R.id.goods_name_txt);
            mShopRate = specsView.findViewById(R.id.shop_rate);
            popPriceTxt = specsView.findViewById(R.id.pop_price_txt);
            mShopTag = specsView.findViewById(R.id.shop_tag);
            mShopTag1 = specsView.findViewById(R.id.shop_tag1);
            mSizeRv = specsView.findViewById(R.id.size_rv);
            mAddIv = specsView.findViewById(R.id.add_iv);
            mNumsTv = specsView.findViewById(R.id.nums_tv);
            mSubIv = specsView.findViewById(R.id.sub_iv);
            mBuyBtn = specsView.findViewById(R.id.buy_btn);
            minSellsTv = specsView.findViewById(R.id.min_sells_tv);
            mShopRate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // With no parsed data, the header texts keep their layout values and the SKU list
            // stays empty.
            if (goodsDetailEntity != null && goodsDetailEntity.getData() != null) {
                MallDetailEntity1.DataBean data = goodsDetailEntity.getData();
                mGoodsNameTxt.setText(data.getC_goods_name());
                popPriceTxt.setText("￥" + data.getC_sale_price());
                mShopRate.setText("￥" + data.getC_original_price());
                Glide.with(this).load(data.getC_goods_image()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new CenterCrop(this), new GlideRoundTransform(this, HelpClass.dip2px(this, 6)))
                        .dontAnimate()
                        .into(mItemImg);
                if (data.getGoods_sku() != null) {
                    sizeInfo.clear();
                    sizeInfo.addAll(data.getGoods_sku());
                }
            }
            // Before any SKU is picked, this shows nums, which is 0 on first open.
            mNumsTv.setText("" + nums);

            sizeRvAdapter = new SizeRvAdapter(this, sizeInfo);
            FlowLayoutManager manager = new FlowLayoutManager();
            mSizeRv.setLayoutManager(manager);
            mSizeRv.setAdapter(sizeRvAdapter);

            sizeRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single selection: the previous SKU is unchecked and the tapped one checked,
                    // and notifyDataSetChanged below redraws both.
                    MallDetailEntity1.DataBean.GoodsSkuBean item = sizeRvAdapter.getData().get(position);
                    if (sizePos != -1) {
                        sizeRvAdapter.getData().get(sizePos).setCheck(false);
                    }
                    sizeRvAdapter.getData().get(position).setCheck(true);
                    sizePos = position;
                    mGoodsNameTxt.setText(item.getC_goods_name());
                    popPriceTxt.setText("￥" + item.getC_sale_price());
                    mShopRate.setText("￥" + item.getC_original_price());

                    // Each pick resets the quantity to the SKU's minimum; e.g. min 3 and max 10
                    // show 3 and reveal the "【3件起售】" hint.
                    max_nums = item.getC_buy_max_num();
                    min_nums = item.getC_buy_min_num();
                    nums = min_nums;
                    mNumsTv.setText(""+min_nums);
                    // INVISIBLE keeps the hint's space in the layout when the minimum is 1, so the
                    // popup does not shift between SKUs.
                    if (min_nums==1){
                        minSellsTv.setVisibility(View.INVISIBLE);
                    }else {
                        minSellsTv.setVisibility(View.VISIBLE);
                    }
                    minSellsTv.setText("【"+min_nums+"件起售】");

                    Glide.with(MallDetailActivity1.this).load(item.getC_goods_image()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new CenterCrop(MallDetailActivity1.this), new GlideRoundTransform(MallDetailActivity1.this, HelpClass.dip2px(MallDetailActivity1.this, 6)))
                            .dontAnimate()
                            .into(mItemImg);
                    sizeRvAdapter.notifyDataSetChanged();
                }
            });

            mCancleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a tap before specsPop is assigned at the end of the build.
                    if (specsPop != null) {
                        specsPop.dissmiss();
                    }
                }
            });
            mAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sizePos!=-1){
                        // The strict comparison means nums can reach max_nums but never exceed it;
                        // if max_nums is below the current value, plus only toasts.
                        if (nums < max_nums) {
                            nums++;
                            mNumsTv.setText("" + nums);
                        } else {
                            ToastUtil.showShort(MallDetailActivity1.this, "最大限购" + max_nums);
                        }
                    }else {
                        ToastUtil.showShort(MallDetailActivity1.this, "请选择规格！");
                    }
                }
            });
            mSubIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sizePos!=-1){
                        // Mirror of the plus handler: nums can fall to min_nums but no lower.
                        if (nums > min_nums) {
                            nums--;
                            mNumsTv.setText("" + nums);
                        } else {
                            ToastUtil.showShort(MallDetailActivity1.this, "最小限购" + min_nums);
                        }
                    }else {
                        ToastUtil.showShort(MallDetailActivity1.this, "请选择规格！");
                    }
                }
            });
            mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying requires a chosen SKU; the order screen gets the SKU's goodsid,
                    // c_goods_id as otherId, the quantity as a string and type 1.
                    if (sizePos==-1){
                        ToastUtil.showShort(MallDetailActivity1.this,"请选择规格！");
                    }else {
                        Intent intent = new Intent(MallDetailActivity1.this, ConfirmationOrderActivity1.class);
                        intent.putExtra("goodsid", sizeInfo.get(sizePos).getGoodsid());
                        intent.putExtra("fatherGoodsId", fatherGoodsId);
                        intent.putExtra("nums", "" + nums);
                        intent.putExtra("otherId",sizeInfo.get(sizePos).getC_goods_id());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                }
            });
            // The popup is focusable, is dismissed by an outside touch, spans the full width with
            // wrap-content height, and opens below ll_head.
            specsPop = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(specsView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(ll_head);
        } else {
            // The reused popup keeps its views, so the last SKU choice and quantity are still
            // shown.
            specsPop.showAsDropDown(ll_head);
        }
    }


}
