/*
 * Shows a paged list of point records. initViews builds the list, its adapter and the shared
 * dataInfo list, and registers a load-more listener. loadData posts the current page number to the
 * "adpoint" endpoint, and setData either fills the adapter or extends it. The fields pageNum and
 * isRefresh carry state between requests. pageNum advances only after a result-0 response, so a
 * failed or rejected request leaves the same page to be asked for again. A result code of 97
 * passes the stored card number and password to HelpInfo.tosumbitData and shows no data.
 */
package com.synerel.housekeeper.yms.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.PointRecordAdapter;
import com.synerel.housekeeper.yms.bean.PointRecordEntity;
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

public class PointRecordActivity extends BaseActivity {
    private RecyclerView recordRv;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private PointRecordAdapter adapter;
    private List<PointRecordEntity.ListBean> dataInfo;
    /**
     * Page to request next. It starts at 1 and setData increments it after every result-0
     * response, even when that response's list is null.
     */
    private int pageNum = 1;
    /**
     * Used only locally as the end-of-data threshold; it is never sent with the request.
     */
    private int pageSize = 20;
    /**
     * Starts true, so the first response replaces the adapter data. The load-more listener sets it
     * false and nothing sets it back, so every later page is appended.
     */
    private boolean isRefresh = true;
    /**
     * Last parsed response; it is overwritten on each reply.
     */
    private PointRecordEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        setTitleShow("积分记录");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);
        // The adapter is built over this list. Later data comes through adapter.setNewData and
        // addData, not through this field.
        dataInfo = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordRv.setLayoutManager(linearLayoutManager);
        adapter = new PointRecordAdapter(this, dataInfo);
        recordRv.setAdapter(adapter);
        image_nodata.setImageResource(R.mipmap.img_record_nodata);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        // Sets isRefresh before loading so the reply is appended rather than replacing what is
        // shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadData();
            }
        },recordRv);
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "adpoint");
        RequestParams params = new RequestParams();
        // Only the page number is sent; pageSize stays on the client.
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(PointRecordActivity.this, "网络异常，请稍后尝试");
                // Turning load-more back on after a failure lets another scroll retry the same
                // pageNum.
                adapter.setEnableLoadMore(true);
            }
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // A null result is treated below the same way as a network failure.
                entity = gson.fromJson(result, PointRecordEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(PointRecordActivity.this, "cardno", "");//卡号
                        String cardpwd = PreferencesUtils.getString(PointRecordActivity.this, "cardpwd", "");//卡号密码
                        HelpInfo.tosumbitData(PointRecordActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(PointRecordActivity.this, entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PointRecordActivity.this, "网络异常，请稍后尝试");
                }
                // Runs after every parsed response branch, including error codes, so load-more
                // never stays disabled.
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(PointRecordEntity entity) {
        // Incremented before the null check, so a result-0 reply with no list still moves on to
        // the next page.
        pageNum++;
        if (entity.getList() != null) {
            // The item count decides below whether more pages are expected.
            int size = entity.getList() == null ? 0 : entity.getList().size();
            if (entity.getList() != null) {
                if (isRefresh) {
                    adapter.setNewData(entity.getList());
                } else {
                    // An empty appended page adds nothing, but it still reaches the end-of-data
                    // check.
                    if (size > 0) {
                        adapter.addData(entity.getList());
                    }
                }
            }
            // Based on all adapter data, so an empty later page keeps earlier rows visible and the
            // empty view hidden.
            emptyview.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            // With pageSize 20, a full page of 20 calls loadMoreComplete and allows another load;
            // a page of 7 calls loadMoreEnd. Passing isRefresh makes the library hide the
            // load-more footer when the short page was the first one.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }
}
