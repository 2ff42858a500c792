/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 按名称管理ThreadLocal，removes()清除当前线程的全部ThreadLocal */
public class ThreadLocalManager {

	private static final Map<String, ThreadLocal<?>> threadLocals = new ConcurrentHashMap<String, ThreadLocal<?>>();

	@SuppressWarnings("unchecked")
	public static <T> ThreadLocal<T> getThreadLocal(String name, Class<T> type) {
		return (ThreadLocal<T>) threadLocals.computeIfAbsent(name, k -> new ThreadLocal<T>());
	}

	public static void removes() {
		for (ThreadLocal<?> threadLocal : threadLocals.values()) {
			threadLocal.remove();
		}
	}
}
