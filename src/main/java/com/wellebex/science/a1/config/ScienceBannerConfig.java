/*
 * Persists the banner cache. saveBannerInfo replaces the whole ScienceBannerItemDB table by
 * deleting every row before saving the given list, and loadBannerInfo reads back all rows through
 * the database from Ioc.
 */
package com.wellebex.science.a1.config;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.science.a1.entity.db.ScienceBannerItemDB;

import java.util.List;

/**
 * 
 * 科普首页本地数据库
 * 
 */
public class ScienceBannerConfig
{
    // 存储科普轮播图本地数据库
    public static void saveBannerInfo(List<ScienceBannerItemDB> bannerInfos)
    {
        Ioc.getIoc().getDb().deleteAll(ScienceBannerItemDB.class);
        Ioc.getIoc().getDb().saveAll(bannerInfos);
    }
    
    // 加载科普轮播图本地数据库
    public static List<ScienceBannerItemDB> loadBannerInfo()
    {
        Selector selector = Selector.from(ScienceBannerItemDB.class);
        selector.select("*");
        return Ioc.getIoc().getDb().findAll(selector);
    }
    
}
