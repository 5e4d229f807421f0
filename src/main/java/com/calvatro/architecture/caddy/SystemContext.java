/*
 * Holds one string map per thread in a ThreadLocal: get returns null on a thread until set there,
 * and clean removes that thread's entry.
 */
package com.calvatro.architecture.caddy;

import java.util.Map;

/**
 * 线程上下文：每个线程持有自己的 context map
 */
public class SystemContext {

	private static final ThreadLocal<Map<String, String>> contextMap = new ThreadLocal<Map<String, String>>();

	public static Map<String, String> getContextMap() {
		return contextMap.get();
	}

	public static void setContextMap(Map<String, String> map) {
		contextMap.set(map);
	}

	public static void clean() {
		contextMap.remove();
	}
}
