/*
 * Holds the address of the service statement page, stored in the statement field.
 */
package com.wellebex.netbus.a1.response.menu;

/**
 * 服务声明：声明页面的地址
 */
public class StatementMsgRes {

    private String statement;//声明页面url

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
