// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): the header shown above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
