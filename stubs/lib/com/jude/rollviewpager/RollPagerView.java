// Stand-in for the unserved RollViewPager library: a banner, i.e. a RelativeLayout holding a ViewPager
// (with RelativeLayout.LayoutParams), an optional point hint at the bottom, and page taps. A
// LoopPagerAdapter starts in the middle of its long run of pages so that it loops both ways.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private LoopPagerAdapter adapter;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                toLoopStart();
            }
        });
        toLoopStart();
    }

    /** Duration in ms of a page's settling scroll. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A hint at the bottom centre showing which page is current; null shows none. */
    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) removeView(hintView);
        hintView = hint;
        if (hint != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            addView(hint, lp);
            updateHint();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Called by the pages of a LoopPagerAdapter when tapped. */
    public void onPageClick(int realPosition) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(realPosition);
    }

    // Puts a looping pager on a page in the middle of its run that shows the first real page.
    private void toLoopStart() {
        int real = adapter.getRealCount();
        if (real > 1 && viewPager.getCurrentItem() < real) {
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % real, false);
        }
        updateHint();
    }

    private void updateHint() {
        if (hintView == null) return;
        int real = adapter.getRealCount();
        hintView.setState(real, real == 0 ? 0 : viewPager.getCurrentItem() % real);
    }
}
