/*
 * Shows a pageable list of partner merchants with a banner, filtered by city, searched name, sort
 * type, area scope and device position, and lets the user open a merchant page or pick a city from
 * a popup. Every filter change or refresh sets its field, resets pageNum to 1 and isRefresh to
 * true, then calls loadData. loadData posts all the filters to the "merchantlist" endpoint, and
 * setData either replaces or appends adapter rows and advances the page. The first time the
 * fragment becomes visible it loads the city list and starts a Baidu location request, and the
 * location callback issues the first merchant load. A RefreshDataEvent of type 9 also forces a
 * reload, so the fragment registers with EventBus when its view is created and unregisters in
 * onDestroy.
 */
package com.synerel.housekeeper.yms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yms.BaseFragment;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yms.adapter.AddressRvAdapter;
import com.synerel.housekeeper.yms.adapter.AddressRvHeadAdapter;
import com.synerel.housekeeper.yms.adapter.UnionBannerAdapter;
import com.synerel.housekeeper.yms.adapter.UnionRvAdapter;
import com.synerel.housekeeper.yms.bean.AddressEntity;
import com.synerel.housekeeper.yms.bean.RefreshDataEvent;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.bean.UnionEntity;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yms.widgets.CustomPopWindow;
import com.synerel.housekeeper.yms.widgets.GridDividerItemDecoration;
import com.synerel.housekeeper.yms.widgets.GridDividerItemDecoration1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联盟商家
 */

public class UnionFragment extends BaseFragment implements View.OnClickListener {

    private RollPagerView mBannerVp;//轮播
    private SwipeRefreshLayout refefreshLayout;
    private EditText mLiSearch;
    private AppBarLayout appbarLayout;
    private TextView mPushTv, distanceTv;
    private TextView shopText, allShopText;
    private TextView mAddressTv;
    private RecyclerView unionRv;
    /**
     * True when the next merchant response should replace the list (new query or pull-to-refresh),
     * false when it should be appended as the next page from load-more.
     */
    private boolean isRefresh = true;
    /**
     * Next page to request: reset to 1 for every new query and incremented in setData after each
     * successful response, so load-more asks for the following page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Sent as the "special" parameter: push_tv and the first recommend option set 1, distance_tv
     * and the second option set 2.
     */
    private int sortType = 1;
    /**
     * Empty until the user taps a city in the address popup, so the first loads send empty city
     * fields and rely on lat/lng.
     */
    private String cityid = "";
    private String city = "";
    private String province = "";

    private String selectAddress = "";//选择的地址或定位
    private String shopName = "";//搜索的商家名称
    private String cate = "1";//1-商圈，2-全城
    private CustomPopWindow recommendPop;
    private View recommendView;
    private TextView distanceTypeTv, priceTypeTv;
    private View bgRecommendView;
    private LinearLayout classifyLl;
    private UnionRvAdapter unionRvAdapter;
    private LinearLayout titleBar;

    private CustomPopWindow addressPop;
    private View addressView, headView;
    private TextView checkAddress;
    private RecyclerView addressRv, headRv;
    private AddressRvHeadAdapter addressRvHeadAdapter;
    private AddressRvAdapter addressRvAdapter;
    /**
     * Flat list for the address popup: each group's header entry followed by that group's city
     * entries, rebuilt by setAddressData.
     */
    private List<AddressEntity.ListBean> addressList = new ArrayList<>();
    private List<AddressEntity> hotList = new ArrayList<>();

    private UnionBannerAdapter unionBannerAdapter;
    /**
     * The same list object is handed to UnionBannerAdapter, so setData refills it in place instead
     * of replacing it.
     */
    private List<UnionEntity.BannerBean> bannerInfos;

    private List<UnionEntity.DataBean> infos;

    //百度定位
    public LocationClient mLocationClient = null;
    private LocationListener myListener;

