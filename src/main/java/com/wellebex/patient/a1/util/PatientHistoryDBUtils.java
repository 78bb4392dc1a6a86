/*
 * Static helpers for the local table of PatientSearchHistoryItemDB rows, reached through
 * Ioc.getIoc().getDb(). Reads and saves catch any exception and log it, so callers see an empty
 * list or a silent no-op. Saving first deletes rows with the same keyword, so each keyword is
 * stored in at most one row.
 */
package com.wellebex.patient.a1.util;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.patient.a1.entity.db.PatientSearchHistoryItemDB;

import java.util.ArrayList;
import java.util.List;

public class PatientHistoryDBUtils {

	/**
	 * 查询搜索历史记录列表
	 */
	public static List<PatientSearchHistoryItemDB> getHistoryList(int index) {
		List<PatientSearchHistoryItemDB> list = new ArrayList<PatientSearchHistoryItemDB>();
		try {
			Selector s = Selector.from(PatientSearchHistoryItemDB.class);
			// index is a row count for limit, not a position; e.g. 10 returns at most ten rows.
			s.limit(index).orderBy("patHisId", true);
			list = Ioc.getIoc().getDb().findAll(s);
			// A null result from findAll becomes an empty list. On an exception the empty list
			// from the start is returned, so callers never get null.
			list = list == null ? new ArrayList<PatientSearchHistoryItemDB>() : list;
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return list;
	}

	/**
	 * 保存搜索历史记录（替换相同关键字的旧记录）
	 */
	public static void saveSearchHistory(PatientSearchHistoryItemDB data) {
		try {
			// Removing older rows with the same keyword first means a repeated search replaces its
			// entry instead of adding a duplicate.
			Ioc.getIoc().getDb().delete(PatientSearchHistoryItemDB.class, WhereBuilder.b("keyWord", "=", data.getKeyWord()));
			Ioc.getIoc().getDb().saveBindingId(data);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 清空搜索历史记录
	 */
	public static void deleteAllList() {
		Ioc.getIoc().getDb().deleteAll(PatientSearchHistoryItemDB.class);
	}

	/**
	 * 删除单条搜索历史记录
	 * @param hisItem
	 */
	public static void deleteHisItem(PatientSearchHistoryItemDB hisItem) {
		if (hisItem != null) {
			// A null item is ignored; otherwise the row is removed by its id.
			Ioc.getIoc().getDb().deleteById(PatientSearchHistoryItemDB.class, hisItem.getHisId());
		}
	}

}
