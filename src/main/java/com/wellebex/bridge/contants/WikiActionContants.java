/*
 * Builds a dotted action string for each wiki-module activity at enum initialization, and val()
 * returns it unchanged. The parts are the package name, wiki, a plus the version, and the activity
 * name.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 百科模块Activity的Action
 */

public enum WikiActionContants {
	/**
	 * 百科首页
	 **/
	ACTION_WIKI_MAIN_A1(1,"WikiMainActivity"),
	/**
	 * 百科二级界面 项目列表
	 **/
	ACTION_WIKI_CHILD_MOUDLE_LIST_A1(1,"WikiChildMoudleListActivity"),
	/**
	 * 百科文章列表
	 **/
	ACTION_WIKI_ACTICLE_LIST_A1(1,"WikiActicleListActivity"),
	/**
	 * For package name p this gives "p.wiki.a1.WikiActiclePageListActivity".
	 */
	ACTION_WIKI_ACTICLE_PAGE_LIST_A1(1,"WikiActiclePageListActivity"),
	/**
	 * 	百科资讯类型
	 **/
    ACTION_WIKI_NEWS_TYPE_A1(1,"WikiNewsTypeActivity"),
	
	/**
	 * For package name p this gives "p.wiki.a1.WikiActicleDetailActivity".
	 */
	ACTION_WIKI_ACTICLE_DETAIL_A1(1,"WikiActicleDetailActivity");

	private String actionName;

    private static final String MODULE_NAME = "wiki";

    /**
     * Reads the package name once per constant when the enum class is first initialized.
     */
    private WikiActionContants(int version, String activityName) {
    	actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
	    	.append(".").append(MODULE_NAME).append(".").append("a")
	    	.append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
