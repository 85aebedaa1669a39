/*
 * Shows a poster generated for the id passed in the intent and lets the user share or save it.
 * initViews wires the four click areas and starts loadDataList, which posts the id to
 * "create_poster". On result 0, setData stores the poster URL in imgUrl and loads it with Glide,
 * sizing the image view to the screen width while keeping the bitmap's aspect ratio. Only setData
 * assigns imgUrl, so the share and save actions depend on a successful reply having arrived first.
 */
package com.synerel.housekeeper.yms.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.PosterEntity;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.CameraFileUtil;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.WeixinShareManager;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

public class PosterActivity extends BaseActivity {


    /**
     * initVariables overwrites this with the intent extra, which is null if the extra is missing.
     */
    private String id = "";
    private LinearLayout mBottomLl;
    private LinearLayout mPosterWx;
    private LinearLayout mPosterPyq;
    private LinearLayout mPosterSave;
    private ImageView mPosterIv;
    private LinearLayout mCancleLll;
    /**
     * Poster URL from the server. It is read by both share buttons and by the background save.
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        // The standard header is hidden, so the cancel area is the screen's close control.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mPosterIv = (ImageView) findViewById(R.id.poster_iv);
        mBottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        mPosterWx = (LinearLayout) findViewById(R.id.poster_wx);
        mPosterPyq = (LinearLayout) findViewById(R.id.poster_pyq);
        mPosterSave = (LinearLayout) findViewById(R.id.poster_save);
        mCancleLll = (LinearLayout) findViewById(R.id.cancle_lll);
        // The activity itself listens; onClick dispatches on the view id.
        mCancleLll.setOnClickListener(this);
        mPosterWx.setOnClickListener(this);
        mPosterPyq.setOnClickListener(this);
        mPosterSave.setOnClickListener(this);
        initData();
        // The request starts from initViews, so it is sent as soon as the views are bound.
        loadDataList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancle_lll:
                finish();
                break;
            case R.id.poster_wx:
                // The two share buttons differ only in the second argument, 0 here and 1 below.
                WeixinShareManager.getInstance(this).share(imgUrl, 0);
                break;
            case R.id.poster_pyq:
                WeixinShareManager.getInstance(this).share(imgUrl, 1);
                break;
            case R.id.poster_save:
                setPicData();
                break;
            default:
        }
    }

    private void initData() {

    }

    /**
     * 请求网络
     */
    private void loadDataList() {
        URLData urlData = UrlConfigManager.getURLData(this, "create_poster");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(PosterActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // A null parse result falls through to the network-error toast below.
                PosterEntity info = gson.fromJson(result, PosterEntity.class);
                if (info != null) {
                    if (info.getResult() == 0) {
                        setData(info);
                    } else {
                        ToastUtil.showShort(PosterActivity.this, info.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PosterActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    protected void setData(PosterEntity info) {
        imgUrl = info.getPoster();
        // SIZE_ORIGINAL asks Glide for the full-size bitmap, so the width and height read below
        // are the image's pixel size. thumbnail(0.5f) first loads a half-size preview.
        Glide.with(this).load(imgUrl).asBitmap().
                thumbnail(0.5f).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                dontAnimate().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();//图片真实宽度
                int height = bitmap.getHeight();//图片真实高度
                double phoneWidth = HelpClass.getPhoneWidth(PosterActivity.this);
                // With a 1080-pixel-wide screen, 1080 * 0.9857 = 1064.56, which truncates to 1064.
                int imageWidth = (int) (phoneWidth * 0.9857);//元素宽
                // Keeps the aspect ratio using integer math. For example, a 750x1334 bitmap at
                // width 1064 gives 1334 * 1064 / 750 = 1892.
                int imageHeight = height * imageWidth / width;//元素高
                // The new size is written into the view's existing layout params before the bitmap
                // is set.
                ViewGroup.LayoutParams params = mPosterIv.getLayoutParams();
                params.height = imageHeight;
                params.width = imageWidth;
                mPosterIv.setImageBitmap(bitmap);
            }
        });
    }

    private void setPicData() {
        //保存图片到本地
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraFileUtil.returnBitMap(imgUrl);
                CameraFileUtil.saveImageToGallery(PosterActivity.this, bitmap);

            }
        }).start();

    }
}
