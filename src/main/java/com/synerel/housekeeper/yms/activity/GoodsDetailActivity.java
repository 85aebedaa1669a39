/*
 * Shows one product's detail screen: the product id from the launching intent is posted to the
 * getmklmgoodsinfo endpoint, and a successful JSON reply fills the price, name, description and
 * sales texts, the square image banner and the picture-and-text list. initViews finds the views,
 * then initData builds both adapters over empty lists before loadDataList starts the request, so
 * setData has adapters to fill. The banner adapter is built on the picinfo list, which setData
 * later adds images to before notifying it. A tap on the push text hands the same id to the order
 * confirmation screen with type 1.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.GoodsDetailBannerAdapter;
import com.synerel.housekeeper.yms.adapter.GoodsDetailRvAdapter;
import com.synerel.housekeeper.yms.bean.GoodsDetailEntity;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends BaseActivity {
    private RollPagerView mRollpageviewCommoditydetail;  //商品详情图
    private List<String> picinfo;                        //图片集合
    private GoodsDetailBannerAdapter goodsDetailAdapter; //图片轮播adapter
    private TextView mPushTv;                            //推客

    private TextView mPriceTxt;                          //销售价格
    private TextView mPriceTipsTxt;                        //销售价格tips
    private TextView mSoldNumsTxt;                       //已售份数
    private TextView mBpriceTxt;                         //原价
    private TextView mNamteTxt;                          //商品名称
    private TextView mContentTxt;                        //商品描述

    private RecyclerView mMetarialDetailRv;              //图文详情
    private List<String> infos;                          //图文集合
    private GoodsDetailRvAdapter adapter;                //图文详情adapter
    private ImageView imageBack;

    /**
     * Replaced in initVariables by the goodsid extra; getStringExtra returns null when that extra
     * is missing, so the empty default does not survive that case.
     */
    private String goodsid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        goodsid = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mPushTv = (TextView) findViewById(R.id.push_tv);
        mRollpageviewCommoditydetail = (RollPagerView) findViewById(R.id.rollpageview_commoditydetail);
        mPriceTxt = (TextView) findViewById(R.id.price_txt);
        mPriceTipsTxt = (TextView) findViewById(R.id.price_tips_txt);
        mSoldNumsTxt = (TextView) findViewById(R.id.sold_nums_txt);
        mBpriceTxt = (TextView) findViewById(R.id.bprice_txt);
        mNamteTxt = (TextView) findViewById(R.id.namte_txt);
        mContentTxt = (TextView) findViewById(R.id.content_txt);
        mMetarialDetailRv = (RecyclerView) findViewById(R.id.metarial_detail_rv);
        imageBack = (ImageView) findViewById(R.id.image_back);
        // setFlags replaces all of this paint's flags, so only the strike-through flag remains on
        // the original-price text.
        mBpriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线
        mPushTv.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        // initData must run before loadDataList, because the reply handler writes into picinfo and
        // both adapters, which are null until initData creates them.
        initData();
        loadDataList();
    }

    private void initData() {
        picinfo = new ArrayList<>();
        // The adapter is built on the picinfo list object itself, and setData fills that same
        // object with addAll followed by notifyDataSetChanged.
        goodsDetailAdapter = new GoodsDetailBannerAdapter(mRollpageviewCommoditydetail,picinfo,this);
        mRollpageviewCommoditydetail.setAdapter(goodsDetailAdapter);
        int phoneWidth = HelpClass.getPhoneWidth(this);
        // The cast holds only while the banner's parent in the layout is a LinearLayout; any other
        // parent makes this line throw ClassCastException.
        LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) mRollpageviewCommoditydetail.getLayoutParams();
        // Height is set to the width figure, giving a square banner: a returned 1080 makes it 1080
        // pixels tall, since layout params are in pixels.
        vp.height = phoneWidth;
        mRollpageviewCommoditydetail.setLayoutParams(vp);
        mRollpageviewCommoditydetail.setAnimationDurtion(500);  //设置动画时长
        mRollpageviewCommoditydetail.setHintView(new ColorPointHintView(this, Color.parseColor("#f6ab00"),
                Color.parseColor("#fffbcc")));              //设置指示器
        mRollpageviewCommoditydetail.setHintView(null);                 //设置指示器不可见

        infos = new ArrayList<>();
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMetarialDetailRv.setLayoutManager(layoutManager);
        adapter = new GoodsDetailRvAdapter(this, infos);
        mMetarialDetailRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:              //返回
                finish();
                break;
            case R.id.push_tv:                 //推客
                // The confirmation screen receives the same goodsid this screen loaded, plus type
                // 1 as an int extra.
                Intent intent = new Intent(GoodsDetailActivity.this,ConfirmationOrderActivity1.class);
                intent.putExtra("goodsid",goodsid);  //商品id
                intent.putExtra("type",1);           //类型
                startActivity(intent);
                break;
        }
    }

    //拿到商品详情数据
    private void loadDataList() {
        // The endpoint is looked up by its key; the body carries the goods id and app set to 1.
        URLData urlData = UrlConfigManager.getURLData(GoodsDetailActivity.this, "getmklmgoodsinfo");
        RequestParams p = new RequestParams();
        p.addBodyParameter("goodsid",goodsid);
        p.addBodyParameter("app", "1");
        HttpUtilNew.send(GoodsDetailActivity.this, urlData, p, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e,String s) {
                ToastUtil.showShort(GoodsDetailActivity.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls to the generic network-error
                // toast below; malformed JSON throws instead and is not caught in this method.
                GoodsDetailEntity goodsDetailEntity = gson.fromJson(response, GoodsDetailEntity.class);
                if(goodsDetailEntity != null){
                    // Result 0 is the only success code; any other value shows the server's msg
                    // text.
                    if(goodsDetailEntity.getResult() == 0){
                        setData(goodsDetailEntity);

                    }else {
                        //请求错误
                        ToastUtil.showShort(GoodsDetailActivity.this,goodsDetailEntity.getMsg());
                    }
                }else {
                    //请求错误
                    ToastUtil.showShort(GoodsDetailActivity.this,"网络异常，请稍后尝试");
                }
            }
        });
    }

    //详情数据渲染
    protected void setData(GoodsDetailEntity goodsDetailEntity) {
        // A reply without goodsinfo changes nothing on screen.
        if(goodsDetailEntity.getGoodsinfo() != null){
            GoodsDetailEntity.GoodsinfoBean goodsinfo = goodsDetailEntity.getGoodsinfo();
            mPriceTxt.setText("￥" + goodsinfo.getPrice());     //销售价格
            mBpriceTxt.setText("商品原价￥" + goodsinfo.getBprice());    //原价
            mNamteTxt.setText(goodsinfo.getName());            //商品标题
            mContentTxt.setText(goodsinfo.getDes());           //商品描述
            mSoldNumsTxt.setText("已售" + goodsinfo.getSale()+ "份");   //已售份数
            if(goodsinfo.getPiclist() != null){                //轮播图数据(多图)
                // Images are appended, so a second call would place new pictures after those
                // already in the banner.
                picinfo.addAll(goodsinfo.getPiclist());
                goodsDetailAdapter.notifyDataSetChanged();     //刷新适配器
            }
            if(goodsinfo.getPicintro() != null){               //图文详情(多图)
               // The detail list receives picintro through setNewData, not through the infos list
               // it was built with.
               adapter.setNewData(goodsinfo.getPicintro());
            }
        }
    }
}
