/*
 * Static helpers for the current request and thread. The request, response and session come from
 * Spring's RequestContextHolder, so they need a thread bound to a request. Context data and paging
 * parameters live in ThreadLocals fetched by name from ThreadLocalManager. storagePageParam must
 * run on a thread before getPageNo, getPageSize or getRowBounds, which read its map without a null
 * check.
 */
package com.ai.ipu.restful.web;

import static com.ai.ipu.restful.util.IpuRestConstant.IPU_CONTEXT;
import static com.ai.ipu.restful.util.IpuRestConstant.PAGE_NO;
import static com.ai.ipu.restful.util.IpuRestConstant.PAGE_SIZE;

import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.data.JMap;
import com.ai.ipu.data.impl.JsonMap;
import com.ai.ipu.restful.frame.context.IpuContextData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.ibatis.session.RowBounds;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletManager {
	private static ThreadLocal<IpuContextData> ipuContextDataThreadLocal = ThreadLocalManager
			.getThreadLocal("ipuContextDataThreadLocal", IpuContextData.class);
	private static ThreadLocal<Map> globalParameters = ThreadLocalManager
			.getThreadLocal("globalParameters", Map.class);

	public static HttpServletRequest getRequest() {
		// RequestContextHolder returns null outside a bound request, which makes this cast and
		// call throw.
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
	}

	public static HttpSession getSession() {
		return getRequest().getSession();
	}

	public static HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
	}

	public static void storageContextData(IpuContextData ipuContextData) {
		// Only the string form goes into the session, and getContextData reads the thread-local,
		// not this attribute.
		getSession().setAttribute(IPU_CONTEXT, ipuContextData.toString());
	}

	public static IpuContextData getContextData() {
		return ipuContextDataThreadLocal.get();
	}

	public static void initContextData(IpuContextData ipuContextData) {
		ipuContextDataThreadLocal.set(ipuContextData);
	}

	/**
	 * Copies each session attribute by name into a new JsonMap.
	 */
	public static JMap transSession(HttpSession session) {
		Enumeration<String> keys = session.getAttributeNames();
		JMap sessionData = new JsonMap();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			sessionData.put(key, session.getAttribute(key));
		}
		return sessionData;
	}
	
	public static void storagePageParam(int pageNo, int pageSize) {
		// The map is created lazily once per thread, so the getters find a map even when the
		// values below are skipped.
		if (globalParameters.get() == null) {
			globalParameters.set(new HashMap<>());
		}
		// Skipped only when both are non-positive, so earlier values on this thread remain; (2, 0)
		// is still stored, and getRowBounds then returns null.
		if (pageNo <= 0 && pageSize <= 0) {
			return;
		}
		globalParameters.get().put(PAGE_NO, pageNo);
		globalParameters.get().put(PAGE_SIZE, pageSize);
	}
	
	/**
	 * 获取分页当前页数
	 */
	public static int getPageNo() {
		Object value = globalParameters.get().get(PAGE_NO);
		// Parsed through its string form, and -1 when never stored.
		return value == null ? -1 : Integer.parseInt(String.valueOf(value));
	}

	/**
	 * 获取分页大小
	 */
	public static int getPageSize() {
		Object value = globalParameters.get().get(PAGE_SIZE);
		return value == null ? -1 : Integer.parseInt(String.valueOf(value));
	}

	/**
	 * 获取分页对象
	 */
	public static RowBounds getRowBounds() {
		int pageNo = getPageNo();
		int pageSize = getPageSize();
		if (pageNo > 0 && pageSize > 0) {
			// Offset counts the skipped rows, so pageNo 3 with pageSize 20 gives offset 40 and
			// limit 20.
			return new RowBounds(pageSize * (pageNo - 1), pageSize);
		}
		return null;
	}
}
