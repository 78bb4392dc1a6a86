/*
 * Wraps the one string a web page sends for its loading box; nothing here checks its value.
 */
package com.wellebex.article.a1.web.entity.request;

/**
 * 网页调用的加载框参数,type为显示或隐藏
 */
public class JsLoadingEntity {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