    /**
     * Both start as the string form of Double.MIN_VALUE. LocationListener compares against that
     * same string and only overwrites lat/lng with a different latitude.
     */
    private String lat = "" + Double.MIN_VALUE;
    private String lng = "" + Double.MIN_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering this fragment a second time, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_union1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initData wires adapters and listeners onto the views found by initView, so it must run
        // second. No merchant request is made here: the first one comes from the location
        // callback.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible moment before any merchant response has set mHasLoadedOnce triggers
        // the city list and location fetch. Every other call only clears mIsVisible.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mIsVisible = true;
            loadAddressData();
            startLocation();
        } else {
            mIsVisible = false;
        }
    }

    private void initView(View view) {
        mBannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        refefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refefresh_layout);
        mLiSearch = (EditText) view.findViewById(R.id.li_search);
        mPushTv = (TextView) view.findViewById(R.id.push_tv);
        mAddressTv = (TextView) view.findViewById(R.id.address_tv);
        unionRv = (RecyclerView) view.findViewById(R.id.union_rv);
        distanceTv = (TextView) view.findViewById(R.id.distance_tv);
        classifyLl = (LinearLayout) view.findViewById(R.id.classify_ll);
        titleBar = (LinearLayout) view.findViewById(R.id.title_bar);
        shopText = (TextView) view.findViewById(R.id.shop_txt);
        allShopText = (TextView) view.findViewById(R.id.all_shop_txt);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_2));

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar's vertical offset: 0 when fully expanded, negative once
                // scrolled. Pull-to-refresh is allowed only when expanded, and a running refresh
                // is never cut off by disabling it.
                if (i >= 0) {
                    refefreshLayout.setEnabled(true);
                } else if (!refefreshLayout.isRefreshing()) {
                    refefreshLayout.setEnabled(false);
                    refefreshLayout.setRefreshing(false);
                }
            }
        });
        mLiSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = mLiSearch.getText().toString();
                    // An empty search box clears the name filter, and the list still reloads from
                    // page 1. The keyboard is hidden only when there is text.
                    if (!TextUtils.isEmpty(content)) {
                        shopName = content;
                        HelpClass.hideSoftKeyboard(getActivity());
                    } else {
                        shopName = "";
                    }
                    pageNum = 1;
                    isRefresh = true;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        mPushTv.setOnClickListener(this);
        mAddressTv.setOnClickListener(this);
        distanceTv.setOnClickListener(this);
        shopText.setOnClickListener(this);
        allShopText.setOnClickListener(this);
    }

    private void initData() {
        bannerInfos = new ArrayList<>();
        unionBannerAdapter = new UnionBannerAdapter(getActivity(), bannerInfos, mBannerVp);
        mBannerVp.setAdapter(unionBannerAdapter);
        mBannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //广告点击暂无操作
            }
        });

        infos = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        unionRv.setLayoutManager(linearLayoutManager);
        unionRvAdapter = new UnionRvAdapter(getActivity(), infos);
        // Puts a 7dp gap, in the white_2 colour, between merchant rows.
        GridDividerItemDecoration1 gridDividerItemDecoration1 =
                new GridDividerItemDecoration1(HelpClass.dip2px(getActivity(), 7),
                        getResources().getColor(R.color.white_2));
        unionRv.addItemDecoration(gridDividerItemDecoration1);
        unionRv.setAdapter(unionRvAdapter);

        unionRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String url = unionRvAdapter.getData().get(position).getLink();
                String sid = PreferencesUtils.getString(getActivity(), "ssid");
                if (url.contains("?")) {
                    url = url + "&ssid=" + sid;
                } else {
                    url = url + "?ssid=" + sid;
                }
                intent.putExtra("webUrl", url);
                intent.putExtra("title", "");
                intent.putExtra("referer", "http://" + unionRvAdapter.getData().get(position).getPayhost());
                startActivity(intent);
            }
        });

        //刷新
        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on explicitly so that an EventBus-triggered reload, which
                // reuses this pattern, shows it too. It is turned off in both loadData callbacks.
                isRefresh = true;
                pageNum = 1;
                refefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        //加载
        unionRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is not reset here: it already points past the last page received, so
                // this asks for the next one and setData appends it.
                isRefresh = false;
                loadData();
            }
        }, unionRv);

    }

    /*
    OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Each branch that changes a filter repeats the same reset (pageNum 1, isRefresh true)
        // before loadData, so the new results replace the old list instead of being appended.
        switch (view.getId()) {
            case R.id.push_tv:
                distanceTv.setTextColor(getResources().getColor(R.color.black_17));
                mPushTv.setTextColor(getResources().getColor(R.color.blue_2));
                sortType = 1;
                isRefresh = true;
                pageNum = 1;
                loadData();
                break;
            case R.id.address_tv:
                showAddressPop();
                break;
            case R.id.distance_tv:
                distanceTv.setTextColor(getResources().getColor(R.color.blue_2));
                mPushTv.setTextColor(getResources().getColor(R.color.black_17));
                sortType = 2;
                isRefresh = true;
                pageNum = 1;
                loadData();
                break;
            case R.id.shop_txt:
                isRefresh = true;
                cate = "1";
                pageNum = 1;
                allShopText.setTextColor(getResources().getColor(R.color.black_13));
                allShopText.setBackgroundResource(R.mipmap.right_unselect_icon);
                shopText.setTextColor(getResources().getColor(R.color.white));
                shopText.setBackgroundResource(R.mipmap.left_select_icon);
                loadData();
                break;
            case R.id.all_shop_txt:
                isRefresh = true;
                cate = "2";
                pageNum = 1;
                allShopText.setTextColor(getResources().getColor(R.color.white));
                allShopText.setBackgroundResource(R.mipmap.right_select_icon);
                shopText.setTextColor(getResources().getColor(R.color.black_13));
                shopText.setBackgroundResource(R.mipmap.left_unselect_icon);
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent refreshDataEvent) {
        // Only type 9 reloads the list. The same number 9 is what loadData passes to
        // HelpInfo.tosumbitData when the server answers 97.
        if (9 == refreshDataEvent.getType()) {
            isRefresh = true;
            pageNum = 1;
            refefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The location client may still be running if no fix arrived yet, so it is stopped along
        // with the fragment.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /*
    Load
     */
    private void loadData() {
        // All current filters are sent on every request, so a page-2 request carries the same
        // city, name, sort, cate and position as page 1.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "merchantlist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", "" + pageNum);
        params.addBodyParameter("special", "" + sortType);
        params.addBodyParameter("cityid", cityid);
        params.addBodyParameter("city", city);
        params.addBodyParameter("province", province);
        params.addBodyParameter("name", shopName);
        params.addBodyParameter("cate", cate);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5");
                refefreshLayout.setRefreshing(false);
                // A failed refresh only stops the spinner. A failed load-more also tells the
                // adapter, so its footer can offer a retry.
                if (!isRefresh) {
                    unionRvAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String result) {
                UnionEntity myBean = new Gson().fromJson(result, UnionEntity.class);
                if (null != myBean) {
                    // Result 0 is data. For 97 the stored card number and password are handed to
                    // HelpInfo.tosumbitData with type 9, and no rows are changed. Any other code
                    // fails a load-more and is ignored on refresh.
                    if (0 == myBean.getResult()) {
                        setData(myBean);
                    } else if (97 == myBean.getResult()) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 9, cardno, cardpwd);
                    } else if (!isRefresh) {
                        unionRvAdapter.loadMoreFail();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5");
                }
                refefreshLayout.setRefreshing(false);
                // Set on every parsed or unparsed response, whether or not it was an error, which
                // stops setUserVisibleHint from re-running the first load.
                mHasLoadedOnce = true;
            }
        });
    }

    private void setData(UnionEntity myBean) {
        // Advanced before the rows are applied. A refresh from page 1 leaves pageNum 2, so the
        // next load-more requests page 2.
        pageNum++;
        int dataSize = null == myBean.getData() ? 0 : myBean.getData().size();
        if (null != myBean.getData()) {
            // A refresh replaces the rows even with an empty page, which clears the list.
            // Load-more appends only non-empty pages.
            if (isRefresh) {
                unionRvAdapter.setNewData(myBean.getData());
            } else if (myBean.getData().size() > 0) {
                unionRvAdapter.addData(myBean.getData());
            }
            // An empty page ends paging. On a refresh, passing true to loadMoreEnd asks the
            // adapter to hide the end footer, so an empty list shows no "no more" row. A null data
            // field leaves the load-more state untouched.
            if (0 == dataSize) {
                unionRvAdapter.loadMoreEnd(isRefresh);
            } else {
                unionRvAdapter.loadMoreComplete();
            }
        }
        if (null != myBean.getBanner()) {
            // Only a present banner field replaces the banners. A response without one keeps the
            // previous images.
            bannerInfos.clear();
            bannerInfos.addAll(myBean.getBanner());
            unionBannerAdapter.notifyDataSetChanged();
        }
    }

    /*
    地址数据加载
     */
    private void loadAddressData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "address");
        RequestParams params = new RequestParams();
        // The address request reuses the merchant list's pageNum value, which is still 1 when this
        // first runs from setUserVisibleHint.
        params.addBodyParameter("page", "" + pageNum);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5");
            }

            @Override
            public void onResponse(String result) {
                AddressEntity myBean = new Gson().fromJson(result, AddressEntity.class);
                if (null != myBean) {
                    if (0 == myBean.getResult()) {
                        setAddressData(myBean);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5");
                }
            }
        });
    }

    private void setAddressData(AddressEntity myBean) {
        if (null != myBean.getLoc()) {
            // The server's located city becomes the initial label on the address button and the
            // popup's current-city text.
            selectAddress = myBean.getLoc().getCityname();
            mAddressTv.setText(selectAddress);
        }
        if (null != myBean.getList()) {
            //添加数据（替换已有的城市）
            addressList.clear();
            // Flattening example: groups A with 3 cities and B with 2 give 7 entries: header A, 3
            // cities, header B, 2 cities. Header entries are built with true and the group's city
            // name.
            for (int i = 0; i < myBean.getList().size(); i++) {
                AddressEntity.ListBean headBean = new AddressEntity.ListBean(true, myBean.getList().get(i).getCity());
                addressList.add(headBean);
                for (AddressEntity.ListBean.CitylistBean bean : myBean.getList().get(i).getCitylist()) {
                    AddressEntity.ListBean addBean = new AddressEntity.ListBean(bean);
                    addressList.add(addBean);
                }
            }
            // The popup's list, when it is already open, shows the new cities.
            if (addressRvAdapter != null) {
                addressRvAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 排序类型
     */
    private void showRecommendPop() {
        // The popup and its listeners are built once and then reused. Only the first show is
        // anchored under titleBar, and later shows drop below classifyLl.
        if (recommendPop == null) {
            recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_pop_layout, null);
            distanceTypeTv = (TextView) recommendView.findViewById(R.id.distance_type_tv);
            priceTypeTv = (TextView) recommendView.findViewById(R.id.price_type_tv);
            bgRecommendView = recommendView.findViewById(R.id.bg_classify_view);
            bgRecommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recommendPop.dissmiss();
                }
            });
            distanceTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPushTv.setText(distanceTypeTv.getText().toString());
                    sortType = 1;
                    isRefresh = true;
                    pageNum = 1;
                    loadData();
                    recommendPop.dissmiss();
                }
            });
            priceTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPushTv.setText(priceTypeTv.getText().toString());
                    sortType = 2;
                    isRefresh = true;
                    pageNum = 1;
                    loadData();
                    recommendPop.dissmiss();
                }
            });
            recommendPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(recommendView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(titleBar);//pop从标题栏titleBar下方弹出
        } else {
            // On reopening, the option matching the current sortType is coloured blue and the
            // other gray.
            if (sortType == 1) {
                distanceTypeTv.setTextColor(getResources().getColor(R.color.blue_2));
                priceTypeTv.setTextColor(getResources().getColor(R.color.gray_33));
            } else {
                priceTypeTv.setTextColor(getResources().getColor(R.color.blue_2));
                distanceTypeTv.setTextColor(getResources().getColor(R.color.gray_33));
            }

            recommendPop.showAsDropDown(classifyLl);
        }
    }

    /**
     * 地址选择
     */
    private void showAddressPop() {
        // Like the sort popup, this is created once. The city list adapter wraps the same
        // addressList that setAddressData rebuilds, so later city data appears after
        // notifyDataSetChanged.
        if (addressPop == null) {
            addressView = LayoutInflater.from(getActivity()).inflate(R.layout.address_pop_layout, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.address_rv_head, null);
            addressRv = (RecyclerView) addressView.findViewById(R.id.address_rv);
            headRv = (RecyclerView) headView.findViewById(R.id.hot_rv);
            checkAddress = (TextView) headView.findViewById(R.id.check_address_txt);

            //顶部选择地址或定位
            checkAddress.setText(selectAddress);

            addressRvHeadAdapter = new AddressRvHeadAdapter(getActivity(), hotList);
            // Three-column grid for the hot-city header, with a white horizontal gap and no outer
            // or last-row lines.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            headRv.setLayoutManager(layoutManager);
            GridDividerItemDecoration decoration = new GridDividerItemDecoration.Builder(getActivity())
                    .setColorResource(R.color.white)
                    .setHorizontalSpan(R.dimen.MY_DP_12)
                    .setShowLastLine(false)
                    .setShowFirstVerticalLine(false)
                    .setShowLastVerticalLine(false)
                    .build();
            headRv.addItemDecoration(decoration);

            headRv.setAdapter(addressRvHeadAdapter);
            addressRvAdapter = new AddressRvAdapter(getActivity(), addressList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            addressRv.setLayoutManager(linearLayoutManager);
            addressRv.setAdapter(addressRvAdapter);
            addressRvAdapter.addHeaderView(headView);

            addressRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Header entries carry no city, so taps on them are ignored and the popup
                    // stays open.
                    if (!addressList.get(position).isHeader) {
                        selectAddress = addressList.get(position).t.getCityname();
                        mAddressTv.setText(selectAddress);
                        checkAddress.setText(selectAddress);
                        // The tapped city's id, name and province become request filters, and the
                        // list reloads from page 1.
                        cityid = addressList.get(position).t.getCityid();
                        city = addressList.get(position).t.getCity();
                        province = addressList.get(position).t.getProvince();
                        pageNum = 1;
                        isRefresh = true;
                        loadData();
                        addressPop.dissmiss();
                    }
                }
            });

            addressPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(addressView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(titleBar);
        } else {
            // Anchored under classifyLl on every later opening.
            addressPop.showAsDropDown(classifyLl);
        }
    }

    /*
   百度地图定位
    */
    private void startLocation() {
        // A client still waiting for its fix is stopped before a new one starts.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // 声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        // 注册监听函数
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        // The address flag asks the Baidu SDK to include address details with the fix, and GPS
        // runs alongside network positioning.
        option.setIsNeedAddress(true);
        //在网络定位的同时开启 GPS，如果成功收到 GPS 返回，则取 GPS 为定位结果
        option.setOpenGps(true);
        //是否使用缓存定位
        option.disableLocCache = false;
        mLocationClient.setLocOption(option);
        //启动LocationClient
        mLocationClient.start();
    }

    /**
     * 实现定位回调
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A latitude that prints the same as Double.MIN_VALUE is treated as no fix, and
            // lat/lng keep their previous values. The list is reloaded either way.
            if (!("" + Double.MIN_VALUE).equals("" + location.getLatitude())) {
                lat = "" + location.getLatitude();
                lng = "" + location.getLongitude();
            }
            pageNum = 1;
            isRefresh = true;
            loadData();
            // The client is stopped once a result has been handled, so startLocation must be
            // called again for a fresh position.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

}
