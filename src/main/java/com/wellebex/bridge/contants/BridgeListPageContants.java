/*
 * Page sizes for paged lists: PAGE_SIZE 20 for large pages, PAGE_SIZE_SMALL 10 for small.
 */
package com.wellebex.bridge.contants;

import com.wellebex.base.contants.ListPageContants;

/**
 * 适用于需要分页的数据与界面
 */
public class BridgeListPageContants extends ListPageContants {

    public static int PAGE_SIZE = 20;// 大页数量

    public static int PAGE_SIZE_SMALL = 10;// 小页数量

}
