/*
 * Shows a promotion page in a WebView and lets the user share it. loadData posts an empty request
 * to "goShare". On result 0, setData loads the returned URL and keeps it as shareUrl, with the
 * returned image as imgUrl. The share button opens RewritePopwindow only when WeChat is installed.
 * Two of its options share the page link through WeixinShareManager. The third checks three
 * permissions through EasyPermissions before opening DialogPicture on imgUrl, and that dialog can
 * save the image on a background thread. Permission results come back through
 * onRequestPermissionsResult and EasyPermissions to onPermissionsGranted or onPermissionsDenied.
 */
package com.synerel.housekeeper.yms.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PosterWebEntity;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.AppInstallUtils;
import com.synerel.housekeeper.yms.utils.CameraFileUtil;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.WeixinShareManager;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yms.widgets.RewritePopwindow;
import com.synerel.housekeeper.yms.widgets.dialog.DialogPicture;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PosterWebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private WebView mPosterWeb;
    private TextView mShareTv;
    private String shareUrl;
    private String imgUrl;
    private RewritePopwindow mPopwindow;
    /**
     * Request code that links the permission request in itemsOnClick to the check in
     * onPermissionsGranted.
     */
    private final int RC_PHOTO = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_web);
        setTitleShow("我要推广");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mPosterWeb = (WebView) findViewById(R.id.poster_web);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        mShareTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_tv:
                //分享
                if (AppInstallUtils.isWeChatAppInstalled(this)) {
                    // A new popup is built on every tap and stored in mPopwindow, which
                    // itemsOnClick dismisses.
                    mPopwindow = new RewritePopwindow(this, itemsOnClick, 1);
                    mPopwindow.showAtLocation(mShareTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//当前界面最底部
                } else {
                    Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }

                break;
            default:
        }
    }

    @Override
    protected void loadData() {
        // No body parameters are added, so the server receives an empty request.
        URLData urlData = UrlConfigManager.getURLData(this, "goShare");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(PosterWebActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                PosterWebEntity info = gson.fromJson(result, PosterWebEntity.class);
                if (info != null) {
                    if (info.getResult() == 0) {
                        shareUrl = "";
                        imgUrl = "";
                        setData(info);
                    } else {
                        ToastUtil.showShort(PosterWebActivity.this, info.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PosterWebActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    protected void setData(PosterWebEntity info) {
        mPosterWeb.loadUrl(info.getUrl());
        // The shared link is the same URL that the web view shows.
        shareUrl = info.getUrl();
        imgUrl = info.getImg();
    }

    //popwindow 按钮点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            WeixinShareManager manager = WeixinShareManager.getInstance(PosterWebActivity.this);
            switch (v.getId()) {
                case R.id.li_wechat_link:
                    // The link and moments options share the fetched page and differ only in the
                    // final scene argument, 0 here and 1 below.
                    manager.shareByWeixin(manager.new ShareContentWebpage("壹码市", "特别的特权给特别的你", shareUrl, R.mipmap.ic_launcher), 0);
                    break;
                case R.id.li_wechat_writtenwords:
                    // All three permissions must be held; if any one is missing, the request path
                    // runs instead.
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(PosterWebActivity.this, perms)) {
                        setDialog();
                    } else {
                        // The user sees the rationale text; the outcome arrives through
                        // onRequestPermissionsResult.
                        EasyPermissions.requestPermissions(PosterWebActivity.this, "需要获取相册权限", RC_PHOTO, perms);
                        return;
                    }

                    break;
                case R.id.li_wechatmoments:
                    manager.shareByWeixin(manager.new ShareContentWebpage("壹码市", "特别的特权给特别的你", shareUrl, R.mipmap.ic_launcher), 1);
                    break;
                default:
                    break;
            }
            // mPopwindow was assigned in onClick before the popup was shown, so it is set whenever
            // an option fires.
            mPopwindow.dismiss();
        }
    };

    private void setPicData() {
        //保存图片到本地
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, and the outcome is not reported back.
                Bitmap bitmap = CameraFileUtil.returnBitMap(imgUrl);
                CameraFileUtil.saveImageToGallery(PosterWebActivity.this, bitmap);

            }
        }).start();

    }
    private void setDialog() {
        // The close icon dismisses this dialog; the keep button also saves the picture.
        DialogPicture picture = new DialogPicture(this, R.style.DialogStyleCenter);
        picture.show();
        // The image is loaded from imgUrl, which is whatever the last successful setData stored.
        picture.setImageRe(imgUrl);
        picture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picture.dismiss();
            }
        });

        picture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPicData();
                picture.dismiss();
            }
        });
    }
    /**
     * Once all three are granted, the picture dialog opens as the tap on the picture option would.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code alone is not enough. The grant callback can fire when only some
        // permissions were granted, so all three are checked again.
        if (requestCode == RC_PHOTO && EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The user is sent to the app settings only when a permission was permanently denied;
        // otherwise a denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is required for EasyPermissions to invoke the grant and deny callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
