package com.synerel.housekeeper.yms.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synerel.housekeeper.yms.R;

/**
 * The share popup: WeChat friend (li_wechat_link), moments (li_wechatmoments) and the picture
 * (li_wechat_writtenwords). Taps go to the caller's listener, which dismisses the popup.
 * Every caller passes type 1 (all three rows).
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_rewrite, null);
        view.findViewById(R.id.li_wechat_link).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.li_wechatmoments).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.li_wechat_writtenwords).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A touch outside the popup closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
