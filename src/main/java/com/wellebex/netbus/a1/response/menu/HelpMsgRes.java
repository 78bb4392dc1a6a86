/*
 * Holds the address of the help page, carried in a field named function.
 */
package com.wellebex.netbus.a1.response.menu;

/**
 * 帮助说明：帮助页面的地址
 */
public class HelpMsgRes {

    private String function;//帮助页面url

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
