/*
 * Two shared requests through HttpUtilNew, both toasting on network failure. tosumbitData logs in
 * with the given card number and password; on success it stores ssid and the credentials in
 * preferences and posts a RefreshDataEvent carrying the caller's type. toAddressLoad posts the raw
 * answer of the given endpoint as MessageEvent 111 for subscribers to parse.
 */
package com.synerel.housekeeper.yms.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.housekeeper.yms.PhoneNumberLoginActivity;
import com.synerel.housekeeper.yms.bean.MessageEvent;
import com.synerel.housekeeper.yms.bean.RefreshDataEvent;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared requests: the (re-)login and the default address.
 */
public class HelpInfo {

    /**
     * Logs in; on success saves the session and credentials and posts RefreshDataEvent(type).
     * Without credentials, or when refused, the login screen is opened.
     */
    public static void tosumbitData(final Context context, final int type, final String cardno, final String cardpwd) {
        // TextUtils.isEmpty covers null and ""; with either value missing, no request is sent.
        if (TextUtils.isEmpty(cardno) || TextUtils.isEmpty(cardpwd)) {
            toLogin(context);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("cardno", cardno);
        params.addBodyParameter("cardpwd", cardpwd);
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, "login"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Result 0 is success; any other value shows the server's msg and falls back
                    // to the login screen.
                    if (jsonObject.optInt("result") == 0) {
                        // getString throws when ssid is missing, landing in the catch below, so
                        // nothing is stored or posted; the credentials are saved only once the
                        // session is in hand.
                        PreferencesUtils.putString(context, "ssid", jsonObject.getString("ssid"));
                        PreferencesUtils.putString(context, "cardno", cardno);
                        PreferencesUtils.putString(context, "cardpwd", cardpwd);
                        EventBus.getDefault().post(new RefreshDataEvent(type));
                    } else {
                        ToastUtil.showShort(context, jsonObject.optString("msg"));
                        toLogin(context);
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is logged and dropped: no toast, no event, no login
                    // screen.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void toLogin(Context context) {
        // Already on the login screen, so no second copy is opened.
        if (context instanceof PhoneNumberLoginActivity) {
            return;
        }
        context.startActivity(new Intent(context, PhoneNumberLoginActivity.class));
    }

    /** Requests the given key and posts its answer as MessageEvent(111, answer). */
    public static void toAddressLoad(final Context context, String key) {
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, key), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                // Posted unparsed; checking result is left to the subscriber.
                EventBus.getDefault().post(new MessageEvent(111, response));
            }
        });
    }
}
