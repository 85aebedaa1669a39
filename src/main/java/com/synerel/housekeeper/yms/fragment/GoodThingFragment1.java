/*
 * Builds a shop home screen from a single "store" request: a banner carousel, a five-column icon
 * menu, a horizontal shop row and a paged vertical goods list. getTbkData posts the current page
 * number. On result 0, setData refills the banner, menu and shop lists whenever they come back
 * non-empty, and either replaces or appends the goods list depending on isRefresh. Loading starts
 * when the fragment becomes visible before any response has arrived, and starts again on
 * pull-to-refresh or a RefreshDataEvent of type 7; load-more sets isRefresh false and fetches the
 * next page. pageNum, isRefresh and mHasLoadedOnce are shared by all of these callbacks.
 */
package com.synerel.housekeeper.yms.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yms.BaseFragment;
import com.synerel.housekeeper.yms.MainActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.activity.GoodsDetailActivity;
import com.synerel.housekeeper.yms.activity.GoodsListActivity;
import com.synerel.housekeeper.yms.activity.MallDetailActivity1;
import com.synerel.housekeeper.yms.adapter.GoodThingBannerAdapter;
import com.synerel.housekeeper.yms.adapter.GoogThingMuenAdapter;
import com.synerel.housekeeper.yms.adapter.GoogThingRvAdapter;
import com.synerel.housekeeper.yms.adapter.GoogThingRvAdapter1;
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.bean.RefreshDataEvent;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.HelpClass;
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

public class GoodThingFragment1 extends BaseFragment implements View.OnClickListener {
    private static final String STATE_SAVE_IS_HIDDEN = "CCB_IS_HIDDEN";

    private View mView;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appbarLayout;
    private RollPagerView bannerVp;
    private ColorPointHintView hintView;
    private RecyclerView muenRv;
    private LinearLayout titleColorBar;
    private Toolbar toolbar;
    private LinearLayout titleBar;
    private TextView cityTxt;
    private TextView addressTxt;
    private TextView liSearch;
    private ImageView loadingIv;
    private RecyclerView shopRv;
    private RecyclerView goodsRv;
    private List<GoodThingEntity1.BannerBean> bannerInfos;
    private GoodThingBannerAdapter bannerAdapter;
    private List<GoodThingEntity1.IconlistBean> muenInfo;
    private GoogThingMuenAdapter muenAdapter;
    private List<GoodThingEntity1.DataBean> goodsInfo;
    private GoogThingRvAdapter1 adapter;
    private List<GoodThingEntity1.GoodslistBean> recgoodsBeanList;
    private GoogThingRvAdapter goodAdapter;

