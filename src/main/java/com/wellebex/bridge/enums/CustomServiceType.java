/*
 * Custom service states, each holding a name string equal to its identifier.
 */
package com.wellebex.bridge.enums;

public enum CustomServiceType {

    DISABLED("DISABLED"),
    NORMAL("NORMAL"),
    STOPPED("STOPPED");

    private String name;

    CustomServiceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
