/*
 * A grid with header and footer support that meets LoadMoreViewHandler by passing every call to a
 * LoadMoreGridViewFooter. Each constructor leads to the four-argument one, which builds that
 * helper and hands it this grid. The helper holds all load-more state and footer choices.
 * getLoadMoreViewFooter returns the helper itself, so callers and the delegating methods share one
 * object.
 */
package com.wellebex.ui.loadmore.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.ui.loadmore.GridViewWithHeaderAndFooter;
import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.LoadMoreUIHandler;
import com.wellebex.ui.loadmore.base.LoadMoreViewHandler;

/**
 * 支持“加载更多”功能的GridView
 *
 */
public class LoadMoreGridView extends GridViewWithHeaderAndFooter implements LoadMoreViewHandler {
    /**
     * Assigned during construction; every delegating method below reads it.
     */
    private LoadMoreGridViewFooter loadMoreGridViewFooter;

    public LoadMoreGridView(Context context) {
        this(context, null);
    }

    public LoadMoreGridView(Context context, int color) {
        this(context, null, 0, color);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle, int color) {
        super(context, attrs, defStyle);
        init(color);
    }

    private void init(int color) {
        // The helper gets a reference to this grid along with the context.
        loadMoreGridViewFooter = new LoadMoreGridViewFooter(getContext(), this);
    }


    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        // Only stores the handler through the helper. When loading is triggered is up to the
        // helper.
        loadMoreGridViewFooter.setLoadMoreHandler(loadMoreHandler);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // The empty and more-data flags go to the helper unchanged.
        loadMoreGridViewFooter.loadMoreFinish(emptyResult, hasMore);
    }

    @Override
    public void setLoadMoreView(View view) {
        loadMoreGridViewFooter.setLoadMoreView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreGridViewFooter.setLoadMoreUIHandler(handler);
    }

    @Override
    public void setIsLoading(boolean mIsLoading) {
        loadMoreGridViewFooter.setIsLoading(mIsLoading);
    }

    @Override
    public LoadMoreContainer getLoadMoreViewFooter() {
        // Returns the helper itself as a LoadMoreContainer, not a copy or a wrapper.
        return loadMoreGridViewFooter;
    }

    @Override
    public void useColorFooter(int color) {
        // The color, default and custom footer choices below are all decided by the helper.
        loadMoreGridViewFooter.useColorFooter(color);
    }

    @Override
    public void useDefaultFooter() {
        loadMoreGridViewFooter.useDefaultFooter();
    }

    @Override
    public void useCustomFooter(View footerView) {
        loadMoreGridViewFooter.useCustomFooter(footerView);
    }

}
