/*
 * Serves /ipu page requests. Each GET or POST reads action, data, key, isContext and isEncode,
 * URL-decodes and decrypts the data as needed, and builds a DataMap. It then fills any keys the
 * map lacks from cookies and has ServletManager.render produce the page. Failures go to the
 * exception handler's pageError, and thread-local state is cleared after every request.
 */
package com.ai.ipu.restful.servlet;

import com.ai.ipu.basic.string.EscapeUnescape;
import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.server.config.MobileConfig;
import com.ai.ipu.server.frame.handle.IExceptionHandler;
import com.ai.ipu.server.servlet.ServletManager;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 页面请求处理类
 */
@WebServlet("/ipu")
public class MobileUiServlet extends HttpServlet {

	private static final long serialVersionUID = -266973962209891790L;

	protected static transient Logger log = LoggerFactory.getLogger(MobileUiServlet.class);

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ServletManager.setRequest(request);
		ServletManager.setResponse(response);

		String pageAction = request.getParameter("action");
		String data = request.getParameter("data");
		String key = request.getParameter("key");
		String is_context = request.getParameter("isContext");
		String isEncode = request.getParameter("isEncode");
		long startTime = System.currentTimeMillis();

		try {
			ServletManager.setPageAction(pageAction);

			/* 请求信息参数有进行URL编码，这里进行解码 */
			if (data != null && !"{}".equals(data)) {
				if ("true".equals(isEncode)) {
					data = URLDecoder.decode(data, MobileConfig.getValue("encode", "UTF-8"));
				}
			}

			boolean isContext = false;
			// Only the exact string true enables context; any other value, or none, leaves it
			// false.
			if ("true".equals(is_context))
				isContext = true;

			/* 信息有加密，先解密 */
			if (key != null)
				data = ServletManager.getSecurityHandle().requestDecrypt(key, data);

			if (pageAction == null) {
				// Without an action, the configured indexPage is rendered.
				pageAction = MobileConfig.getValue("indexPage");
			}

			if (log.isDebugEnabled()) {
				log.debug(">>> 进入MobileUiServlet post");
				log.debug(">>> pageAction: " + pageAction);
				log.debug(">>> data: " + data);
				log.debug(">>> isContext: " + isContext);
			}

			IData pageData = null;
			if (data == null) {
				pageData = new DataMap();
			} else {
				pageData = new DataMap(data);
			}

			// 设置cookie中的可用数据到pageData中
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				// Request data wins over cookies: a cookie is copied only when its name is not
				// already a key, and its value is unescaped first. For example, data {"a":"1"}
				// with cookie a=2 keeps "1".
				for (Cookie cookie : cookies) {
					String cookieName = cookie.getName();
					if (!pageData.containsKey(cookieName)) {
						String cookieValue = EscapeUnescape.unescape(cookie.getValue());
						pageData.put(cookieName, cookieValue);
					}
				}
			}
			ServletManager.render(pageAction, pageData, isContext);

		} catch (Exception e) {

			log.error("[[[[[" + pageAction + "]]]]]] pageAction error", e);
			try {
				IExceptionHandler eHandler = ServletManager.getExceptionHandler();
				// The return value of pageError is not used; if it throws, the failure is only
				// logged and nothing more is written here.
				eHandler.pageError(e, pageAction, data);
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
			}

		} finally {
			// Clearing runs after success and failure alike, before the timing log.
			ThreadLocalManager.removes();
		}

		if (log.isDebugEnabled()) {
			double time = (System.currentTimeMillis() - startTime) / 1000.0;
			log.debug("mobile servlet invoke finish, use time: " + time + "s");
		}
	}
}
