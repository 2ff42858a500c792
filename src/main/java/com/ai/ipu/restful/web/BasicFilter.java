/*
 * Servlet filter that runs the rest of the chain and then clears this thread's ThreadLocal caches.
 * This keeps context or paging data set during one request from reaching the next request served
 * by the same pooled thread.
 */
package com.ai.ipu.restful.web;

import com.ai.ipu.basic.thread.ThreadLocalManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * <pre>
 * Description
 *  请求应答完毕后回收本线程的ThreadLocal缓存，上下文信息与分页参数不带到下一个请求
 * </pre>
 */
public class BasicFilter implements Filter {

	/**
	 * The filter holds no state, so init and destroy have nothing to do.
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// The finally block makes the cleanup run even when a later filter or the servlet throws.
		try {
			chain.doFilter(request, response);
		} finally {
			// 回收ThreadLocal缓存
			ThreadLocalManager.removes();
		}
	}

	@Override
	public void destroy() {
	}
}
