/*
 * A ListView that meets LoadMoreViewHandler by passing every call to a LoadMoreListViewFooter
 * built in its constructor and given this list. Each constructor leads to the three-argument one,
 * and none of them takes a color. getLoadMoreViewFooter returns the helper itself, so callers and
 * the delegating methods share one object. Two extra getters pass through the footer's text views.
 */
package com.wellebex.ui.loadmore.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.LoadMoreUIHandler;
import com.wellebex.ui.loadmore.base.LoadMoreViewHandler;

/**
 * 支持“加载更多”功能的ListView
 */
public class LoadMoreListView extends ListView implements LoadMoreViewHandler {

    /**
     * Assigned during construction; every delegating method below reads it.
     */
    private LoadMoreListViewFooter loadMoreListViewFooter;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The helper gets a reference to this list along with the context.
        loadMoreListViewFooter = new LoadMoreListViewFooter(getContext(), this);
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        loadMoreListViewFooter.setLoadMoreHandler(loadMoreHandler);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // The empty and more-data flags go to the helper unchanged.
        loadMoreListViewFooter.loadMoreFinish(emptyResult, hasMore);
    }

    @Override
    public void setLoadMoreView(View view) {
        loadMoreListViewFooter.setLoadMoreView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreListViewFooter.setLoadMoreUIHandler(handler);
    }

    @Override
    public void setIsLoading(boolean mIsLoading) {
        loadMoreListViewFooter.setIsLoading(mIsLoading);
    }

    @Override
    public LoadMoreContainer getLoadMoreViewFooter() {
        // Returns the helper itself as a LoadMoreContainer.
        return loadMoreListViewFooter;
    }

    @Override
    public void useColorFooter(int color) {
        loadMoreListViewFooter.useColorFooter(color);
    }

    @Override
    public void useDefaultFooter() {
        loadMoreListViewFooter.useDefaultFooter();
    }

    @Override
    public void useCustomFooter(View footerView) {
        loadMoreListViewFooter.useCustomFooter(footerView);
    }

    /**
     * 底部提示视图
     */
    public TextView getFooterImageView() {
        // Not an interface method; it only forwards to the helper.
        return loadMoreListViewFooter.getFooterImageView();
    }

    /**
     * 底部提示文字
     */
    public TextView getFooterTextView() {
        return loadMoreListViewFooter.getFooterTextView();
    }

}