    /**
     * Sent as "page". It starts at 1, is reset to 1 on refresh, and goes up by one after each
     * result-0 response, so after page 1 loads the next load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Not sent to the server; it is only the threshold below which a goods page counts as the last
     * one.
     */
    private final int pageSize = 20;
    private GoodThingEntity1 entity;
    /**
     * True makes the next successful response replace the goods list; false makes it append. It
     * starts true so the first load replaces, and every response resets it to false.
     */
    private boolean isRefresh = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mHasLoadedOnce is set only in onResponse, so a first load that fails is tried again the
        // next time the page becomes visible.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mIsVisible = true;
            getTbkData();
        } else {
            mIsVisible = false;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the view is recreated while the fragment lives, so
        // registration is guarded; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned; otherwise adding it to the new one throws IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_goodthing1, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reused view keeps its lists, adapters and listeners, so it is set up only once.
        if (refreshLayout == null) {
            initView(view);
        }
    }

    /**
     * Binds the views and creates each list and adapter pair. The lists created here are the same
     * objects setData later clears and refills, so notifyDataSetChanged makes the adapters show
     * the new content.
     */
    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        bannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        muenRv = (RecyclerView) view.findViewById(R.id.muen_rv);
        titleColorBar = (LinearLayout) view.findViewById(R.id.title_color_bar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleBar = (LinearLayout) view.findViewById(R.id.title_bar);
        cityTxt = (TextView) view.findViewById(R.id.city_txt);
        addressTxt = (TextView) view.findViewById(R.id.address_txt);
        liSearch = (TextView) view.findViewById(R.id.li_search);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        shopRv = (RecyclerView) view.findViewById(R.id.shop_rv);
        goodsRv = (RecyclerView) view.findViewById(R.id.goods_rv);

        liSearch.setOnClickListener(this);


        //初始化轮播view
        bannerInfos = new ArrayList<>();
        bannerAdapter = new GoodThingBannerAdapter(getActivity(), bannerInfos, bannerVp);

        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(null);
        // With clipping off, neighbouring pages can draw into the 25dp side margins set below.
        bannerVp.getViewPager().setPageMargin(100);
        bannerVp.getViewPager().setClipChildren(false);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerVp.getLayoutParams();
        // Height is 0.334 of the screen width, truncated: a 1080 px wide screen gives 360 px. The
        // cast requires the banner's parent to be a FrameLayout.
        layoutParams.height = (int) (HelpClass.getPhoneWidth(getActivity()) * 0.334);
        bannerVp.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 =
                (RelativeLayout.LayoutParams) bannerVp.getViewPager().getLayoutParams();
        layoutParams1.leftMargin = HelpClass.dip2px(getActivity(), 25.0F);
        layoutParams1.rightMargin = HelpClass.dip2px(getActivity(), 25.0F);
        bannerVp.getViewPager().setLayoutParams(layoutParams1);


        bannerVp.setAdapter(bannerAdapter);
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        //初始化菜单栏
        muenRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // muenInfo is read by position in the click handler below, so it must stay in step with
        // what the adapter displays.
        muenInfo = new ArrayList<>();
        muenAdapter = new GoogThingMuenAdapter(getActivity(), muenInfo);
        muenRv.setAdapter(muenAdapter);
        muenAdapter.setOnItemClickListener(new GoogThingMuenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An icon with a non-empty property_id opens GoodsListActivity for that id and its
                // name; an empty or null id opens MainActivity with type "3" instead.
                String property_id = muenInfo.get(position).getProperty_id();
                if (!TextUtils.isEmpty(property_id)) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("property_id", property_id);
                    intent.putExtra("name", muenInfo.get(position).getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }

            }
        });

        goodsInfo = new ArrayList<>();
        adapter = new GoogThingRvAdapter1(getActivity(), goodsInfo);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shopRv.setLayoutManager(manager);
        shopRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The callback parameter named adapter hides the field, so the field is reached
                // through GoodThingFragment1.this.
                intent.putExtra("goodsid", GoodThingFragment1.this.adapter.getData().get(position).getGoodsid());
                startActivity(intent);
            }
        });

        recgoodsBeanList = new ArrayList<>();
        goodAdapter = new GoogThingRvAdapter(getActivity(), recgoodsBeanList);
        goodsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsRv.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), MallDetailActivity1.class);
                // The goods list passes c_father_goods_id under the "goodsid" key to
                // MallDetailActivity1, while the shop row passes goodsid to GoodsDetailActivity.
                intent.putExtra("goodsid", goodAdapter.getData().get(position).getC_father_goods_id());
                startActivity(intent);
            }
        });
        goodAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum was already advanced by the previous successful setData, so this
                // requests the following page and appends the result.
                isRefresh = false;
                getTbkData();
            }
        }, goodsRv);

        // 仅在顶部展开时允许下拉刷新
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses.
                // While a refresh is running, the layout is left enabled so the spinner keeps
                // going until the response stops it.
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    if (refreshLayout.isRefreshing()) {
                        return;
                    }
                    refreshLayout.setEnabled(false);
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 with isRefresh true makes the response replace the goods
                // list instead of appending to it.
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                getTbkData();
            }
        });


        // This replaces the listener set earlier on liSearch; both open GoodsListActivity with no
        // extras.
        liSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Performs the same reset as a swipe refresh. The same value 7 is also passed to
        // HelpInfo.tosumbitData when a response has result 97.
        if (7 == event.getType()) {
            isRefresh = true;
            pageNum = 1;
            refreshLayout.setRefreshing(true);
            getTbkData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so the subscription lasts across
        // view recreations.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取数据
     */
    private void getTbkData() {
        // The body carries only the page number; the endpoint comes from the "store" entry of
        // UrlConfigManager.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "store");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // On failure, isRefresh and mHasLoadedOnce are left as they were. A failed
                // load-more is reported to the adapter so its footer can offer a retry.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    goodAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                entity = gson.fromJson(result, GoodThingEntity1.class);
                if (entity != null) {
                    // Result 0 fills the screen. Result 97 calls HelpInfo.tosumbitData with the
                    // saved cardno and cardpwd, each defaulting to "" when absent. Any other code
                    // during a load-more marks that load as failed.
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 7, cardNo, cardPwd);
                    } else if (!isRefresh) {
                        goodAdapter.loadMoreFail();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // These run for every parsed or null response, whatever the result code, so later
                // load-mores append and visibility changes stop fetching.
                refreshLayout.setRefreshing(false);
                isRefresh = false;
                mHasLoadedOnce = true;
            }
        });
    }

    private void setData(GoodThingEntity1 entity) {
        // Each header list is replaced only when the response has a non-empty one, so a missing or
        // empty field keeps the previous content on screen.
        if (null != entity.getBanner() && entity.getBanner().size() > 0) {
            bannerInfos.clear();
            bannerInfos.addAll(entity.getBanner());
            bannerAdapter.notifyDataSetChanged();
        }

        if (null != entity.getIconlist() && entity.getIconlist().size() > 0) {
            muenInfo.clear();
            muenInfo.addAll(entity.getIconlist());
            muenAdapter.notifyDataSetChanged();
        }
        if (null != entity.getData() && entity.getData().size() > 0) {
            goodsInfo.clear();
            goodsInfo.addAll(entity.getData());
            adapter.notifyDataSetChanged();
        }

        // The page advances even when goodslist is null or empty.
        pageNum = pageNum + 1;
        // A null goodslist counts as size 0.
        final int size = null == entity.getGoodslist() ? 0 : entity.getGoodslist().size();
        if (null != entity.getGoodslist()) {
            // A refresh swaps in the new page even when it is empty; a load-more appends only when
            // there is something to add.
            if (isRefresh) {
                goodAdapter.setNewData(entity.getGoodslist());
            } else {
                if (size > 0) {
                    goodAdapter.addData(entity.getGoodslist());
                }
            }
            // A short page ends paging: 12 items calls loadMoreEnd. A full page of 20 calls
            // loadMoreComplete, so the next scroll asks for another page; if that page is empty,
            // its size of 0 ends paging. On a refresh the argument is true, which in
            // BaseQuickAdapter hides the end-of-list view.
            if (size < pageSize) {
                goodAdapter.loadMoreEnd(isRefresh);
            } else {
                goodAdapter.loadMoreComplete();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Only li_search is handled here.
        switch (v.getId()) {
            case R.id.li_search:
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
                break;
        }
    }
}
