/*
 * Stores and reads search-history rows through the shared database from Ioc. Reads return up to a
 * given number of rows ordered by hisId. Saving first removes any row with the same keyword, so
 * each keyword is stored once. Deletes work on one row by id or on the whole table. Failures in
 * reading and saving are logged rather than thrown.
 */
package com.wellebex.search.a1.db;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDBUtils {

	/**
	 * Returns at most num rows ordered by hisId. On a null result or any exception it returns an
	 * empty list, so callers can call size() without a null check.
	 */
	public static List<SearchHistoryItemDB> getHistoryList(int num){
		List<SearchHistoryItemDB> list = new ArrayList<SearchHistoryItemDB>();
		try {
			Selector selector = Selector.from(SearchHistoryItemDB.class);
			//条数限制
			selector.limit(num).orderBy("hisId", true);
			list = Ioc.getIoc().getDb().findAll(selector);
			//查询结果为空则new出新的对象
			if (list == null) {
				list = new ArrayList<SearchHistoryItemDB>();
			}
			return list;
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return list;
	}
	
	/**
	 * Deleting before saving keeps one row per keyword. If the delete throws, the save is skipped
	 * and the error is only logged.
	 */
	public static void saveSearchHistory(SearchHistoryItemDB data) {
		try {
			//因为搜索历史按顺序存储，需要保证新加的历史记录没有重复的，所以这里需要在存储之前先删除数据库里以前的一样的关键字
			Ioc.getIoc().getDb().delete(SearchHistoryItemDB.class, WhereBuilder.b("keyWord", "=", data.getKeyWord()));
			//保存到数据库即可
			Ioc.getIoc().getDb().saveBindingId(data);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 清空查询历史
	 */
	public static void deleteAllList(){
		Ioc.getIoc().getDb().deleteAll(SearchHistoryItemDB.class);
	}
	
	/**
	 * A null item is ignored; otherwise the row whose id equals the item's hisId is removed.
	 */
	public static void deleteHisItem(SearchHistoryItemDB hisItem){
		//根据Item的hisid,删除一条记录
		if (hisItem!=null){
			Ioc.getIoc().getDb().deleteById(SearchHistoryItemDB.class, hisItem.getHisId());
		}
		
	}
}
