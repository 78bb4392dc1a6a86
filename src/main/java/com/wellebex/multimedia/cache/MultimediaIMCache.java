/*
 * Keeps one shared in-memory store that maps doctor ids and user ids to IM account strings, plus
 * the message ID list of the most recently stored request. The put methods skip id 0 and blank
 * accounts, and the get methods return null for unknown ids. isExistMessageList compares an
 * incoming ID list, position by position, with the list last saved by addMessageIdList to spot a
 * repeated refresh.
 */
package com.wellebex.multimedia.cache;

import com.wellebex.core.util.Handler_String;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现类功能简述：IM账户缓存
 */
public class MultimediaIMCache {
	
	/**
	 * 医患的IM账号缓存，最近收到的消息ID列表
	 */
	
	private static MultimediaIMCache multimediaIMCache = MultimediaIMCache.getInstance();
	
	private Map<Long, String> docImAccountCache;
	private Map<Long, String> userImAccountCache;
	/**
	 * Replaced wholesale by addMessageIdList and read only by isExistMessageList.
	 */
	private List<String> preMessageIdList;
	
	public MultimediaIMCache(){
		docImAccountCache = new HashMap<Long, String>();
		userImAccountCache = new HashMap<Long, String>();
		//最近收到的请求消息ID列表
		preMessageIdList = new ArrayList<String>();
	}
	
	/**
	 * The static field is already assigned by the class initializer, so this null check normally
	 * finds it set.
	 */
	public static MultimediaIMCache getInstance() {
		if (null == multimediaIMCache) {
			synchronized (MultimediaIMCache.class) {
				if (null == multimediaIMCache) {
					multimediaIMCache = new MultimediaIMCache();
				}
			}
		}
		return multimediaIMCache;
	}
	
	public void putDocIMAccount(long docId, String imAccount) {
		// Id 0 or a blank account is ignored, so an existing mapping is never overwritten with a
		// blank value.
		if (docId != 0 && !Handler_String.isBlank(imAccount)) {
			
			docImAccountCache.put(docId, imAccount);
		}
	}
	
	public void putUserIMAccount(long usId, String imAccount) {
		if (usId != 0 && !Handler_String.isBlank(imAccount)) {
			userImAccountCache.put(usId, imAccount);
		}
	}
	
	public String getDocIMAccount(long docId) {
		String docImAccount = null;
		try {
			docImAccount = docImAccountCache.get(docId);
		} catch (Exception e) {
		}
		return docImAccount;
	}
	
	public String getUserIMAccount(long usId) {
		String userImAccount = null;
		try {
			userImAccount = userImAccountCache.get(usId);
		} catch (Exception e) {
		}
		return userImAccount;
	}
	
	/**
	 * 判断消息数量一致，消息ID一致，则整个消息列表为重复刷新，丢弃本轮请求
	 */
	public boolean isExistMessageList(List<String> requestMessageIdList) {
		// Examples: stored [a,b] with request [a,b] gives true; [a,c] fails at i=1; [a] fails on
		// size; two empty lists give false via the first check. A null at the same index in both
		// lists counts as a match.
		boolean isExist = true;
		
		if (preMessageIdList.size() == 0 || requestMessageIdList.size() == 0) {
			isExist = false;
		}
		
		if (preMessageIdList.size() != requestMessageIdList.size()) {
			return false;
		}
		
		for (int i = 0; i < preMessageIdList.size(); i++) {
			if (preMessageIdList.get(i) == null && requestMessageIdList.get(i) != null) {
				isExist = false;
				break;
			}
			if (preMessageIdList.get(i) != null && !preMessageIdList.get(i).equals(requestMessageIdList.get(i))) {
				isExist = false;
				break;
			}
		}
		
		return isExist;
	}
	
	public void addMessageIdList(List<String> requestMessageIdList) {
		// Clearing before addAll makes the stored list a copy of the request's elements.
		preMessageIdList.clear();
		preMessageIdList.addAll(requestMessageIdList);
	}
}
