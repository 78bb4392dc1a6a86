package com.wellebex.netbus.a1.response.wiki;

/**
 * 类描述：医庐问答条目详情（模块下的知识条目列表项）
 */
public class WikiActicleDetailRes extends WikiActicleDigestRes {
}
