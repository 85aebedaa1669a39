// Stand-in for the unserved RollViewPager library: a tap on a banner page, with the page's real
// (unlooped) position.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
