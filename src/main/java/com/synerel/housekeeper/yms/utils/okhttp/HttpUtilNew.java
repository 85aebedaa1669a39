/*
 * Sends a form POST asynchronously through one shared OkHttpClient and reports the outcome on the
 * main thread: the body as a string on a 2xx answer, otherwise an exception and its message.
 */
package com.synerel.housekeeper.yms.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the form of RequestParams, plus the saved session "ssid", to the endpoint's address.
 */
public class HttpUtilNew {
    /**
     * Shared by every call, so all requests go through one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void send(Context context, URLData urlData, RequestParams params, final RequestCallBack<String> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        // Added after the caller's fields, so a caller field that is also named ssid would appear
        // twice in the form.
        String ssid = PreferencesUtils.getString(context, "ssid");
        if (!TextUtils.isEmpty(ssid)) {
            form.add("ssid", ssid);
        }
        // OkHttp calls back on its own threads, so every outcome is posted through this handler
        // and callers may touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(urlData.url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Read before the status check so that error bodies are consumed too; a read
                    // failure goes to onFailure like a network error.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callBack.onResponse(body));
                    } else {
                        // Any non-2xx status becomes an IOException whose message is "HTTP " plus
                        // the code, for example HTTP 500.
                        final Exception e = new IOException("HTTP " + response.code());
                        main.post(() -> callBack.onFailure(e, e.getMessage()));
                    }
                } catch (final IOException e) {
                    main.post(() -> callBack.onFailure(e, e.getMessage()));
                } finally {
                    // Releases the response whichever path was taken.
                    response.close();
                }
            }
        });
    }
}
