/*
 * Four item view kinds numbered 1 to 4 via getCode, with no reverse lookup.
 */
package com.wellebex.bridge.enums;

public enum DrugItemViewType {

    None(1),

    Animator(2),

    FooterView(3),

    Prescription(4);

    private int code;

    public int getCode() {
        return code;
    }

    DrugItemViewType(int code) {
        this.code = code;
    }
}
