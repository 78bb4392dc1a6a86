/*
 * Fee order kinds, each with a Chinese label and a numeric code: 0 to 4, plus 9 for Other.
 */
package com.wellebex.bridge.enums;

public enum FeeOderType {

    Prescription("处方单", 0),
    Check("检查单", 1),
    Inspection("检验单", 2),
    Physical("体检单", 3),
    Treatment("治疗单", 4),
    Other("其他单", 9);

    public String name;
    public int code;

    FeeOderType(String n, int c) {
        this.name = n;
        this.code = c;
    }

    /**
     * Null, or an unmatched code such as 5, returns null; Other is matched only by 9.
     */
    public static FeeOderType getFeeOderTypeByCode(Integer code) {

        if (code == null) {
            return null;
        }

        for (FeeOderType type : values()) {
            if (code == type.code) {
                return type;
            }
        }

        return null;
    }
}
