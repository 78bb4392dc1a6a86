/*
 * Wraps its single XML child, which must be both an AbsListView and a LoadMoreViewHandler, in a
 * SwipeRefreshLayout and connects it to a PagedListDataModel. A pull on the list, or on the
 * optional empty-view wrapper, calls onRefresh, which queries the first page. The load-more
 * handler's callback queries the next page. The caller supplies the model with
 * setPagedListDataModel and must call loadMoreFinish when each query ends, because only there do
 * the spinners stop and pull-to-refresh come back on. Methods that use the list or its wrapper
 * expect init to have found a valid child.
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
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.app.Ioc;
import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.base.LoadMoreViewHandler;

public class RefreshAndMoreListView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshView;
    private SwipeRefreshLayout emptyRefreshView;
    /**
     * Holds the same child object as loadMoreHandler, typed as a list for adapter, listener and
     * empty-view calls.
     */
    private AbsListView loadMoreView;
    private LoadMoreViewHandler loadMoreHandler;
    /**
     * When null, loadData does nothing, so a started refresh keeps spinning until loadMoreFinish
     * is called.
     */
    private PagedListDataModel<?> pagedListDataModel;
    // 是否显示空页面底部提示
    private boolean showEmptyFooter = true;
    /**
     * Zero means no loadingColor attribute was given; init then keeps the handler's default
     * footer, and both wrappers keep their default spinner colors.
     */
    private int color = 0;
    private int emptyViewId = 0;
    /**
     * Zero when the attribute is absent; init sets it to -1 when the footer is hidden.
     */
    private int emptyFooterImage;
    private String emptyFooterText;
    private int emptyFooterLeftPadding;
    private int emptyFooterRightPadding;
    private int emptyFooterDrawablePadding;
    private String loadCompleteHint;
    private String loadMoreHint;

    public RefreshAndMoreListView(Context context) {
        this(context, null);
    }

    public RefreshAndMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only XML inflation passes attrs; a view built with the one-argument constructor
            // keeps every default, so color stays 0 and the default footer is used.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshAndLoadMoreView, 0, 0);
            color = ta.getColor(R.styleable.RefreshAndLoadMoreView_loadingColor, color);
            emptyViewId = ta.getResourceId(R.styleable.RefreshAndLoadMoreView_emptyViewResId, 0);
            showEmptyFooter = ta.getBoolean(R.styleable.RefreshAndLoadMoreView_showEmptyFooter, true);
            emptyFooterImage = ta.getResourceId(R.styleable.RefreshAndLoadMoreView_emptyFooterImage, 0);
            emptyFooterText = ta.getString(R.styleable.RefreshAndLoadMoreView_emptyFooterText);
            emptyFooterLeftPadding = ta.getDimensionPixelOffset(R.styleable.RefreshAndLoadMoreView_emptyFooterLeftPadding, 0);
            emptyFooterRightPadding = ta.getDimensionPixelOffset(R.styleable.RefreshAndLoadMoreView_emptyFooterRightPadding, 0);
            emptyFooterDrawablePadding = ta.getDimensionPixelOffset(R.styleable.RefreshAndLoadMoreView_emptyFooterDrawablePadding, 0);
            loadCompleteHint = ta.getString(R.styleable.RefreshAndLoadMoreView_loadCompleteHint);
            loadMoreHint = ta.getString(R.styleable.RefreshAndLoadMoreView_loadMoreHint);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are attached only by now, so the re-parenting in init cannot
        // run in the constructor.
        init();
    }

    private void init() {
        // Otherwise only an error is logged and every view field stays null; later methods that
        // use those fields expect this check to have passed.
        if (getChildAt(0) == null || !(getChildAt(0) instanceof AbsListView) || !(getChildAt(0) instanceof LoadMoreViewHandler)) {
            Ioc.getIoc().getLogger().e("未设置子布局");
            return;
        }
        loadMoreView = (AbsListView) getChildAt(0);
        loadMoreHandler = (LoadMoreViewHandler) getChildAt(0);
        swipeRefreshView = getSwipeRefreshView(getContext());
        swipeRefreshView.setOnRefreshListener(this);
        // Read before removeAllViews so the wrapper added at the end takes the size the list was
        // given in XML.
        ViewGroup.LayoutParams layoutParams = loadMoreView.getLayoutParams();
        if (color != 0) {
            swipeRefreshView.setColorSchemeColors(color);
            if (emptyFooterText == null) {
                emptyFooterText = getContext().getString(R.string.wellebex_emptyview_empty_hint);
            }
            // Hiding the footer overrides both the attribute and the default hint: the image
            // becomes -1 and the text null.
            if (!showEmptyFooter) {
                emptyFooterImage = -1;
                emptyFooterText = null;
            }
            LoadMoreCustomFooter footer = new LoadMoreCustomFooter(getContext(), color, emptyFooterImage, emptyFooterText, emptyFooterLeftPadding, emptyFooterRightPadding, emptyFooterDrawablePadding);
            footer.setCustomLoadCompleteHint(loadCompleteHint);
            footer.setCustomLoadMoreHint(loadMoreHint);
            loadMoreHandler.useCustomFooter(footer);
        } else {
            loadMoreHandler.useDefaultFooter();
        }
        loadMoreHandler.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pull-to-refresh is turned off on both wrappers while a next page loads, so a
                // first-page query cannot start alongside it; loadMoreFinish turns it back on.
                swipeRefreshView.setEnabled(false);
                if (emptyRefreshView != null) {
                    emptyRefreshView.setEnabled(false);
                }
                loadData(false);
            }
        });
        // The list is detached from this layout first because a view can have only one parent; any
        // other XML children are dropped as well.
        removeAllViews();
        swipeRefreshView.addView(loadMoreView);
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
        // setEmptyView inserted the empty wrapper at index 0, so it sits before this wrapper in
        // the layout.
        addView(swipeRefreshView, layoutParams);
        invalidate();
    }

    /**
     * Subclasses may override this to supply another SwipeRefreshLayout for the list; the
     * empty-view wrapper is always created directly.
     */
    protected SwipeRefreshLayout getSwipeRefreshView(Context context) {
        return new SwipeRefreshLayout(context);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新取消前后拉的加载更多操作
        loadMoreHandler.setIsLoading(true);
        // Both wrappers use this class as their listener, so a pull on either arrives here and
        // reloads from the first page.
        loadData(true);
    }

    public void autoLoadData() {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; startRefreshing runs 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, 300);
    }

    public void startRefreshing() {
        // If the list wrapper already shows refreshing, nothing happens, so repeated calls do not
        // issue extra first-page queries.
        if (!swipeRefreshView.isRefreshing()) {
            swipeRefreshView.setRefreshing(true);
            if (emptyRefreshView != null) {
                emptyRefreshView.setRefreshing(true);
            }
            loadMoreHandler.setIsLoading(true);
            loadData(true);
        }
    }

    /**
     * true queries the first page (the refresh paths), false the next page (the load-more
     * callback).
     */
    private void loadData(boolean isFirstPage) {
        if (pagedListDataModel != null) {
            if (isFirstPage) {
                pagedListDataModel.queryFirstPage();
            } else {
                pagedListDataModel.queryNextPage();
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // A null adapter is logged and ignored, leaving the current adapter in place.
        if (adapter == null) {
            Ioc.getIoc().getLogger().e("适配器为空");
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            loadMoreView.setAdapter(adapter);
        } else {
            loadMoreView.setAdapter(adapter);
        }
    }

    public void setEmptyView(@NonNull View emptyView, @Nullable ViewGroup.LayoutParams params) {
        // Any earlier empty wrapper is unlinked from the list and removed first, so at most one
        // exists at a time.
        if (emptyRefreshView != null) {
            loadMoreView.setEmptyView(null);
            removeView(emptyRefreshView);
            emptyRefreshView = null;
        }
        // The empty view goes inside a ScrollView inside its own SwipeRefreshLayout, so the pull
        // gesture also works on the empty screen and reports to onRefresh like the list wrapper.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(emptyView);
        emptyRefreshView = new SwipeRefreshLayout(getContext());
        emptyRefreshView.setOnRefreshListener(this);
        if (color != 0) {
            emptyRefreshView.setColorSchemeColors(color);
        }
        emptyRefreshView.addView(scrollView);
        // Index 0 places it before the list wrapper; without params it fills the parent in both
        // directions.
        addView(emptyRefreshView, 0, params == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : params);
        // The list then shows this wrapper and hides itself whenever its adapter is empty.
        loadMoreView.setEmptyView(emptyRefreshView);
        invalidate();
    }

    public void setPagedListDataModel(PagedListDataModel<?> pagedListDataModel) {
        this.pagedListDataModel = pagedListDataModel;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        loadMoreView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        loadMoreView.setOnItemLongClickListener(onItemLongClickListener);
    }

    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Call after every first-page or next-page query ends: it re-enables the pulls disabled in
        // onLoadMore, stops both spinners and passes the flags to the load-more handler.
        swipeRefreshView.setEnabled(true);
        swipeRefreshView.setRefreshing(false);
        if (emptyRefreshView != null) {
            emptyRefreshView.setEnabled(true);
            emptyRefreshView.setRefreshing(false);
        }
        loadMoreHandler.loadMoreFinish(emptyResult, hasMore);
    }

    public AbsListView getLoadMoreView() {
        return loadMoreView;
    }

    public void setRefreshEnable(boolean enable) {
        // Affects only the list wrapper, not the empty-view one; the null check lets it run even
        // if init found no valid child.
        if (swipeRefreshView != null) {
            swipeRefreshView.setEnabled(enable);
        }
    }
}
