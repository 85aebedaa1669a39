package com.synerel.housekeeper.yms.adapter;

import android.content.Context;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.bean.UnionEntity;

import java.util.Collections;
import java.util.List;

/**
 * Looping banner of the merchants tab: the store tab's banner, over the merchants' pictures.
 */
public class UnionBannerAdapter extends GoodThingBannerAdapter {

    public UnionBannerAdapter(Context context, List<UnionEntity.BannerBean> dataSource, RollPagerView viewPager) {
        // A read-only view of the caller's list, so the pages follow it as it is refilled.
        super(context, Collections.<GoodThingEntity1.BannerBean>unmodifiableList(dataSource), viewPager);
    }
}
