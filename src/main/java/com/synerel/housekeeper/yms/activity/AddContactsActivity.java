/*
 * Reads name, ID card and phone from the form and refuses to send while any is blank. The checks
 * run in that order, so only the first missing field is reported. The values are posted to
 * "addtrainlinkman" through HttpUtilNew. The answer's "result" picks the outcome: 0 posts the raw
 * response and closes the screen, 97 logs in again with the card number and password kept in
 * preferences and leaves the screen open, and any other value shows the server's "msg".
 */
package com.synerel.housekeeper.yms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.MessageEvent;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a passenger (name, idcard, tel, the fields of the gettrainlinkman rows) with
 * "addtrainlinkman"; on success posts MessageEvent(7), which reloads ContactsListActivity.
 */
public class AddContactsActivity extends BaseActivity {
    private EditText add_contacts_name;
    private EditText add_contacts_idcard;
    private EditText add_contacts_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        setTitleShow("添加乘客");
        setRightBtnShow("保存");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        add_contacts_name = (EditText) findViewById(R.id.add_contacts_name);
        add_contacts_idcard = (EditText) findViewById(R.id.add_contacts_idcard);
        add_contacts_tel = (EditText) findViewById(R.id.add_contacts_tel);
        // head_btn_right comes from BaseActivity's header and is looked up in setContentView
        // before initViews runs, so it is already set here; its clicks land in onClick below.
        head_btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.head_btn_right) {
            String name = add_contacts_name.getText().toString().trim();
            String idcard = add_contacts_idcard.getText().toString().trim();
            String tel = add_contacts_tel.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(this, "请输入姓名");
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.showShort(this, "请输入身份证号");
            } else if (TextUtils.isEmpty(tel)) {
                ToastUtil.showShort(this, "请输入手机号");
            } else {
                save(name, idcard, tel);
            }
        }
    }

    private void save(String name, String idcard, String tel) {
        // The body keys name, idcard and tel are the same keys the passenger rows use.
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", name);
        params.addBodyParameter("idcard", idcard);
        params.addBodyParameter("tel", tel);
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, "addtrainlinkman"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(AddContactsActivity.this, "网络异常,请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "result" is missing or not numeric, so a reply like
                    // {"list":[]} also takes this branch.
                    if (jsonObject.optInt("result") == 0) {
                        // The whole response text travels with the event. The screen closes only
                        // after the server has accepted the passenger.
                        EventBus.getDefault().post(new MessageEvent(7, response));
                        finish();
                    } else if (jsonObject.optInt("result") == 97) {
                        // Missing preferences give empty strings, and those are still passed on to
                        // tosumbitData.
                        String loginName = PreferencesUtils.getString(AddContactsActivity.this, "cardno", "");
                        String loginPass = PreferencesUtils.getString(AddContactsActivity.this, "cardpwd", "");
                        //用保存的卡号和密码重新登录
                        HelpInfo.tosumbitData(AddContactsActivity.this, 2, loginName, loginPass);
                    } else {
                        // getString throws when "msg" is absent. The catch below then swallows it,
                        // so no toast appears in that case.
                        ToastUtil.showShort(AddContactsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object ends up here and is only logged; the user
                    // sees nothing and the form stays filled.
                    e.printStackTrace();
                }
            }
        });
    }
}
