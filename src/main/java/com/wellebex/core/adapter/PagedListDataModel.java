/*
 * Drives paged list loading. queryFirstPage and queryNextPage update the page state held in
 * ListPageInfo, then ask the registered PagedListDataHandler to load that page. The caller reports
 * the outcome back through addRequestResult or loadFail. Every query first needs tryEnterLock to
 * succeed.
 */
package com.wellebex.core.adapter;

import java.util.List;

public class PagedListDataModel<T> {

    private PagedListDataHandler mPagedListDataHandler;

    protected ListPageInfo<T> mListPageInfo;


    /**
     * 分页信息模型
     * @param mPagePerNum
     */
    public PagedListDataModel(int mPagePerNum) {
        mListPageInfo = new ListPageInfo<T>(mPagePerNum);
    }

    /**
     * 设置分页数据获取处理器
     * @param handler
     */
    public void setPageListDataHandler(PagedListDataHandler handler){
        mPagedListDataHandler = handler;
    }


    /**
     * 查询默认第一页
     */
    public void queryFirstPage() {
        // When checkPageInfo returns false, nothing is reset or queried.
        if (checkPageInfo()) {
            mListPageInfo.goToFirst();
            doQueryDataInner(true);
        }
    }

    /**
     * 查询下一页
     */
    public void queryNextPage() {
        // prepareForNextPage runs only after checkPageInfo passes. A false result from either one
        // skips loading.
        if (checkPageInfo() && mListPageInfo.prepareForNextPage()) {
            doQueryDataInner(false);
        }
    }

    /**
     * 检测分页数据
     * @return
     */
    private boolean checkPageInfo() {
        if (mListPageInfo == null) {
            return false;
        }
        return mListPageInfo.tryEnterLock();
    }

    /**
     * 内部获取数据
     * @param isFirstPage
     */
    private void doQueryDataInner(boolean isFirstPage){
       // Without a handler, no loading happens and loadFail is called on the page info instead.
       if(null !=mPagedListDataHandler){
          mPagedListDataHandler.loadData(mListPageInfo.getNumPerPage() , mListPageInfo.getCurrentPage() , isFirstPage);
       }else{
           mListPageInfo.loadFail();
       }
    }

    /**
     * 更新分页信息数据
     * @param data
     * @param recordCount
     * @param isFirstPage
     */
    public void addRequestResult(List<T> data ,  int recordCount ,boolean isFirstPage){
        // Pass the returned items, the recordCount and the isFirstPage flag that loadData
        // received.
        mListPageInfo.updateListInfo(data, recordCount, isFirstPage);
    }

    /**
     * 获取分页信息对象
     * @return
     */
    public ListPageInfo<T> getListPageInfo(){
        return mListPageInfo;
    }

    /**
     * 判断当前是否为空数据
     */
    public boolean isEmpty(){
       return mListPageInfo.isEmpty();
    }

    /**
     * 是否还有更多数据
     * @return
     */
    public boolean hasMore(){
        return mListPageInfo.hasMore();
    }

    /**
     * 加载失败
     */
    public void loadFail(){
        mListPageInfo.loadFail();
    }


    /**
     * Implemented by the data source. pageSize and pageNumber come from ListPageInfo, and
     * firstPage is true only when called from queryFirstPage.
     */
    public static interface PagedListDataHandler{
        void loadData(int pageSize , int pageNumber, boolean firstPage);
    }

}
