package com.synerel.housekeeper.yms.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;

/**
 * Withdrawal, opened by the web page's 提现 button: shows the "gold" (a String extra) it was handed.
 */
public class WithdrawalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        setTitleShow("提现");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.withdrawal_gold)).setText(getIntent().getStringExtra("gold"));
    }
}
