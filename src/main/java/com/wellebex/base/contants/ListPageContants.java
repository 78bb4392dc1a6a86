/*
 * Keeps a shared page size that, not being final, can be changed at run time.
 */
package com.wellebex.base.contants;

/**
 * 分页常量
 */
public class ListPageContants {

    public static int PAGE_SIZE = 10;// 每页数量
}
