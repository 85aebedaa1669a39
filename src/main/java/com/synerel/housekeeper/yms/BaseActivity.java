package com.synerel.housekeeper.yms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the screens: setContentView puts the screen's layout under the common header (back,
 * title, right button) and under a loading view, then runs initVariables, initViews and loadData.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayout ll_head;
    protected LinearLayout ll_title_left;
    protected TextView head_btn_right;
    private TextView head_title;
    private View base_loading;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        head_btn_right = (TextView) findViewById(R.id.head_btn_right);
        head_title = (TextView) findViewById(R.id.head_title);
        base_loading = findViewById(R.id.base_loading);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        // Index 0: the loading view stays on top of the screen's layout.
        content.addView(getLayoutInflater().inflate(layoutResID, content, false), 0);
        // Its own listener, so back works on every screen whatever its onClick does.
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    public void setTitleShow(String title) {
        head_title.setText(title);
    }

    public void setRightBtnShow(String text) {
        head_btn_right.setText(text);
        head_btn_right.setVisibility(View.VISIBLE);
    }

    public void showLoadingView(boolean show) {
        base_loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The screens' clicks; the back control has its own listener. */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
