package com.wellebex.core.util;

import java.lang.reflect.Field;

/**
 * Bean / reflection helpers.
 */
public class Handler_Bean {

    /**
     * Joins two field arrays, first then second; a null array counts as empty.
     */
    public static Field[] concat(Field[] first, Field[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        Field[] result = new Field[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
