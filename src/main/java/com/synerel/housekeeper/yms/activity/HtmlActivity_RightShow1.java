/*
 * Shows a web page in a WebView and connects it to native screens, payment, sharing, scanning and
 * file picking. The start URL comes from the Intent, gets a version query parameter and is loaded.
 * The WebViewClient shows a loading overlay when a page starts. When it finishes, the client
 * writes the session id and region into localStorage for pages on the start URL's origin, fetches
 * per-URL script config through loadJs, and schedules a delayed handler message that hides the
 * overlay. Navigations to external app schemes and "ykpay" payloads are turned into Intents or
 * native payment calls. The page reaches back through the "bridge" object, and permission results
 * come back through the EasyPermissions callbacks.
 */
package com.synerel.housekeeper.yms.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.MyApplication;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.JSCodeEntity;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.AppInstallUtils;
import com.synerel.housekeeper.yms.utils.CameraFileUtil;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.Logger;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.WXPayUtils;
import com.synerel.housekeeper.yms.utils.WeixinShareManager;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yms.widgets.RewritePopwindow;
import com.synerel.housekeeper.yms.widgets.dialog.DialogPicture;
import com.synerel.housekeeper.yms.zxing.activity.CaptureActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * web 显示页面并监听右侧按钮显示
 */
