/*
 * Lists privileges for a tag taken from the starting intent. loadData shows a loading view and
 * posts the tag to "getmore". On result 0 the raw reply goes to parserData, which turns each
 * "list" entry into a string map through HelpClass.getMap, and setData then picks the title and
 * attaches a new adapter. Result 97 passes the stored card credentials to HelpInfo.tosumbitData.
 * Any other code toasts the server's "msg". The loading view is hidden on failure and, through a
 * finally block, after every response.
 */
package com.synerel.housekeeper.yms.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.PopularPrivilegeAdapter;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特权详情  特权列表
 */
public class PopularPrivilegeActivity extends BaseActivity {

    /**
     * Set only when the intent carries "tag"; otherwise it stays null and is posted as it is.
     */
    private String tag;
    private ArrayList<HashMap<String, String>> goodsdetailsInfo;
    private ListView listview_popularpri;

    /**
     * Created here so the list is non-null before any response arrives; parserData replaces it.
     */
    public PopularPrivilegeActivity() {
        goodsdetailsInfo = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_privilege);
        ll_head.setBackgroundResource(R.drawable.bg_gradient_orang);
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getStringExtra("tag");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_popularpri = (ListView) findViewById(R.id.listview_popularpri);
        listview_popularpri.setDivider(new ColorDrawable(getResources().getColor(R.color.black_20)));
        // The 10dp gap is converted to pixels for the current screen density.
        listview_popularpri.setDividerHeight(HelpClass.dip2px(this, 10));
    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this, "getmore");
        RequestParams params = new RequestParams();
        params.addBodyParameter("tag", tag);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(PopularPrivilegeActivity.this, "网络异常，请稍后尝试");
                showLoadingView(false);
            }

            @Override
            public void onResponse(String result) {
                JSONObject jobject;
                // The reply is parsed here only to read the result code; parserData parses the
                // same string again.
                try {
                    jobject = new JSONObject(result);
                    if (jobject.optInt("result") == 0) {
                        parserData(result);
                    } else if (jobject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(PopularPrivilegeActivity.this, "cardno", "");//卡号
                        String cardpwd = PreferencesUtils.getString(PopularPrivilegeActivity.this, "cardpwd", "");//卡号密码
                        HelpInfo.tosumbitData(PopularPrivilegeActivity.this, 2, cardno, cardpwd);
                    } else {
                        // getString throws when "msg" is absent. The catch below then swallows the
                        // error, and no toast appears.
                        ToastUtil.showShort(PopularPrivilegeActivity.this, jobject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the loading view even when parsing throws.
                    showLoadingView(false);
                }
            }
        });
    }

    private void parserData(String result) {
        // An empty body returns without touching the list or the title.
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject jobject = new JSONObject(result);
            // A fresh list means each reply replaces the shown entries instead of appending to
            // them.
            goodsdetailsInfo = new ArrayList<>();
            // A reply without "list" throws here. The field is then an empty list, setData is
            // skipped, and the view keeps its old adapter.
            JSONArray jsonArray = jobject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = HelpClass.getMap(jsonObject);
                goodsdetailsInfo.add(map);
            }
            setData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        // The non-"0" branch reads entry 0, so an empty list leaves the title as it is.
        if ("0".equals(tag)) {
            setTitleShow("特权列表");
        } else if (!goodsdetailsInfo.isEmpty()) {
            setTitleShow(goodsdetailsInfo.get(0).get("name"));
        }

        // A new adapter is created for every successful reply; the previous one is discarded.
        PopularPrivilegeAdapter mAdapter = new PopularPrivilegeAdapter(this, goodsdetailsInfo);
        listview_popularpri.setAdapter(mAdapter);
    }
}
