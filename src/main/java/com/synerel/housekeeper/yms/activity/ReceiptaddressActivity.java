/*
 * Lists the user's delivery addresses and returns the tapped one to the screen that started this
 * one for a result. loadData runs from BaseActivity.setContentView right after initViews, so the
 * adapter exists before any answer can arrive. On result 0, the contents of dataInfo are replaced
 * with one map per entry of "list", built by HelpClass.getMap. The adapter reads that same list. A
 * tap wraps the map at that position, sets it as RESULT_OK data and closes the screen.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.SerializableMap;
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
 * The user's delivery addresses ("addresslist"). A tapped address goes back to the caller as a
 * SerializableMap under "ConfirmationOrderActivity".
 */
public class ReceiptaddressActivity extends BaseActivity {
    private ListView receipt_address_list;
    /**
     * Backs the adapter directly and is read again by the click listener. It is therefore only
     * changed in place (cleared and refilled), and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();
    private ArrayAdapter<HashMap<String, String>> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_address);
        setTitleShow("收货地址");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        receipt_address_list = (ListView) findViewById(R.id.receipt_address_list);
        // getView does all the binding, so ArrayAdapter never uses its default single-TextView
        // display for these maps.
        adapter = new ArrayAdapter<HashMap<String, String>>(this, R.layout.item_receipt_address, dataInfo) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one; otherwise it inflates against
                // parent without attaching, as ListView requires.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_receipt_address, parent, false);
                // Fields are joined as they come, and a key missing from the map prints as "null".
                // For example, province "A", city "B", area "C" and address "D1" show as "ABCD1",
                // with no separators.
                HashMap<String, String> item = getItem(position);
                ((TextView) view.findViewById(R.id.receipt_item_name)).setText(item.get("linkman") + "    " + item.get("tel"));
                ((TextView) view.findViewById(R.id.receipt_item_address)).setText(item.get("province") + item.get("city") + item.get("area") + item.get("address"));
                // Only the exact string "1" shows the default badge. Any other value, or none,
                // sets GONE, which also clears a badge left on a recycled row.
                view.findViewById(R.id.receipt_item_default).setVisibility("1".equals(item.get("isdefault")) ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        receipt_address_list.setAdapter(adapter);
        // The empty view shows while dataInfo is empty: before the answer arrives, after a failed
        // load, and when the list comes back empty.
        receipt_address_list.setEmptyView(findViewById(R.id.receipt_address_empty));
        receipt_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SerializableMap serializableMap = new SerializableMap();
                // The click position indexes dataInfo directly. This works because the list has no
                // header views that would shift positions.
                serializableMap.setHashMap(dataInfo.get(position));
                Bundle bundle = new Bundle();
                // The caller must read the result under this same key and cast it back to
                // SerializableMap.
                bundle.putSerializable("ConfirmationOrderActivity", serializableMap);
                // setResult comes before finish so the data is delivered with the close.
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The request carries no body parameters, only what HttpUtilNew adds itself.
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, "addresslist"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(ReceiptaddressActivity.this, "网络异常,请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == 0) {
                        // getJSONArray throws when "list" is missing. The catch below then leaves
                        // dataInfo as it was.
                        JSONArray listArray = jsonObject.getJSONArray("list");
                        // Cleared before refilling so that a second load does not add the same
                        // addresses twice.
                        dataInfo.clear();
                        for (int i = 0; i < listArray.length(); i++) {
                            dataInfo.add(HelpClass.getMap(listArray.getJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (jsonObject.optInt("result") == 97) {
                        String loginName = PreferencesUtils.getString(ReceiptaddressActivity.this, "cardno", "");
                        String loginPass = PreferencesUtils.getString(ReceiptaddressActivity.this, "cardpwd", "");
                        //用保存的卡号和密码重新登录
                        HelpInfo.tosumbitData(ReceiptaddressActivity.this, 2, loginName, loginPass);
                    } else {
                        // As in the other screens, a missing "msg" throws and is only logged.
                        ToastUtil.showShort(ReceiptaddressActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
