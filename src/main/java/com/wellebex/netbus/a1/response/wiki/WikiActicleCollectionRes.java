package com.wellebex.netbus.a1.response.wiki;

/**
 * 类描述：知识库文章收藏
 */
public class WikiActicleCollectionRes{
}
