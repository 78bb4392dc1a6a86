/*
 * Wraps its single AbsListView child in a SwipeRefreshLayout, with an optional second
 * SwipeRefreshLayout around an empty view, and forwards refresh gestures to a listener the caller
 * supplies. Unlike the paged variant it loads nothing itself: the caller does its work in the
 * listener and ends the spinner with stopRefreshing. The listener is stored so an empty view
 * attached later reports to it as well.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

public class RefreshListView extends LinearLayout {
    private SwipeRefreshLayout swipeRefreshView;
    private SwipeRefreshLayout emptyRefreshView;
    private AbsListView listView;
    /**
     * Stored so startRefreshing can call it directly and so empty views created after
     * setOnRefreshListener receive it too.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Zero means no loadingColor attribute was given, leaving the default spinner colors.
     */
    int color = 0;
    int emptyViewId = 0;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshAndLoadMoreView, 0, 0);
            color = ta.getColor(R.styleable.RefreshAndLoadMoreView_loadingColor, color);
            emptyViewId = ta.getResourceId(R.styleable.RefreshAndLoadMoreView_emptyViewResId, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields read by the constructor are ready here, and the XML children are attached by
        // now.
        init(color);
    }

    private void init(int color) {
        // A missing or non-list first child is only logged; the view fields stay null.
        if (getChildAt(0) == null || !(getChildAt(0) instanceof AbsListView)) {
            Ioc.getIoc().getLogger().e("未设置子布局");
            return;
        }
        listView = (AbsListView) getChildAt(0);
        // No listener is set here, so until setOnRefreshListener runs, a pull spins without
        // notifying anyone.
        swipeRefreshView = new SwipeRefreshLayout(getContext());
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (color != 0) {
            swipeRefreshView.setColorSchemeColors(color);
        }
        removeAllViews();
        swipeRefreshView.addView(listView);
        //---------------------------加载空视图---------------------------
        if (emptyViewId != 0) {
            try {
                // A failing inflate or setEmptyView is only logged, and the list wrapper is still
                // added below.
                View emptyView = inflate(getContext(), emptyViewId, null);
                setEmptyView(emptyView, layoutParams);
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
        // The empty wrapper, if any, was inserted at index 0, so this wrapper follows it.
        addView(swipeRefreshView, layoutParams);
        invalidate();
    }

    public void autoLoadData() {
        // The Handler binds to the calling thread's Looper; startRefreshing runs 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, 300);
    }

    public void stopRefreshing() {
        // The caller ends each refresh here; both spinners stop, and each wrapper's enabled state
        // stays as it was.
        swipeRefreshView.setRefreshing(false);
        if (emptyRefreshView != null) {
            emptyRefreshView.setRefreshing(false);
        }
    }

    public void startRefreshing() {
        // When already refreshing, onRefresh is not called a second time; otherwise both spinners
        // start and the stored listener runs at once.
        if (!swipeRefreshView.isRefreshing()) {
            swipeRefreshView.setRefreshing(true);
            if (emptyRefreshView != null) {
                emptyRefreshView.setRefreshing(true);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
    }

    public void setRefreshEnabled(boolean isEnable) {
        swipeRefreshView.setEnabled(isEnable);
        if (emptyRefreshView != null) {
            emptyRefreshView.setEnabled(isEnable);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (Build.VERSION.SDK_INT >= 11) {
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
        }
    }

    public void setEmptyView(@NonNull View emptyView, @Nullable ViewGroup.LayoutParams params) {
        // A null argument is ignored despite the annotation, keeping any existing empty view.
        if (emptyView != null) {
            if (emptyRefreshView != null) {
                listView.setEmptyView(null);
                removeView(emptyRefreshView);
                emptyRefreshView = null;
            }
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(emptyView);
            emptyRefreshView = new SwipeRefreshLayout(getContext());
            // When reached from init this is still null; setOnRefreshListener later sets it on
            // this wrapper.
            emptyRefreshView.setOnRefreshListener(onRefreshListener);
            if (color != 0) {
                emptyRefreshView.setColorSchemeColors(color);
            }
            emptyRefreshView.addView(scrollView);
            // Index 0 places it before the list wrapper; without params it fills the parent.
            addView(emptyRefreshView, 0, params == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : params);
            listView.setEmptyView(emptyRefreshView);
            invalidate();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        listView.setOnItemLongClickListener(onItemLongClickListener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Must run after inflation, because it uses the list wrapper created in init.
        swipeRefreshView.setOnRefreshListener(onRefreshListener);
        if (emptyRefreshView != null) {
            emptyRefreshView.setOnRefreshListener(onRefreshListener);
        }
        this.onRefreshListener = onRefreshListener;
    }

    public AbsListView getListView() {
        return listView;
    }

    public boolean isRefreshing() {
        // True while either spinner shows, for example when only the empty wrapper was pulled.
        return swipeRefreshView.isRefreshing() || (emptyRefreshView != null && emptyRefreshView.isRefreshing());
    }

    public boolean hasEmptyView() {
        return emptyRefreshView != null;
    }
}
