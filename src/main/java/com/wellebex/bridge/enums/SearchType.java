package com.wellebex.bridge.enums;

/**
 * Search scopes: a general search or a search for doctors.
 */
public enum SearchType {
    ALL, // 综合搜索
    DOC_CONS // 医生搜索
}
