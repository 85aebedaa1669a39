package com.synerel.housekeeper.yms.activity;

import android.os.Bundle;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.R;

/**
 * Recharge, opened by the web page's goRecharge: a plain screen.
 */
public class ChargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        setTitleShow("充值");
    }
}
