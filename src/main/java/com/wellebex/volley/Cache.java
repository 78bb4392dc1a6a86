package com.wellebex.volley;

import java.util.Collections;
import java.util.Map;

/**
 * 缓存接口，缓存的增删改查都包含在其中
 */
public interface Cache {
	/**
	 * Times are absolute wall-clock milliseconds, not durations. A zero ttl or softTtl counts as
	 * already passed.
	 */
	public class Entry {

		/**
		 * Http response body.
		 */
		public byte[] data;

		/**
		 * HTTP response headers.
		 */
		public Map<String, String> responseHeaders = Collections.emptyMap();

		/**
		 * Token for use with a &lt;code&gt;If-None-Match&lt;/code&gt; validation
		 * for conditional GETs. 以后用来判断Response中的数据是否有改变
		 */
		public String etag;

		/**
		 * Expiration time in ms.
		 */
		public long ttl;

		/**
		 * Server event date in ms.
		 */
		public long serverDate;

		/**
		 * Last modified; for &lt;code&gt;If-Modified-Since&lt;/code&gt; checks.
		 */
		public long lastModified;

		/**
		 * True if the entry is expired.
		 */
		public boolean isExpired() {
			// Hard expiry: once ttl passes, the entry is expired.
			return this.ttl < System.currentTimeMillis();
		}

		/**
		 * True if a refresh is needed from the original data source.
		 */
		public boolean refreshNeeded() {
			// Soft expiry: with softTtl before ttl, an entry can need a refresh while not yet
			// expired.
			return this.softTtl < System.currentTimeMillis();
		}

		/**
		 * Soft expiration time in ms.
		 */
		public long softTtl;

	}

	/**
	 * 初始化默认缓存
	 */
	void initialize();

	/**
	 * 通过缓存键来获得相对应的缓存对象
	 * 
	 * @param cacheKey
	 *            缓存键
	 * @return 缓存对象
	 */
	public Entry get(String cacheKey);

	/**
	 * 将缓存对象添加到缓存中
	 * 
	 * @param cacheKey
	 *            缓存键
	 * @param entry
	 *            缓存对象
	 */
	public void put(String cacheKey, Entry entry);

	/**
	 * 将缓存对象标记成失效，则可以认为缓存内容已经变脏，不再确定正确，但是过了适当的时间后又能够使用。
	 * 
	 * @param cacheKey
	 *            缓存键
	 * @param fullExpire
	 *            true：标记为硬删除，而不是软删除。false：标记成软删除，可以继续使用缓存
	 */
	public void invalidate(String cacheKey, boolean fullExpire);

	/**
	 * 将缓存对象从缓存中删除。
	 * 
	 * @param cacheKey
	 *            缓存键
	 */
	public void remove(String cacheKey);

	/**
	 * 清除缓存
	 */
	public void clear();
}
