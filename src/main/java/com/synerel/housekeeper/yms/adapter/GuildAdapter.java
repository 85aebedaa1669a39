/*
 * Pages through pre-built guide views in a ViewPager. instantiateItem takes the page's view from
 * _views, sets its image from the matching entry of _dataSource and wires its login button. Each
 * view is added to the container and returned as its own key. destroyItem removes that same view,
 * and isViewFromObject checks identity to match them.
 */
package com.synerel.housekeeper.yms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.yms.PhoneNumberLoginActivity;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;

import java.util.List;

public class GuildAdapter extends PagerAdapter {
    private Context _context;
    private int[] _dataSource;
    private List<View> _views;

    public GuildAdapter(Context context, int[] dataSource, List<View> views) {
        this._context = context;
        this._dataSource = dataSource;
        this._views = views;
    }

    //引导页的页面数量
    @Override
    public int getCount() {

        // If _views is null, size() throws; the catch then reports zero pages instead of crashing.
        try {
            return _views.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(_views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // _dataSource needs at least as many entries as _views, since the same position indexes
        // both.
        View view = _views.get(position);
        ImageView mImageButtion = view.findViewById(R.id.imbt_temp1);
        LinearLayout li_welcome = view.findViewById(R.id.li_welcome);
        TextView mButton = view.findViewById(R.id.btn_login);
        mImageButtion.setImageResource(_dataSource[position]);
        // The click starts the phone-number login screen, stores FIRST_LOGIN as true and finishes
        // the host. The cast means the adapter must be built with an Activity context.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_context, PhoneNumberLoginActivity.class);
                _context.startActivity(intent);
                PreferencesUtils.putBoolean(_context, "FIRST_LOGIN", true);
                ((Activity) _context).finish();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match test.
        return view == object;
    }
}
