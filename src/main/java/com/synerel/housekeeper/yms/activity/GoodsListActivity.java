/*
 * Lists products page by page, either for a term typed into the search box or for a property id
 * passed in the launching intent, and opens a product screen when a row is tapped. initViews finds
 * the views and calls initData, which sets up the search action, the adapter with its item and
 * load-more listeners and, when a property id exists, loads the first page at once. Every request
 * goes through loadDataGoodsList; its reply goes to setData, which replaces rows when isRefresh is
 * true and appends otherwise. pageNum, isRefresh and isFirstLoad are shared across these steps,
 * and loadMoreFailed rolls pageNum back when a next page fails.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.GoodsListAdapter;
import com.synerel.housekeeper.yms.bean.GoodThingGoodsEntity;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {
    /**
     * Inflated without a parent and handed to the adapter only after a refresh returns zero rows.
     */
    protected View emptyview;
    private Button button_nodata;
    private ImageView image_nodata;
    private TextView text_cancel;                                    //取消按钮
    private TextView text_nodata;
    private RecyclerView goodsRv;
    private EditText edit_search;
    private GoodsListAdapter adapter;
    private List<GoodThingGoodsEntity.DataBean> goodsInfo;           //商品列表数据
    private GoodThingGoodsEntity goodthingEntity;                    //实体类

    private int pageNum = 1;                      //当前页
    /**
     * Never sent to the server; setData compares each page's size with it to decide whether more
     * pages exist.
     */
    private int pageSize = 20;                    //请求的数据数
    /**
     * True for a first page, so setData replaces the rows; load-more sets it false so rows are
     * appended.
     */
    private boolean isRefresh = true;             //是否刷新
    private ImageView loading_iv;
    /**
     * The loading gif is shown only while this is true, and each reply or failure clears it.
     */
    private boolean isFirstLoad = true;           //是否是第一次加载
    private String goodsName = "";           //商品名称
    private String propertyId;                      //属性字段
    /**
     * Holds the name extra, put into the search box when the list opens for a property id.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if(getIntent().hasExtra("property_id")){
            propertyId = getIntent().getStringExtra("property_id");
        }
        if(getIntent().hasExtra("name")){
            type = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        goodsRv = (RecyclerView) findViewById(R.id.goods_list_rv);
        edit_search = (EditText) findViewById(R.id.edit_search);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null, false);
        image_nodata = (ImageView)  emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        loading_iv = (ImageView)findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        text_cancel.setOnClickListener(this);
        initData();
    }

    private void initData() {
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so the EditText handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){ //搜索
                    String str = edit_search.getText().toString();
                    if(!TextUtils.isEmpty(str)){
                        // The term is kept in goodsName so later load-more calls ask for the same
                        // term.
                        goodsName = str;
                        pageNum = 1;          //新搜索从第一页开始
                        isRefresh = true;
                        loadDataGoodsList(goodsName);
                        HelpClass.hideSoftKeyboard(GoodsListActivity.this);
                    }else {
                        ToastUtil.showShort(GoodsListActivity.this,"请输入搜索文字");
                    }
                    return true;
                }
                return false;
            }
        });

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        goodsRv.setLayoutManager(layoutManager);
        goodsInfo = new ArrayList<>();
        adapter = new GoodsListAdapter(this,goodsInfo);
        goodsRv.setAdapter(adapter);

        //条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(GoodsListActivity.this,MallDetailActivity1.class);
                // The listener's adapter parameter hides the field, hence the qualified
                // GoodsListActivity.this.adapter; the tapped row's getC_father_goods_id value goes
                // out as goodsid.
                intent.putExtra("goodsid",GoodsListActivity.this.adapter.getData().get(position).getC_father_goods_id());
                startActivity(intent);
            }
        });

        //加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1 is shown, reaching the end sets pageNum to 2; if that
                // request fails, loadMoreFailed returns it to 1, so the retry asks for page 2
                // again.
                isRefresh = false;
                pageNum++;                //请求下一页
                // With a property id, each page repeats that id, since goodsName stays empty
                // unless a search was typed.
                loadDataGoodsList(TextUtils.isEmpty(propertyId) ? goodsName : propertyId);
            }
        },goodsRv);

        //字段属性列表
        if(!TextUtils.isEmpty(propertyId)){
            isRefresh = true;         //刷新列表
            edit_search.setText(type);
            loadDataGoodsList(propertyId);
            HelpClass.hideSoftKeyboard(GoodsListActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
        }
    }



    //请求商品列表数据
    private void loadDataGoodsList(String str) {
        if (isFirstLoad) {//第一次加载
            loading_iv.setVisibility(View.VISIBLE);
            // Disk caching is off for the gif; it plays until a reply or failure hides the view.
            Glide.with(GoodsListActivity.this).load(R.mipmap.loading_gif).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(loading_iv);
        }

        URLData urlData = UrlConfigManager.getURLData(GoodsListActivity.this, "goodslist");
        RequestParams p = new RequestParams();
        // The parameter name depends on propertyId, not on the caller. With propertyId set, a
        // typed search string also goes out as property_id.
        if(TextUtils.isEmpty(propertyId)){     //搜索字段
            p.addBodyParameter("goodsname", str);
        }else {
            p.addBodyParameter("property_id", str);   //属性字段
        }
        // Only the page number is sent; setData treats pageSize as the full page length.
        p.addBodyParameter("page", pageNum + "");

        HttpUtilNew.send(GoodsListActivity.this, urlData, p, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e,String s) {
                ToastUtil.showShort(GoodsListActivity.this,"网络异常，请稍后尝试");
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
                // A failed refresh leaves pageNum at 1, so the next search also starts at page 1.
                loadMoreFailed();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                goodthingEntity = gson.fromJson(response, GoodThingGoodsEntity.class);

                if(goodthingEntity != null){
                    if(goodthingEntity.getResult() == 0){
                        setData(goodthingEntity);
                    }else {
                        //请求错误
                        ToastUtil.showShort(GoodsListActivity.this,goodthingEntity.getMsg());
                        loadMoreFailed();
                    }
                }else {
                    //请求错误
                    ToastUtil.showShort(GoodsListActivity.this,"网络异常，请稍后尝试");
                    loadMoreFailed();
                }
                // Hidden after every reply branch, so the gif shows at most for the first request.
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
            }
        });
    }

    /** A failed next page is asked for again (a tap on the footer), so no page is skipped. */
    private void loadMoreFailed() {
        // Only a failed next page is undone; on a refresh pageNum is already 1 and no load-more
        // footer is waiting.
        if (!isRefresh) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    protected void setData(GoodThingGoodsEntity goodthingEntity) {
        // A null data list counts as size 0 but skips every branch below, so the adapter's
        // load-more state is left unchanged.
        int dataSize = goodthingEntity.getData() == null ? 0 : goodthingEntity.getData().size();
        if (goodthingEntity.getData() != null) {
            if (isRefresh) {
                if(dataSize == 0){
                    // Attached only on a zero-row refresh; once set it stays on the adapter.
                    adapter.setEmptyView(emptyview);
                }
                adapter.setNewData(goodthingEntity.getData());
            }else if(dataSize > 0){
                adapter.addData(goodthingEntity.getData());
            }
            // Example: a refresh with 13 rows is under 20, so loadMoreEnd(true) hides the end
            // footer; a next page of 20 rows calls loadMoreComplete and loading may continue.
            if(dataSize < pageSize){
                adapter.loadMoreEnd(isRefresh);
            }else {
                adapter.loadMoreComplete();
            }
        }
    }
}
