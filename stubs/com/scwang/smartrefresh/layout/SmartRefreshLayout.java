// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a container around one
// content view. Pulling down while the content is at its top moves it down; released past the header height it starts
// a refresh (state Refreshing, OnRefreshListener.onRefresh called); finishRefresh() puts the content back (state None).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private RefreshState state = RefreshState.None;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (header == null || v != header.getView()) return v;
        }
        return null;
    }

    private void setState(RefreshState s) {
        RefreshState old = state;
        state = s;
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        header.onStateChanged(this, old, s);
    }

    private void moveTo(float offset) {
        View c = content();
        if (c != null) c.setTranslationY(offset);
        if (header != null) {
            header.getView().setTranslationY(offset - headerHeight);
            header.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader h) {
        if (header != null) removeView(header.getView());
        header = h;
        addView(h.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        moveTo(state == RefreshState.Refreshing ? headerHeight : 0);
        return this;
    }

    public RefreshHeader getRefreshHeader() { return header; }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshState getState() { return state; }

    /**
     * The refresh starts at once here, whereas the library animates the header open before the
     * refresh begins.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveTo(headerHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() { return finishRefresh(true); }

    /**
     * success is ignored and the content jumps back at once, whereas in the library the header
     * shows a success or failure message and the content slides back with an animation.
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.None) setState(RefreshState.None);
        moveTo(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (!enableRefresh || state == RefreshState.Refreshing || c == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getY() - downY > touchSlop && !c.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && enableRefresh && state != RefreshState.Refreshing;
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                RefreshState s = offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                if (s != state) setState(s);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) startRefresh(); else finishRefresh();
                return true;
        }
        return true;
    }
}
