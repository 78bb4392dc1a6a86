package com.wellebex.search.a1.listener;

/**
 * 搜索历史选择监听
 */
public interface ISearchHistorySelectListener {
	/**
	 * 选中历史记录item时触发
	 */
	public void onHistoryItemSelecte(String item);
}
