/*
 * Shows a shopping catalogue screen: a vertical list of top-level categories, a horizontal row of
 * second-level categories for the selected one, and a paged goods list with a default or price
 * order. When the view is created, the three adapters are built and the category tree is fetched;
 * its first category and first subcategory are marked selected, and that subcategory's property id
 * drives the first goods request. Picking a category, a subcategory or a sort option resets paging
 * to page one and fetches again, while scrolling to the end of the list asks for the next page
 * with the same property id and price. The fields typePos, catePos, propertyId, price, pageNum and
 * isRefresh carry the current selection between the click handlers and the network callbacks, and
 * isRefresh decides whether a response replaces the list or extends it.
 */
package com.synerel.housekeeper.yms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseFragment;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.activity.GoodsListActivity;
import com.synerel.housekeeper.yms.activity.MallDetailActivity1;
import com.synerel.housekeeper.yms.adapter.GoodThingClassifyAdapter;
import com.synerel.housekeeper.yms.adapter.GoodThingTypeAdapter;
import com.synerel.housekeeper.yms.adapter.GoodsListAdapter;
import com.synerel.housekeeper.yms.bean.GoodThingGoodsEntity;
import com.synerel.housekeeper.yms.bean.GoodThingNewEntity;
import com.synerel.housekeeper.yms.bean.PayResultEvent;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the search box and the two sort labels share the switch in
 * onClick.
 */
public class GoodThingFragment2 extends BaseFragment implements View.OnClickListener {
    private TextView liSearch;
    //分类列表
    private RecyclerView mClassifyRv;
    //二级分类
    private RecyclerView mSecondClassifyRv;
    //商品列表
    private RecyclerView mDateilRv;

    //综合
    private TextView mAllTypeTv;
    //销量
    private TextView mSaleTypeTxt;
    //价格
    private TextView mPriceTypeTxt;

    /**
     * Sits beside the price label; onClick swaps its image between sort_normal, sort_up and
     * sort_down to match the price value.
     */
    private ImageView sortIcon ;

    /**
     * The three adapters are built once in initData and reused; later responses only swap or
     * append their data.
     */
    private GoodThingTypeAdapter goodThingTypeAdapter;
    private GoodThingClassifyAdapter goodThingClassifyAdapter;
    private GoodsListAdapter goodsListAdapter;

    /**
     * This is the category adapter's list only until setData hands the adapter the server's
     * catelist.
     */
    private List<GoodThingNewEntity.CatelistBean> typeInfos;
    private GoodThingNewEntity goodthingEntity;
    /**
     * Backs the second-level row after any category tap; it is cleared and refilled from the
     * tapped category's class_two.
     */
    private List<GoodThingNewEntity.CatelistBean.ClassTwoBean> secondInfos;
    private List<GoodThingGoodsEntity.DataBean> goodsinfos;

    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * Holds the next page to request. It is reset to 1 before each fresh query and raised by
     * setGoodsData after every result-0 response, so a successful page 1 leaves it at 2.
     */
    private int pageNum = 1 ;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int pageSize = 20 ;
    /**
     * True for a query that replaces the list (a new selection or sort), false for a load-more
     * request that appends to it.
     */
    private boolean isRefresh = true ;


    /**
     * These are the indices of the selected category and subcategory; both start at 0 because
     * setData marks item 0 of each list as selected.
     */
    private int typePos = 0 ;
    private int catePos = 0 ;
    /**
     * Holds the property_id of the selected subcategory, which is sent with every goods request,
     * load-more included.
     */
    private String propertyId ;
    /**
     * Sent as the price parameter: empty for the default order, then "1" and "2" alternating on
     * each tap of the price label.
     */
    private String price = "" ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with the first view and unregistered in onDestroy; a new view of the same
        // fragment finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_goodthing2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClassifyRv = view.findViewById(R.id.classify_rv);
        mSecondClassifyRv = view.findViewById(R.id.second_classify_rv);
        mAllTypeTv = view.findViewById(R.id.all_type_tv);
        mSaleTypeTxt = view.findViewById(R.id.sale_type_txt);
        mPriceTypeTxt = view.findViewById(R.id.price_type_txt);
        mDateilRv = view.findViewById(R.id.dateil_rv);
        liSearch = view.findViewById(R.id.li_search);
        sortIcon = view.findViewById(R.id.sort_icon);

        // Inflated without a parent; it is attached to the goods adapter only when a fresh query
        // returns zero items.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null, false);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        liSearch.setOnClickListener(this);
        mAllTypeTv.setOnClickListener(this);
        mPriceTypeTxt.setOnClickListener(this);

