/*
 * A size-bounded LinkedHashMap kept in access order, so it behaves as an LRU cache. Once a put
 * pushes the size past maxCapacity, the least recently accessed entry is dropped. Only the
 * overridden containsKey, get, put, size and clear take the private objLock.
 */
package com.melvenia.android.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扩展LinkedHashMap以实现LRU的功能
 * 
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	/**
	 * 序列化UID
	 */
	private static final long serialVersionUID = 1L;

	/** 最大缓存容量 */
	private int maxCapacity;

	/** 构造默认初始化大小 */
	private static final int DEFAULT_INITIAL_CAPACITY = 20;

	/**
	 * The default load factor of HashMap.
	 */
	private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/**
	 * 线程安全使用的。
	 */
	private final Object objLock = new Object();
	
	/**
	 * 构造器
	 * 
	 * @param initialCapacity
	 *            初始化容量
	 * @param maxCapacity
	 *            最大缓存容量
	 */
	public LRULinkedHashMap(int initialCapacity, int maxCapacity) {
		// Passing true selects access order, so each get or put moves that entry to the tail. The
		// eldest entry is then the least recently used.
		super(initialCapacity, DEFAULT_LOAD_FACTOR, true);
		this.maxCapacity = maxCapacity;
	}
	
	/**
	 * 构造器
	 * 
	 * @param maxCapacity
	 *            最大缓存容量
	 */
	public LRULinkedHashMap(int maxCapacity) {
		this(DEFAULT_INITIAL_CAPACITY, maxCapacity);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// With maxCapacity 3, a fourth distinct put makes the size 4, so the eldest entry is
		// removed.
		return size() > maxCapacity;
	}

	@Override
	public boolean containsKey(Object key) {
		synchronized (objLock) {
			return super.containsKey(key);
		}
	}

	@Override
	public V get(Object key) {
		// get is locked as well because in access order it reorders the internal links.
		synchronized (objLock) {
			return super.get(key);
		}
	}

	@Override
	public V put(K key, V value) {
		synchronized (objLock) {
			return super.put(key, value);
		}
	}

	@Override
	public int size() {
		synchronized (objLock) {
			return super.size();
		}
	}

	@Override
	public void clear() {
		synchronized (objLock) {
			super.clear();
		}
	}

}
