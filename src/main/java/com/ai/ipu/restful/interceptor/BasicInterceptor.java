/*
 * Binds per-request state around each Spring MVC handler call. preHandle restores the session's
 * IPU_CONTEXT into the current thread. postHandle commits all database sessions once the handler
 * returns normally. afterCompletion writes a changed context back to the session, closes every
 * connection and clears thread-local data.
 */
package com.ai.ipu.restful.interceptor;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.database.conn.SqlSessionManager;
import com.ai.ipu.restful.frame.context.IpuContextData;
import com.ai.ipu.restful.web.ServletManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class BasicInterceptor implements HandlerInterceptor {

	// 获取日志实例
	protected final transient ILogger log = IpuLoggerFactory.createLogger(BasicInterceptor.class);

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Restores only when the session holds a context and none is bound yet, so an already
		// bound context is never replaced.
		if (ServletManager.getSession().getAttribute("IPU_CONTEXT") != null && ServletManager.getContextData() == null) {
			IpuContextData contextData = (IpuContextData) ServletManager.getSession().getAttribute("IPU_CONTEXT");
			ServletManager.initContextData(contextData);
		}
		// Always true, so the request always goes on to the handler.
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
		log.debug(request.getRequestURL().toString());
		log.debug("数据库连接全量提交");
		long start = System.currentTimeMillis();
		// Spring skips postHandle when the handler throws, so a failed handler's work is not
		// committed here.
		SqlSessionManager.commitAll();
		log.debug("提交数据库连接耗时：" + (System.currentTimeMillis() - start));
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		IpuContextData contextData = ServletManager.getContextData();
		// Clearing dirty before storing keeps the session copy clean, so unchanged requests skip
		// the session write.
		if (contextData != null && contextData.isDirty()) {
			contextData.setDirty(false);
			ServletManager.getSession().setAttribute("IPU_CONTEXT", contextData);
		}
		log.debug("数据库连接全量回收");
		SqlSessionManager.closeAll();

		ThreadLocalManager.removes();

	}

}
