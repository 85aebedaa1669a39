package com.synerel.housekeeper.yms;

import android.support.v4.app.Fragment;

/**
 * Base of the tabs. A tab loads the first time it shows (setUserVisibleHint), and sets
 * mHasLoadedOnce when its answer came, so it does not load again on the next show.
 */
public class BaseFragment extends Fragment {
    protected boolean mHasLoadedOnce;
    protected boolean mIsVisible;
}
