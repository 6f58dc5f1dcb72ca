// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a text header showing the state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) { this(context, null); }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public View getView() { return this; }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Only state text is shown, without the library header's arrow, spinner and last-update
        // time.
        setText(newState == RefreshState.Refreshing ? "Refreshing" : newState == RefreshState.ReleaseToRefresh ? "Release to refresh" : "Pull down to refresh");
    }
}
