/*
 * Enum of intent action names for article screens, each built once at enum load as
 * package.article.a<version>.<activity>.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ArticleActionContants {

    ACTION_ARTICLE_BANNER_A1(1, "BannerAdvertActvity"),
    ACTION_ARTICLE_MODULE_A1(1, "ModuleAdvertActivity"),
    ACTION_ARTICLE_SERVICE_A1(1, "OnlineServiceActivity"),
    ACTION_ARTICLE_DETAIL_A1(1, "ArticleDetailActivity");

    private static final String MODULE_NAME = "article";
    private String actionName;

    private ArticleActionContants(int version, String activityName) {
        // The package name comes through Ioc, so it must already hold the application; version 1
        // with "ArticleDetailActivity" gives "<package>.article.a1.ArticleDetailActivity".
        StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication().getPackageName());
        sb.append(".").append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName);
        this.actionName = sb.toString();
    }

    public String val() {
        return this.actionName;
    }

}