public class HtmlActivity_RightShow1 extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Request code for the pre-Lollipop file chooser; onActivityResult only answers mUploadMessage
     * when the result carries this code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private WebView webshow;
    /**
     * True once loadJs's server config has supplied a title, so onReceivedTitle stops overwriting
     * it; loadJs resets it to false at the start of each fetch.
     */
    private boolean isSetTitle = false;
    private Gson gson;
    private LinearLayout loading_ll;
    private ImageView loading_iv1;
    /**
     * Last script config returned by loadJs; null until a response with result 0 arrives, and read
     * later by loadingHandler to rerun the onload script.
     */
    private JSCodeEntity jsCodeEntity;
    private WebChromeClient webChromeClient;
    /**
     * Start URL from the Intent; initData calls contains on it, so the "webUrl" extra is required,
     * and isOwnOrigin compares every origin check against it.
     */
    private String webUrl;
    private String title;
    /**
     * Written to localStorage key 'position' via String.valueOf, so a missing extra is stored as
     * the text "null".
     */
    private String region;
    /**
     * Session id written to localStorage key 'ykssid'; read in initViews before initData so it is
     * set before the first page finishes.
     */
    private String ssid;

    /**
     * Set when an androidamap link was handed to the installed map app; decides whether a later
     * wap.amap.com link is opened externally or stopped.
     */
    private boolean amapOpened = false;
    /**
     * shareTitle, shareTxt, shareUrl and imgUrl are filled by goShare on the bridge thread and
     * read later on the UI thread by itemsOnClick, setDialog and setPicData.
     */
    private String shareTitle;
    private String shareTxt;
    private String shareUrl;
    private String imgUrl;
    private RewritePopwindow mPopwindow;
    /**
     * Starts as the "referer" extra and is replaced by an "h5" ykpay payload; a non-empty value is
     * sent as the Referer header for wx.tenpay navigations.
     */
    private String referer;
    private boolean isAlipay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_html__right_show);
    }


    /*
   * The  filePathCallback represents the file  when we execute open file chooser
   * */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the Lollipop+ file chooser opened in onShowFileChooser.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pre-Lollipop chooser callback; cleared after it receives a result so the same callback is
     * not answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * RC_CAMERA and RC_PHOTO are passed to EasyPermissions and tell the grant and deny callbacks
     * which flow asked.
     */
    private final int RC_CAMERA = 4;
    private final int RC_PHOTO = 3;

    @Override
    protected void initVariables() {
        super.initVariables();
        webshow = (WebView) findViewById(R.id.web_temp1);
        loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
        loading_iv1 = (ImageView) findViewById(R.id.loading_iv1);
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");
        region = intent.getStringExtra("region");
        referer = intent.getStringExtra("referer");
        if (!TextUtils.isEmpty(webUrl)) {
            // While a page whose URL contains "test/service" is open, the IS_Customerservice flag
            // is false; onDestroy sets it back to true for every page.
            if (webUrl.contains("test/service")) {
                //客服页面
                PreferencesUtils.putBoolean(HtmlActivity_RightShow1.this, "IS_Customerservice", false);
            }
        }
        // Only when the "from" extra equals "1" is the right header button shown and wired.
        if (intent.hasExtra("from") && intent.getStringExtra("from").equals("1")) {
            setRightBtnShow("提现");
            head_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a stored appopenid the button starts WeChat authorisation instead;
                    // otherwise it opens the withdrawal screen and forwards the "gold" extra.
                    if (TextUtils.isEmpty(PreferencesUtils.getString(HtmlActivity_RightShow1.this, "appopenid", ""))) {
                        WeixinShareManager.getInstance(HtmlActivity_RightShow1.this).auth();
                    } else {
                        Intent intent = new Intent(HtmlActivity_RightShow1.this, WithdrawalActivity.class);
                        intent.putExtra("gold", getIntent().getStringExtra("gold"));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        WebSettings settings = webshow.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setTextZoom(100);
        // The file-URL access setters exist from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setAllowContentAccess(true);
        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation data goes into the app-private "database" directory.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        //Set web view settings
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // 不加载缓存内容
        settings.setCacheMode(settings.LOAD_NO_CACHE);
        // 开启 javascript 对 window.open 的支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists from API 21; below that the setting is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // gson must exist before initData starts the first load, because loadJs's response handler
        // parses with it.
        gson = new Gson();
        ssid = PreferencesUtils.getString(HtmlActivity_RightShow1.this, "ssid");
        initData();
        // The title back button walks the WebView history first and only finishes the activity
        // when there is nothing left to go back to.
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webshow.canGoBack()) {
                    webshow.goBack();
                } else {
                    finish();
                }
            }
        });
        // The loading overlay shows an animated GIF; no disk cache is used for it.
        Glide.with(this)
                .load(R.mipmap.loading_gif)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loading_iv1);
        //加载中时拦截 loading_ll 的触摸，防止穿透
        loading_ll.setOnTouchListener(new View.OnTouchListener() {
            // Consuming touches while the overlay is visible keeps taps from reaching the page
            // underneath; once it is gone, touches pass through.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (loading_ll.getVisibility() == View.VISIBLE) {
                    return true;
                }
                return false;
            }
        });
        // Exposes JSInterfacet to page script under the name "bridge"; only its
        // @JavascriptInterface methods are callable.
        webshow.addJavascriptInterface(new JSInterfacet(), "bridge");
    }

    /**
     * Created on the UI thread along with the activity, so handleMessage runs there and may touch
     * views. It ignores the message's what. It reruns the onload script when isonload is "1", then
     * hides the overlay. Senders: onPageFinished after 10000 ms and loadJs after 2000 ms. Example:
     * page finishes at 0 s, config arrives at 0.5 s, so the script runs at 0.5 s, again at 2.5 s
     * with the overlay hidden, and once more at 10 s.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (jsCodeEntity != null && "1".equals(jsCodeEntity.getIsonload())) {
                webshow.loadUrl("javascript:" + jsCodeEntity.getJscode().getOnload());
            }
            loading_ll.setVisibility(View.GONE);
        }
    };

    private void initData() {
        webshow.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Dropping pending messages keeps a hide scheduled for the previous page from
                // hiding the overlay of the page now starting.
                loadingHandler.removeCallbacksAndMessages(null);
                loading_ll.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the opened page's own origin gets the session, as quoted script strings.
                if (isOwnOrigin(url)) {
                    // JSONObject.quote turns each value into an escaped JavaScript string literal,
                    // so quotes in ssid or region cannot break out of the setItem call.
                    String script = "javascript:localStorage.setItem('ykssid'," + JSONObject.quote(ssid) + ");"
                            + "localStorage.setItem('position'," + JSONObject.quote(String.valueOf(region)) + ");";
                    view.loadUrl(script);
                }
                super.onPageFinished(view, url);
                // Fetches script config for this exact URL; runs after every finished page, so
                // each navigation triggers one request.
                loadJs(url, view);
                // Fallback hide: if loadJs schedules nothing earlier, the overlay disappears 10
                // seconds after the page finishes.
                loadingHandler.sendEmptyMessageDelayed(1, 10000);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {// 证书无效时拒绝加载
                // Cancelling makes any page with a certificate error fail to load instead of
                // continuing.
                handler.cancel();
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 低于 android 5.0
                    return super.shouldOverrideUrlLoading(webView, request);
                }
                if (request.getUrl().getScheme().contentEquals("app")) {
                    // 特定协议的处理
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }


            /**
             * 这里主要是捕获URL scheme,启动第三方应用，比如微信,支付宝
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: ssss=" + url);
                if (url.startsWith("weixin://") //微信协议
                        || url.contains("alipays://platformapi") //支付宝协议
                        || url.startsWith("imeituan://")
                        || url.startsWith("didapinche://home")) {//滴答顺风车
                    // The WebView steps back one history entry before the URL is handed to another
                    // app; true is returned whether or not an app was found.
                    webshow.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // startActivity throws when no app handles the scheme; the catch shows a
                        // "client not installed" toast instead.
                        startActivity(intent);
                    } catch (Exception e) {
                        //提示未安装相应的客户端
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }else if (url.contains("androidamap://")){
                    // With the map app installed the link goes explicitly to its package.
                    // Otherwise amapOpened is cleared and the URL falls through to the checks
                    // below.
                    if (AppInstallUtils.isAmapAvailable(HtmlActivity_RightShow1.this)) {
                        amapOpened = true;
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse(url));
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        return true;
                    }else {
                        amapOpened = false;
                    }
                }else if(url.contains("qqmap://")) {
                    // QQ map links are always consumed: opened in the app when installed,
                    // otherwise the load is stopped and a toast is shown.
                    if (AppInstallUtils.isQQMapAvailable(HtmlActivity_RightShow1.this)) {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        view.stopLoading();
                        ToastUtil.showShort(HtmlActivity_RightShow1.this,"未安装腾讯地图");
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("wap.amap.com")) {
                    if (!amapOpened) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        view.stopLoading();
                        return false;
                    }
                }else if (url.contains("taobao://")) {
                    view.stopLoading();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setPackage("com.taobao.taobao");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                }else if (url.startsWith("ctrip://wireless")) {
                    // ctrip links are consumed without any further action.
                    return true;
                }

                if (url.contains("ykpay")) {
                    try {
                        String method = URLDecoder.decode(url, "UTF-8").split("ykpay")[1];
                        String json = method.substring(1, method.length());
                        JSONObject jsonObject = new JSONObject(json);
                        Logger.i("Jstest", "jsonObject=" + jsonObject.toString());
                        // Anything but result "0" only shows the parse-failure toast; the URL is
                        // consumed either way.
                        if ("0".equals(jsonObject.optString("result"))) {
                            if ("wecapp".equals(jsonObject.getString("paytype"))) {
                                // Both branches build the same WeChat pay request; when
                                // goods_status is "1" the order number passed along gets
                                // "|billPay" appended.
                                if ("1".equals(jsonObject.getString("goods_status"))) {
                                    //orderno |billPay
                                    new WXPayUtils.WXPayBuilder()
                                            .setAppId(jsonObject.getString("appid"))//APP ID
                                            .setPartnerId(jsonObject.getString("sellerid"))//partnerId
                                            .setPrepayId(jsonObject.getString("prepay_id"))//prepay_id，获取预付款订单时，使用微信统一下单返回的prepay_id
                                            .setNonceStr(jsonObject.getString("nonceStr"))
                                            .setTimeStamp(jsonObject.getString("timeStamp"))
                                            .setPackageValue("Sign=WXPay")
                                            .build().toWXPayAndSign(HtmlActivity_RightShow1.this, jsonObject.getString("appid"), jsonObject.getString("sign"),jsonObject.getString("orderno")+"|billPay");
                                }else {
                                    //orderno
                                    new WXPayUtils.WXPayBuilder()
                                            .setAppId(jsonObject.getString("appid"))//APP ID
                                            .setPartnerId(jsonObject.getString("sellerid"))//partnerId
                                            .setPrepayId(jsonObject.getString("prepay_id"))//prepay_id，获取预付款订单时，使用微信统一下单返回的prepay_id
                                            .setNonceStr(jsonObject.getString("nonceStr"))
                                            .setTimeStamp(jsonObject.getString("timeStamp"))
                                            .setPackageValue("Sign=WXPay")
                                            .build().toWXPayAndSign(HtmlActivity_RightShow1.this, jsonObject.getString("appid"), jsonObject.getString("sign"),jsonObject.getString("orderno"));
                                }

                            } else if ("h5".equals(jsonObject.getString("paytype"))){
                                referer = "http://" + jsonObject.get("referer");
                                String newUrl = jsonObject.getString("url");
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", referer);
                                view.loadUrl(newUrl, extraHeaders);
                            }
                        } else {
                            Toast.makeText(HtmlActivity_RightShow1.this, "解析失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HtmlActivity_RightShow1.this, "解析失败", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                else if (!TextUtils.isEmpty(referer) && url.contains("wx.tenpay")) {  // 跳转微信支付需要加referer
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webChromeClient = new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                //Callback.invoke 第一个参数为请求来源，第二个参数是否授权（只授予打开的页面所在的源）
                callback.invoke(origin, isOwnOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin,
                        callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // Android 5.0 以下的文件选择
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Choose"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override // For Android Version 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Answering a still-pending callback with null before replacing it leaves no
                // earlier request unanswered.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                startActivityForResult(Intent.createChooser(contentSelectionIntent, "Image Chooser"), REQUEST_SELECT_FILE);
                // Returning true tells the WebView the result will arrive later through
                // uploadMessage, which onActivityResult delivers.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                // The page's own title is shown only while loadJs has not supplied one for the
                // current page.
                if (!isSetTitle) {
                    setTitleShow(newTitle);
                }
            }
        };
        webshow.setWebChromeClient(webChromeClient);
        if (webUrl.contains("?")) {
            webUrl += "&v=" + HelpClass.getVersionInfo(this);
        } else {
            webUrl += "?v=" + HelpClass.getVersionInfo(this);
        }
        webshow.loadUrl(webUrl);
    }


    /** Whether url has the scheme, host and port of the page this screen was opened with. */
    private boolean isOwnOrigin(String url) {
        Uri page = Uri.parse(url), own = Uri.parse(webUrl);
        return TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getAuthority(), own.getAuthority());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 11002 is the scanner started in onPermissionsGranted; its text is passed to the
        // page's showCodeResult function.
        if (requestCode == 11002 && resultCode == android.app.Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String code = bundle.getString("qr_scan_result");
            // 扫码内容作为 JS 字符串字面量传入，避免脚本注入
            webshow.loadUrl("javascript:showCodeResult(" + JSONObject.quote(code) + ")");
            Logger.d("scanCode", code);
        } else if (resultCode == RESULT_OK) {
            // 低于L 的版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop only the old single-Uri callback is answered, and only for
                // FILECHOOSER_RESULTCODE.
                if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                // 高于L 的版本
            } else {
                if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
                    // parseResult turns the returned Intent into the Uri array the WebView
                    // expects, or null when it carries no data.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks WebView history before falling back to the default
        // behaviour of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webshow.canGoBack()) {
            webshow.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webshow.destroy();
        PreferencesUtils.putBoolean(this, "IS_Customerservice", true);
        MyApplication.getInstance().removeActivity(this);
        // Clearing the handler stops a delayed hide or onload message from reaching views after
        // the WebView is destroyed.
        loadingHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 加载js
     *
     * @param url
     */
    private void loadJs(String url, final WebView webView) {
        isSetTitle = false;
        URLData urlData = UrlConfigManager.getURLData(this, "getjscode");
        RequestParams params = new RequestParams();
        params.addBodyParameter("url", url);
        HttpUtilNew.send(this, urlData,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String s) {
                        ToastUtil.showShort(HtmlActivity_RightShow1.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int re = jsonObject.getInt("result");
                            if (re == 0) {
                                jsCodeEntity = gson.fromJson(result, JSCodeEntity.class);
                                if (jsCodeEntity != null) {
                                    if (!TextUtils.isEmpty(jsCodeEntity.getJscode().getTitle())) {
                                        setTitleShow(jsCodeEntity.getJscode().getTitle());
                                        isSetTitle = true;
                                    }
                                    if ("1".equals(jsCodeEntity.getIsonload())) {
                                        webView.loadUrl("javascript:" + jsCodeEntity.getJscode().getOnload());
                                        loadingHandler.sendEmptyMessageDelayed(1, 2000);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Logger.d("scanCode", "允许了==" + requestCode);
        if (requestCode == RC_CAMERA) {
            Intent intent = new Intent(HtmlActivity_RightShow1.this, CaptureActivity.class);
            startActivityForResult(intent, 11002);
        } else if (requestCode == RC_PHOTO && EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Logger.d("scanCode", " 拒绝了==" + requestCode);
        if (requestCode == RC_CAMERA) {
            /**
             * 若是在权限弹窗中，用户勾选了'NEVER ASK AGAIN.'或者'不在提示'，且拒绝权限。
             * 这时候，需要跳转到设置界面去，让用户手动开启。
             */
            if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("需要拍照权限")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消")
                        .build().show();
            }
        }
    }

    /**
     * Methods here run on a WebView worker thread, not the UI thread, so each view change is
     * posted through runOnUiThread.
     */
    public class JSInterfacet {
        @android.webkit.JavascriptInterface
        public void stopLoading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading_ll.setVisibility(View.GONE);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void goRecharge() {
            Intent intent = new Intent(HtmlActivity_RightShow1.this, ChargeActivity.class);
            startActivity(intent);
            finish();
        }

        @android.webkit.JavascriptInterface
        public void scanImg() {
            requiresPermission();
        }
        @android.webkit.JavascriptInterface
        public void setAgent(final String seq) {
            Logger.d("scanCode", "userAgentDefault==    seq==" + seq);
            runOnUiThread(new Runnable() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void run() {
                    WebSettings settings = webshow.getSettings();
                    // Setting an empty string makes WebView fall back to its default agent, which
                    // is read back, so repeated calls append seq to the default each time and
                    // never stack. Example: default "Mozilla/5.0 …" with seq "abc" gives
                    // "Mozilla/5.0 … abc".
                    settings.setUserAgentString("");
                    String userAgentDefault = settings.getUserAgentString() + " ";
                    settings.setUserAgentString(userAgentDefault + seq);
                    Logger.d("scanCode", "userAgentDefault==" + userAgentDefault + "    seq==" + seq);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void goShare(final String title, final String txt, final String url, final String img) {
            Logger.d("share", title + "    " + txt + "    " + url + "    " + img);
            shareTitle = title;
            shareTxt = txt;
            shareUrl = url;
            imgUrl = img;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppInstallUtils.isWeChatAppInstalled(HtmlActivity_RightShow1.this)) {
                        mPopwindow = new RewritePopwindow(HtmlActivity_RightShow1.this, itemsOnClick,1);
                        mPopwindow.showAtLocation(ll_head, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else {
                        Toast.makeText(HtmlActivity_RightShow1.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }


    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The link items share shareTitle, shareTxt and shareUrl with the launcher icon as
        // thumbnail, to a friend (0) or to moments (1). The picture item needs storage and camera
        // permissions. When one is missing it asks with RC_PHOTO and returns before dismissing, so
        // the popup stays open.
        public void onClick(View v) {
            WeixinShareManager mgr = WeixinShareManager.getInstance(HtmlActivity_RightShow1.this);
            switch (v.getId()) {
                case R.id.li_wechat_link:
                    WeixinShareManager.ShareContentWebpage webpage = mgr.new ShareContentWebpage(shareTitle, shareTxt, shareUrl, R.mipmap.ic_launcher);
                    // 0: 分享给好友
                    mgr.shareByWeixin(webpage, 0);
                    break;
                case R.id.li_wechatmoments:
                    WeixinShareManager.ShareContentWebpage webpageTimeLine = mgr.new ShareContentWebpage(shareTitle, shareTxt, shareUrl, R.mipmap.ic_launcher);
                    // 1: 分享到朋友圈
                    mgr.shareByWeixin(webpageTimeLine, 1);
                    break;
                case R.id.li_wechat_writtenwords:
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!EasyPermissions.hasPermissions(HtmlActivity_RightShow1.this, perms)) {
                        EasyPermissions.requestPermissions(HtmlActivity_RightShow1.this, "需要获取相册权限", RC_PHOTO, perms);
                        return;
                    }
                    setDialog();
                    break;
                default:
                    break;
            }
            mPopwindow.dismiss();
        }
    };

    //显示图片弹窗，可下载图片并保存到本地
    private void setDialog() {
        final DialogPicture dialogPicture = new DialogPicture(this, R.style.DialogStyleCenter);
        dialogPicture.show();
        dialogPicture.setImageRe(imgUrl);
        dialogPicture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPicture.dismiss();
                setPicData();
            }
        });
    }

    /**
     * Downloads and saves on a new thread so the network fetch stays off the UI thread; nothing
     * here reports success or failure to the user.
     */
    private void setPicData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraFileUtil.returnBitMap(imgUrl);
                CameraFileUtil.saveImageToGallery(HtmlActivity_RightShow1.this, bitmap);
            }
        }).start();
    }

    /**
     * Both branches ask for the camera with RC_CAMERA. When it is already granted, EasyPermissions
     * reports straight to onPermissionsGranted; otherwise the user first sees a rationale dialog
     * with confirm and cancel buttons.
     */
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA, perms);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_CAMERA, perms)
                            .setRationale("需要拍照权限")
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build());
        }
    }


}
