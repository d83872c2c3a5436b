// Replacement for SmartRefreshLayout 1.x (not served by any registry here): written for this project from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A vertical layout: the default header, the list given in the layout XML, the default footer.
 * A downward drag that starts with the list at its top begins a refresh (when enabled), an upward
 * drag that starts with the list at its end begins a load-more (when a listener is set).
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int pullDistance;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, atTop, atEnd;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        Context ctx = getContext();
        header = headerCreator != null ? headerCreator.createRefreshHeader(ctx, this) : new ClassicsHeader(ctx);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(ctx, this) : new ClassicsFooter(ctx);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !content.canScrollVertically(-1);
            atEnd = !content.canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            // Refresh starts as soon as the drag passes three touch slops, while the finger is
            // still down. The library's own layout starts it on release, once the header has been
            // pulled past its trigger height.
            if (dy > pullDistance && atTop) {
                autoRefresh();
            } else if (dy < -pullDistance && atEnd && loadMoreListener != null) {
                loading = true;
                footer.onStart();
                loadMoreListener.onLoadMore(this);
            }
        }
        super.dispatchTouchEvent(ev);
        return true; // keep getting the gesture even when the list does not take it
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        header.onStart();
        if (refreshListener != null) {
            // The listener runs at once, inside this call. The library's autoRefresh first
            // animates the header open and calls onRefresh afterwards.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public void finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            header.onFinish(success);
        }
    }

    public void finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            footer.onFinish(success);
        }
    }
}
