package com.synerel.housekeeper.yms.callback;

import android.view.View;

/**
 * A row's delete control was tapped.
 */
public interface OnClickDeleteListenter {
    void onItemClick(View view, int position);
}
