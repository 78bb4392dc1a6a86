/*
 * Builds a dotted action string for each search-module activity from the package name, the segment
 * search, a plus the version, and the activity name; val() returns it, e.g.
 * "p.search.a1.SearchDocActivity".
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: SearchActionContants</p>
 * 搜索引擎模块Activity的Action
 */
public enum SearchActionContants {
	
    /**
     * 搜索首页
     */
    ACTION_SEARCH_A1(1, "SearchMainActivity"),
    
    /**
     * 搜索医生
     */
    ACTION_SEARCH_DOC_A1(1, "SearchDocActivity"),
    
    /**
     * 搜索更多
     */
    ACTION_SEARCH_MORE_A1(1, "SearchMoreActivity");

	private String actionName;

    private static final String MODULE_NAME = "search";

    /**
     * Runs once per constant during enum class initialization, reading the package name through
     * Ioc.
     */
    private SearchActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
