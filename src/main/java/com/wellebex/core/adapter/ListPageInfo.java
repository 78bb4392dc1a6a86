/*
 * Holds paging state for a list that loads page by page: the items loaded so far, the current
 * 1-based page, the total record count and whether more remain. A caller takes the busy flag with
 * tryEnterLock, then picks the page with goToFirst or prepareForNextPage and queries
 * getCurrentPage. It finishes with updateListInfo or loadFail, both of which release the flag.
 * Every method that changes state is synchronized on the instance; the getters are not.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页状态:已加载的数据、当前页码(从1开始)、总条数和是否还有下一页。
 * 同时只允许一个查询进行:tryEnterLock取得后,须以updateListInfo或loadFail结束。
 */
public class ListPageInfo<T> {

    private final int mNumPerPage;

    private int mCurrentPage = 1;

    private int mRecordCount = 0;

    private boolean mHasMore = true;

    /**
     * Set by tryEnterLock; cleared by updateListInfo, loadFail, or prepareForNextPage when nothing
     * is left. clear does not touch it.
     */
    private boolean mBusy = false;

    /** 当前进行中的查询是否是下一页 */
    private boolean mLoadingNextPage = false;

    private final List<T> mDataList = new ArrayList<T>();

    public ListPageInfo(int numPerPage) {
        mNumPerPage = numPerPage;
    }

    /**
     * 取得查询锁;已有查询进行时返回false
     */
    public synchronized boolean tryEnterLock() {
        if (mBusy) {
            return false;
        }
        mBusy = true;
        return true;
    }

    /**
     * 回到第一页
     */
    public synchronized void goToFirst() {
        mCurrentPage = 1;
        mLoadingNextPage = false;
    }

    /**
     * 翻到下一页;没有更多数据时不翻页、释放查询锁并返回false
     */
    public synchronized boolean prepareForNextPage() {
        if (!mHasMore) {
            mBusy = false;
            return false;
        }
        // With data already loaded the page advances, for example from 2 to 3, and loadFail can
        // undo that; with no data yet the query starts over from page 1.
        if (!mDataList.isEmpty()) {
            mCurrentPage++;
            mLoadingNextPage = true;
        } else {
            mCurrentPage = 1;
            mLoadingNextPage = false;
        }
        return true;
    }

    /**
     * 记录查询结果并释放查询锁
     *
     * @param dataList    本页数据,可为null
     * @param recordCount 总条数
     * @param isFirstPage 是否是第一页(是则替换已有数据)
     */
    public synchronized void updateListInfo(List<T> dataList, int recordCount, boolean isFirstPage) {
        if (isFirstPage) {
            mDataList.clear();
            mCurrentPage = 1;
        }
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mRecordCount = recordCount;
        // More remains only if this page brought rows and the loaded count is still below the
        // total: 20 loaded of 45 keeps it true, while 45 of 45 or an empty page makes it false.
        mHasMore = dataList != null && !dataList.isEmpty() && mDataList.size() < recordCount;
        mLoadingNextPage = false;
        mBusy = false;
    }

    /**
     * 查询失败:下一页的查询退回原页码,并释放查询锁
     */
    public synchronized void loadFail() {
        // Only a failed next-page query steps back, so after prepareForNextPage moved 3 to 4, a
        // failure returns to 3 and the next attempt asks for 4 again.
        if (mLoadingNextPage && mCurrentPage > 1) {
            mCurrentPage--;
        }
        mLoadingNextPage = false;
        mBusy = false;
    }

    /**
     * 清空已加载的数据,回到第一页
     */
    public synchronized void clear() {
        mDataList.clear();
        mCurrentPage = 1;
        mRecordCount = 0;
        mHasMore = true;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public int getNumPerPage() {
        return mNumPerPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getRecordCount() {
        return mRecordCount;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public int getListLength() {
        return mDataList.size();
    }

    public T getItem(int index) {
        return mDataList.get(index);
    }
}
