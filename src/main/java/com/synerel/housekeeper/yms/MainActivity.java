package com.synerel.housekeeper.yms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.yms.fragment.GoodThingFragment1;
import com.synerel.housekeeper.yms.fragment.GoodThingFragment2;
import com.synerel.housekeeper.yms.fragment.UnionFragment;

/**
 * The start: the tabs 商城, 分类 and 联盟商家 in a pager under a row of tab labels. The "type"
 * extra "1", "2" or "3" selects the tab shown first.
 */
public class MainActivity extends BaseActivity {
    private ViewPager main_pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_store),
                (TextView) findViewById(R.id.main_tab_category), (TextView) findViewById(R.id.main_tab_union)};
        main_pager = (ViewPager) findViewById(R.id.main_pager);
        // Every tab stays attached: the tabs register with EventBus in onCreateView, so a rebuilt
        // view would register twice.
        main_pager.setOffscreenPageLimit(2);
        main_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new GoodThingFragment1() : position == 1 ? new GoodThingFragment2() : new UnionFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Attach the new pages first: a tab loads from setUserVisibleHint(true) and needs
                // its activity and its views by then.
                finishUpdate(container);
                super.setPrimaryItem(container, position, object);
            }
        });
        main_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        String type = getIntent().getStringExtra("type");
        int position = "2".equals(type) ? 1 : "3".equals(type) ? 2 : 0;
        main_pager.setCurrentItem(position, false);
        selectTab(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.shell_accent : R.color.shell_text));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                main_pager.setCurrentItem(i);
            }
        }
    }
}
