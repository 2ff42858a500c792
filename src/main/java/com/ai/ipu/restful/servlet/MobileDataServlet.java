/*
 * Serves /ipudata data requests. init picks the context and session manager classes from
 * configuration. Each GET or POST reads action, data and key, decrypts data when required, parses
 * it into a DataMap and hands it to ServletManager.getBizData. Whatever result comes out (business
 * data, the exception handler's error result, or a bare error message) is written by
 * ServletManager.doResponse in the finally block, and thread-local state is cleared after every
 * response attempt.
 */
package com.ai.ipu.restful.servlet;

import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.server.config.DataConfig;
import com.ai.ipu.server.config.MobileConfig;
import com.ai.ipu.server.frame.context.impl.AbstractContextManager;
import com.ai.ipu.server.frame.context.impl.DefaultContextManager;
import com.ai.ipu.server.frame.session.impl.AbstractSessionManager;
import com.ai.ipu.server.frame.session.impl.DefaultSessionManager;
import com.ai.ipu.server.servlet.ServletManager;
import com.ai.ipu.server.util.MobileUtility;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息服务
 */
@WebServlet("/ipudata")
public class MobileDataServlet extends HttpServlet {

	private static final long serialVersionUID = 2702412158760664510L;

	protected static transient Logger log = LoggerFactory.getLogger(MobileDataServlet.class);
	

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		// Any failure while choosing or loading the manager classes is only logged, so the servlet
		// still starts.
		try {
			/* 如果外部没有设置数据上下文处理实例，则启用默认的 */
			String ctxClassName = MobileConfig.getValue("contextManager", DefaultContextManager.class.getName());

			/* 如果外部没有设置会话处理实例，则启用默认的 */
			String sesClassName = MobileConfig.getValue("sessionManager", DefaultSessionManager.class.getName());

			if (ctxClassName == null || "".equals(ctxClassName)) {
				MobileUtility.error("需要指定ContextManager类");
			}

			if (sesClassName == null || "".equals(sesClassName)) {
				MobileUtility.error("需要指定SessionManager类");
			}

			AbstractContextManager.initManageClass(ctxClassName);
			AbstractSessionManager.initManageClass(sesClassName);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ServletManager.setRequest(request);
		ServletManager.setResponse(response);

		String dataAction = request.getParameter("action");
		String data = request.getParameter("data");
		String key = request.getParameter("key");
		long startTime = System.currentTimeMillis();

		Object result = null;
		try {
			ServletManager.setDataAction(dataAction);

			/* 信息有加密，先解密 */
			if ("true".equals(MobileConfig.getValue("productMode"))) {
				data = ServletManager.getSecurityHandle().requestDecrypt(key, data);
			} else {
				if (key != null && DataConfig.isEncrypt(dataAction)) {
					data = ServletManager.getSecurityHandle().requestDecrypt(key, data);
				}
			}

			if (log.isDebugEnabled()) {
				log.debug(">>> 进入MobileDataServlet post");
				log.debug(">>> dataAction: " + dataAction);
				log.debug(">>> data: " + data);
			}

			// Absent data becomes an empty DataMap, so the business call always gets a map.
			IData param = data == null ? new DataMap() : new DataMap(data);
			result = ServletManager.getBizData(dataAction, param);

		} catch (Exception e) {
			log.error("[[[[[" + dataAction + "]]]]]] dataAction error", e);
			try {
				// The exception handler turns the failure into a response body; if it throws as
				// well, its message becomes the body.
				result = ServletManager.getExceptionHandler().dataError(e, dataAction, data);
			} catch (Exception ex) {
				result = ex.getMessage();
				log.error(ex.getMessage(), ex);
			}
		} finally {
			try {
				ServletManager.doResponse(result);
			} catch (Exception e) {
				log.error(e.getMessage(), e);

				String outError = "返回信息加密异常：" + e.getMessage();
				response.setHeader("content-type", "text/html; charset=" + ServletManager.encode);
				// Content-Length counts encoded bytes, not characters: with UTF-8 the 9-character
				// prefix alone is 27 bytes.
				response.setHeader("Content-Length", "" + outError.getBytes(ServletManager.encode).length);
				if (log.isDebugEnabled()) {
					log.debug(">>> doResponse outstr: " + outError);
				}
				response.getWriter().print(outError);
				response.getWriter().flush();
			} finally {
				// Runs whether or not the response was written, so thread-bound state from this
				// request does not carry over to the next one served by the same thread.
				ThreadLocalManager.removes();
			}
		}

		// Timing is logged only after a response attempt; an exception thrown while printing the
		// fallback error skips it.
		if (log.isDebugEnabled()) {
			double time = (System.currentTimeMillis() - startTime) / 1000.0;
			log.debug("mobiledata servlet invoke finish, use time: " + time + "s");
		}
	}
}
