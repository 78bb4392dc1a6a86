/*
 * Holds one search-history row: the keyword and its hisId key marked with @Id, which the history
 * utilities use for ordering and delete-by-id.
 */
package com.wellebex.search.a1.entity.db;

import com.wellebex.core.db.annotation.Id;

public class SearchHistoryItemDB {

	@Id
	private int hisId;
	//搜索关键字
	private String keyWord;

	public int getHisId() {
		return hisId;
	}

	public void setHisId(int hisId) {
		this.hisId = hisId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
