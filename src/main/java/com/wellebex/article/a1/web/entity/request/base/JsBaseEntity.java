/*
 * Carries the yunId that bridge requests send for the id check in BaseBridgeHandler.checkHosId.
 */
package com.wellebex.article.a1.web.entity.request.base;

public class JsBaseEntity {
    
    protected String yunId;

    public String getYunId() {
        return yunId;
    }

    public void setYunId(String hosId) {
        this.yunId = hosId;
    }

}
