/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. Its renderer answers a page with its name and data. */
package com.ai.ipu.server.servlet;

import com.ai.ipu.basic.file.PropertiesHelper;
import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.basic.thread.ThreadLocalManager;
import com.ai.ipu.server.frame.handle.IExceptionHandler;
import com.ai.ipu.server.util.MobileUtility;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletManager {

	public static String encode = "UTF-8";

	private static final ThreadLocal<HttpServletRequest> request = ThreadLocalManager.getThreadLocal("mobileRequest", HttpServletRequest.class);
	private static final ThreadLocal<HttpServletResponse> response = ThreadLocalManager.getThreadLocal("mobileResponse", HttpServletResponse.class);
	private static final ThreadLocal<String> pageAction = ThreadLocalManager.getThreadLocal("mobilePageAction", String.class);
	private static final ThreadLocal<String> dataAction = ThreadLocalManager.getThreadLocal("mobileDataAction", String.class);

	private static final SecurityHandle securityHandle = new SecurityHandle();

	private static final IExceptionHandler exceptionHandler = new IExceptionHandler() {
		@Override
		public void pageError(Exception e, String action, String data) throws Exception {
			doResponse(dataError(e, action, data));
		}

		@Override
		public Object dataError(Exception e, String action, String data) {
			IData result = new DataMap();
			result.put("IPU_RESULT_CODE", "-1");
			result.put("IPU_RESULT_INFO", e.getMessage());
			return result;
		}
	};

	/** 请求数据解密：data为DES(ECB,PKCS5)密文的Base64，密钥为key的字节 */
	public static class SecurityHandle {
		public String requestDecrypt(String key, String data) throws Exception {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(encode))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), encode);
		}
	}

	public static void setRequest(HttpServletRequest req) {
		request.set(req);
	}

	public static void setResponse(HttpServletResponse resp) {
		response.set(resp);
	}

	public static void setPageAction(String action) {
		pageAction.set(action);
	}

	public static void setDataAction(String action) {
		dataAction.set(action);
	}

	public static SecurityHandle getSecurityHandle() {
		return securityHandle;
	}

	public static IExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	/** 替代的页面渲染：应答页面名称及其数据的JSON */
	public static void render(String page, IData data, boolean isContext) throws Exception {
		String text = (page + "\n" + data).replace("&", "&amp;").replace("<", "&lt;");
		doResponse("<html><body><pre>" + text + "</pre></body></html>");
	}

	/** 按data.properties中的"<类>.<方法>"调用数据服务 */
	public static Object getBizData(String action, IData param) throws Exception {
		String target = action == null ? null : new PropertiesHelper("data.properties").getProperty(action);
		if (target == null) {
			MobileUtility.error("未配置的数据服务：" + action);
		}
		int dot = target.lastIndexOf('.');
		Object bean = Class.forName(target.substring(0, dot)).newInstance();
		return ReflectUtil.invokeMethod(bean, target.substring(dot + 1), new Object[] { param });
	}

	public static void doResponse(Object result) throws Exception {
		HttpServletResponse resp = response.get();
		resp.setContentType("text/html; charset=" + encode);
		resp.getWriter().print(result);
		resp.getWriter().flush();
	}
}