        initData();
    }

    /**
     * Builds all three adapters with empty lists and wires their clicks before loadData runs, so
     * the category response finds every adapter ready.
     */
    private void initData() {
        typeInfos = new ArrayList<>();
        goodThingTypeAdapter = new GoodThingTypeAdapter(typeInfos, getActivity());
        mClassifyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mClassifyRv.setAdapter(goodThingTypeAdapter);
        goodThingTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category that is already selected does nothing.
                if (typePos != position) {
                    if ( typePos != -1) {
                        goodThingTypeAdapter.getData().get(typePos).setStatus(false);
                        goodThingTypeAdapter.notifyItemChanged(typePos);
                        // The old second-level flag is cleared on the list that the second-level row
                        // shows, which catePos indexes (a category without class_two leaves the
                        // previous one shown), so it does not come back selected later.
                        if (catePos != 0) {
                            goodThingClassifyAdapter.getData().get(catePos).setStatus(false);
                        }
                    }
                    goodThingTypeAdapter.getData().get(position).setStatus(true);
                    goodThingTypeAdapter.notifyItemChanged(position);
                    typePos = position;
                    // A category with a null class_two changes only the left-hand highlight; the
                    // second-level row, propertyId and goods list keep their old content.
                    if (goodThingTypeAdapter.getData().get(typePos).getClass_two() != null) {
                        secondInfos.clear();
                        catePos = 0 ;
                        secondInfos.addAll(goodThingTypeAdapter.getData().get(typePos).getClass_two());
                        // For example, tapping a category whose class_two has three entries
                        // selects entry 0, sends its property_id for page 1 and replaces the goods
                        // list. With an empty class_two the row is emptied but no goods request is
                        // sent.
                        if (secondInfos.size()>0) {
                            secondInfos.get(catePos).setStatus(true);
                            propertyId = secondInfos.get(catePos).getProperty_id();
                            isRefresh = true ;
                            pageNum = 1 ;
                            loadGoodsData(propertyId);
                        }
                        goodThingClassifyAdapter.setNewData(secondInfos);
                    }
                }
            }
        });

        secondInfos = new ArrayList<>();
        goodThingClassifyAdapter = new GoodThingClassifyAdapter(getActivity(), secondInfos);
        mSecondClassifyRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mSecondClassifyRv.setAdapter(goodThingClassifyAdapter);
        goodThingClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same rule as the category list: only a different subcategory unselects the old
                // index, selects the new one and fetches page 1 for its property id.
                if (catePos != position) {
                    goodThingClassifyAdapter.getData().get(catePos).setStatus(false);
                    goodThingClassifyAdapter.notifyItemChanged(catePos);
                    goodThingClassifyAdapter.getData().get(position).setStatus(true);
                    goodThingClassifyAdapter.notifyItemChanged(position);
                    catePos = position ;
                    propertyId = goodThingClassifyAdapter.getData().get(position).getProperty_id();
                    isRefresh = true ;
                    pageNum = 1 ;
                    loadGoodsData(propertyId);
                }
            }
        });

        goodsinfos = new ArrayList<>();
        goodsListAdapter = new GoodsListAdapter(getActivity(),goodsinfos);
        mDateilRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDateilRv.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), MallDetailActivity1.class);
                // Passes the item's c_father_goods_id to the detail screen as the "goodsid" extra.
                intent.putExtra("goodsid",goodsListAdapter.getData().get(position).getC_father_goods_id());
                startActivity(intent);
            }
        });

        // BaseQuickAdapter calls this when the list scrolls to its footer; pageNum already points
        // past the last loaded page, so the same propertyId and price fetch the next one.
        goodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false ;
                loadGoodsData(propertyId);
            }
        }, mDateilRv);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_search:
                startActivity(new Intent(getActivity(),GoodsListActivity.class));
                break;
            // Default order: clears price and fetches page 1 again under the current subcategory.
            case R.id.all_type_tv:
                mAllTypeTv.setTextColor(getResources().getColor(R.color.blue_2));
                mPriceTypeTxt.setTextColor(getResources().getColor(R.color.gray_33));
                sortIcon.setImageResource(R.mipmap.sort_normal);
                price = "";
                isRefresh = true;
                pageNum = 1;
                loadGoodsData(propertyId);
                break;
            case R.id.price_type_txt:
                mAllTypeTv.setTextColor(getResources().getColor(R.color.gray_33));
                mPriceTypeTxt.setTextColor(getResources().getColor(R.color.blue_2));
                // Price toggle, traced: price goes from "" to "1" with sort_up; a second tap goes
                // from "1" to "2" with sort_down; a third goes from "2" back to "1". Every tap
                // fetches page 1.
                if ("1".equals(price)) {
                    sortIcon.setImageResource(R.mipmap.sort_down);
                    price = "2";
                }else if ("2".equals(price) ||TextUtils.isEmpty(price)) {
                    sortIcon.setImageResource(R.mipmap.sort_up);
                    price = "1";
                }
                isRefresh = true;
                pageNum = 1;
                loadGoodsData(propertyId);
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the category tree with no parameters. Result 0 fills the lists; result 97 passes the
     * stored cardno and cardpwd preferences to HelpInfo.tosumbitData with 2; other codes show
     * nothing.
     */
    private void loadData() {
        URLData url = UrlConfigManager.getURLData(getActivity(), "catelist");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls through to the toast in the
                // else branch below.
                goodthingEntity = gson.fromJson(result, GoodThingNewEntity.class);
                if (goodthingEntity != null) {
                    if (goodthingEntity.getResult() == 0) {
                        setData(goodthingEntity);
                    }else if (goodthingEntity.getResult() == 97) {
                        String account = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String pwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, account, pwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Marks the first category and its first subcategory selected before handing them to the
     * adapters, so they are drawn highlighted and agree with typePos and catePos of 0. A null
     * catelist leaves both lists empty; goods are requested only when the first category has at
     * least one subcategory.
     */
    private void setData(GoodThingNewEntity goodthingEntity) {
        //首次展示第一个位置 location
        if (goodthingEntity.getCatelist() != null) {
            if (goodthingEntity.getCatelist().size() > 0) {
                goodthingEntity.getCatelist().get(0).setStatus(true);
            }
            goodThingTypeAdapter.setNewData(goodthingEntity.getCatelist());
            if (goodthingEntity.getCatelist().size() > 0 && goodthingEntity.getCatelist().get(0) != null) {
                if (goodthingEntity.getCatelist().get(0).getClass_two() != null
                        && goodthingEntity.getCatelist().get(0).getClass_two().size()>0) {
                    goodthingEntity.getCatelist().get(0).getClass_two().get(0).setStatus(true);
                    propertyId = goodthingEntity.getCatelist().get(0).getClass_two().get(0).getProperty_id();
                    isRefresh = true;
                    pageNum = 1;
                    loadGoodsData(propertyId);
                }
                // Until a category is tapped, the second-level row shows the first category's
                // class_two list itself rather than secondInfos.
                goodThingClassifyAdapter.setNewData(goodthingEntity.getCatelist().get(0).getClass_two());
            }
        }
    }

    /**
     * Sends the page, price order and property id as body parameters. The callback reads isRefresh
     * when the response arrives, so it follows whichever mode the latest query set.
     */
    private void loadGoodsData(String propertyId) {
        URLData url = UrlConfigManager.getURLData(getActivity(), "goodslist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page","" + pageNum);
        params.addBodyParameter("price",price);
        params.addBodyParameter("property_id",propertyId);
        HttpUtilNew.send(getActivity(), url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                // Only a load-more request has a footer to put into the failed state; a failed
                // refresh just shows the toast and keeps the old list.
                if (!isRefresh) {
                    goodsListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                GoodThingGoodsEntity goodsEntity = gson.fromJson(result, GoodThingGoodsEntity.class);
                if (goodsEntity != null) {
                    // Non-zero results are dropped without a message; a failed next page is asked
                    // again by a tap on the footer.
                    if (goodsEntity.getResult() == 0) {
                        setGoodsData(goodsEntity);
                    } else if (!isRefresh) {
                        goodsListAdapter.loadMoreFail();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Example with pageSize 20: a refresh returning 12 items replaces the list and calls
     * loadMoreEnd(true); a load-more returning 20 items appends them and calls loadMoreComplete,
     * so the next scroll asks for another page.
     */
    private void setGoodsData(GoodThingGoodsEntity goodsEntity) {
        pageNum++ ;
        int count = 0 ;
        if (goodsEntity.getData() == null){
            count = 0 ;
        }else {
            count = goodsEntity.getData().size();
        }
        // A null data array changes neither the list nor the footer, even though pageNum has
        // already been advanced.
        if (goodsEntity.getData() != null) {
            if (isRefresh) {
                if (count == 0) {
                    // The empty view is set before setNewData, so an empty first page shows the
                    // no-data placeholder instead of a blank list.
                    goodsListAdapter.setEmptyView(emptyview);
                }
                goodsListAdapter.setNewData(goodsEntity.getData());
            } else {
                if (count > 0) {
                    goodsListAdapter.addData(goodsEntity.getData());
                }
            }
            // A short load-more page calls loadMoreEnd(false), which keeps the end-of-list footer
            // visible below the appended items.
            if (count < pageSize) {
                goodsListAdapter.loadMoreEnd(isRefresh);
            } else {
                goodsListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PayResultEvent event) {
    }
}
