/*
 * Extends the article response with a localId marked @Id so that banner entries can be stored
 * locally. The copy constructor copies archive id and name, title, cover and link; a null source
 * leaves them all unset.
 */
package com.wellebex.science.a1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;

/**
 * 文章列表Banner存储数据库
 */
public class ScienceBannerItemDB extends ScienceArticleListRes
{
    @Id
    private int localId;
    
    public ScienceBannerItemDB()
    {
        super();
    }
    
    public ScienceBannerItemDB(ScienceArticleListRes bannerInfo)
    {
        super();
        if (bannerInfo != null)
        {
            setArchiveId(bannerInfo.getArchiveId());
            setArchiveName(bannerInfo.getArchiveName());
            setTitle(bannerInfo.getTitle());
            setCover(bannerInfo.getCover());
            setLink(bannerInfo.getLink());
        }
    }
    
}
