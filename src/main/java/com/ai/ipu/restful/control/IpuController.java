/*
 * Serves the /ui page endpoint and the /data endpoint of the IPU server framework by decoding
 * request parameters and handing them to ServletManager. Both handlers register the request and
 * response with ServletManager before any other call to it, pass failures to the framework's
 * IExceptionHandler instead of rethrowing, and clear the thread-local cache in a finally block.
 * The constructor picks the context and session manager classes once, when Spring creates the
 * controller.
 */
package com.ai.ipu.restful.control;

import com.ai.ipu.basic.string.EscapeUnescape;
import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.server.config.DataConfig;
import com.ai.ipu.server.config.MobileConfig;
import com.ai.ipu.server.frame.context.impl.AbstractContextManager;
import com.ai.ipu.server.frame.context.impl.DefaultContextManager;
import com.ai.ipu.server.frame.handle.IExceptionHandler;
import com.ai.ipu.server.frame.session.impl.AbstractSessionManager;
import com.ai.ipu.server.frame.session.impl.DefaultSessionManager;
import com.ai.ipu.server.servlet.ServletManager;
import com.ai.ipu.server.util.MobileUtility;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.net.URLDecoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class IpuController {
    /**
     * Manager class names come from MobileConfig with the default implementations as fallback; any
     * exception is caught and only logged at debug level, so the controller is still created when
     * IPU configuration is absent. The static log field is usable here because static fields are
     * set when the class loads.
     */
    public IpuController() {
        try {
            String ctxClassName = MobileConfig.getValue("contextManager", DefaultContextManager.class.getName());// context管理类
            String sesClassName = MobileConfig.getValue("sessionManager", DefaultSessionManager.class.getName());// session管理类

            if (ctxClassName == null || "".equals(ctxClassName)) {
                MobileUtility.error("需要指定ContextManager类");
            }
            if (sesClassName == null || "".equals(sesClassName)) {
                MobileUtility.error("需要指定SessionManager类");
            }
            AbstractContextManager.initManageClass(ctxClassName);
            AbstractSessionManager.initManageClass(sesClassName);
        } catch (Exception e) {
            log.debug("无IPU服务相关配置：" + e.getMessage());
        }
    }

	protected static transient Logger log = LoggerFactory.getLogger(IpuController.class);

	@RequestMapping(value = "/ui", method = { RequestMethod.POST, RequestMethod.GET })
    public void ui(HttpServletRequest request, HttpServletResponse response) {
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

			// 页面参数做了url编码
			if (data != null && !"{}".equals(data) && "true".equals(isEncode)) {
				// Decoding happens only when isEncode is "true" and data is neither null nor "{}",
				// and it runs before decryption.
				data = URLDecoder.decode(data, MobileConfig.getValue("encode", "UTF-8"));
			}

			boolean isContext = false;
			if ("true".equals(is_context)) {
				isContext = true;
			}

			// 进行有基于Action的解密
			if (key != null) {
				data = ServletManager.getSecurityHandle().requestDecrypt(key, data);
			}

			if (pageAction == null) {
				// setPageAction already received the raw parameter, so this indexPage fallback
				// only changes rendering, logging and the error handler call below.
				pageAction = MobileConfig.getValue("indexPage");
			}

			if (log.isDebugEnabled()) {
				log.debug(">>> 进入MobileUiServlet post");
				log.debug(">>> pageAction: " + pageAction);
				log.debug(">>> data: " + data);
				log.debug(">>> isContext: " + isContext);
			}

			// 获取页面参数
			IData pageData = null;
			if (data == null) {
				pageData = new DataMap();
			} else {
				pageData = new DataMap(data);
			}

			// 获取Cookies信息，并放入到page提交的参数里，Cookies优先级比page参数低
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				// Cookies only fill keys the page data lacks, with unescaped values; e.g. data
				// {"a":"1"} plus cookies a=2 and b=3 gives a=1, b=3.
				for (Cookie cookie : cookies) {
					String cookieName = cookie.getName();
					if (!pageData.containsKey(cookieName)) {
						String cookieValue = EscapeUnescape.unescape(cookie.getValue());
						pageData.put(cookieName, cookieValue);
					}
				}
			}

			// 真正的入口
			ServletManager.render(pageAction, pageData, isContext);

		} catch (Exception e) {
			log.error("[[[[[" + pageAction + "]]]]]] pageAction" + " error", e);
			try {
				IExceptionHandler eHandler = ServletManager.getExceptionHandler();
				// data is passed at whatever stage it reached when the failure happened: raw,
				// URL-decoded or decrypted. A failure in the handler is only logged, so the method
				// returns normally.
				eHandler.pageError(e, pageAction, data);
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
			}
		} finally {
			// 回收ThreadLocal缓存
			ThreadLocalManager.removes();
		}

		if (log.isDebugEnabled()) {
			// Milliseconds divided by 1000 give seconds, e.g. 1250 ms logs 1.25s.
			double time = (System.currentTimeMillis() - startTime) / 1.0e3;
			log.debug("mobile servlet invoke finish, use time: " + time + "s");
		}
	}

	@RequestMapping(value = "/data", method = { RequestMethod.POST, RequestMethod.GET })
    public void data(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ServletManager.setRequest(request);
		ServletManager.setResponse(response);
		String dataAction = request.getParameter("action");
		String data = request.getParameter("data");
		String key = request.getParameter("key");

		long startTime = System.currentTimeMillis();

		Object result = null;
		try {
			ServletManager.setDataAction(dataAction);

			// 进行有基于服务的解密
			if ("true".equals(MobileConfig.getValue("productMode")) || (key != null && DataConfig.isEncrypt(dataAction))) {
				// In product mode every request is decrypted, even with a null key; otherwise only
				// keyed requests for actions DataConfig marks as encrypted are.
				data = ServletManager.getSecurityHandle().requestDecrypt(key, data);
			}

			if (log.isDebugEnabled()) {
				log.debug(">>> 进入MobileDataServlet post");
				log.debug(">>> dataAction: " + dataAction);
				log.debug(">>> data: " + data);
			}

			// Unlike /ui, data requests get no URL decoding and no cookie merging.
			IData param = data == null ? new DataMap() : new DataMap(data);
			result = ServletManager.getBizData(dataAction, param);
		} catch (Exception e) {
			log.error("[[[[[" + dataAction + "]]]]]] dataAction" + " error", e);
			try {
				IExceptionHandler eHandler = ServletManager.getExceptionHandler();
				result = eHandler.dataError(e, dataAction, data);
			} catch (Exception ex) {
				// If the exception handler itself fails, its bare message becomes the response.
				result = ex.getMessage();
				log.error(ex.getMessage(), ex);
			}
		} finally {
			try {
				// Runs on success and failure alike, so the result or error object is always sent
				// through doResponse.
				ServletManager.doResponse(result);
			} catch (Exception e1) {
				log.error(e1.getMessage(), e1);
				String outError = "返回信息加密异常：" + e1.getMessage();
				response.setHeader("content-type", "text/html; charset=" + ServletManager.encode);
				// Content-Length counts bytes in ServletManager.encode, not characters; under
				// UTF-8 each Chinese character counts as three bytes.
				response.setHeader("Content-Length", "" + outError.getBytes(ServletManager.encode).length);
				if (log.isDebugEnabled()) {
					log.debug(">>> doResponse outstr: " + outError);
				}
				// If writing this fallback throws, the exception leaves the method (declared
				// throws Exception), but the inner finally still clears the thread-local cache
				// first.
				response.getWriter().print(outError);
				response.getWriter().flush();
			} finally {
				// 回收ThreadLocal缓存
				ThreadLocalManager.removes();
			}
		}

		if (log.isDebugEnabled()) {
			double time = (System.currentTimeMillis() - startTime) / 1.0e3;
			log.debug("mobiledata servlet invoke finish, use time: " + time + "s");
		}
	}
}
