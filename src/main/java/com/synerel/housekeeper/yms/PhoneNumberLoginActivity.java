/*
 * Checks that the phone or card number and the password are not blank and hands them to
 * HelpInfo.tosumbitData with type 1. The screen listens on the default EventBus from onCreate to
 * onDestroy. It closes only when a RefreshDataEvent of that same type comes back, and first opens
 * MainActivity when nothing lies beneath it in the task.
 */
package com.synerel.housekeeper.yms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yms.bean.RefreshDataEvent;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login with a phone or card number and a password. HelpInfo.tosumbitData saves the session and
 * posts RefreshDataEvent(LOGIN_TYPE); then this screen closes.
 */
public class PhoneNumberLoginActivity extends BaseActivity {
    /**
     * Sent with the request and matched again in onLogin, so a RefreshDataEvent of any other type
     * leaves this screen open.
     */
    private static final int LOGIN_TYPE = 1;
    private EditText login_cardno;
    private EditText login_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Paired with the unregister in onDestroy; without this registration the login answer
        // could not reach onLogin, and the screen would stay open after a successful login.
        EventBus.getDefault().register(this);
        setTitleShow("登录");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        login_cardno = (EditText) findViewById(R.id.login_cardno);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_submit) {
            // Both values are trimmed, so input made only of spaces counts as empty and is stopped
            // by the checks below; the trimmed text is what gets sent.
            String cardno = login_cardno.getText().toString().trim();
            String pwd = login_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(cardno)) {
                ToastUtil.showShort(this, "请输入手机号或卡号");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShort(this, "请输入密码");
            } else {
                HelpInfo.tosumbitData(this, LOGIN_TYPE, cardno, pwd);
            }
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, so startActivity and finish are
     * called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(RefreshDataEvent event) {
        if (event.getType() == LOGIN_TYPE) {
            // Reached from the guide, nothing lies under this screen: open the start first.
            if (isTaskRoot()) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
