/*
 * Turns any exception that escapes a Spring MVC handler into a response body: the string form of
 * an IData map holding IPU_RESULT_CODE and IPU_RESULT_INFO. The exception is always logged first,
 * then its type decides which code and message go into the map.
 */
package com.ai.ipu.restful.control;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.basic.util.IpuAbstractException;
import com.ai.ipu.basic.util.IpuBaseException;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class GlobalExceptionHandler {

	protected transient ILogger log = IpuLoggerFactory.createLogger(GlobalExceptionHandler.class);

	@ExceptionHandler
	@ResponseBody
	public String handleGlobalException(Exception e) {
		log.error("全局异常", e);
		// This type is tested first, and isAssignableFrom also matches subclasses; a null or empty
		// code falls back to "-1" so the result code is never blank.
		if (IpuBaseException.class.isAssignableFrom(e.getClass())) {
			IData result = new DataMap();
			String resultCode = ((IpuBaseException) e).getCode();
			resultCode = StringUtil.isEmpty(resultCode) ? "-1" : resultCode;
			result.put("IPU_RESULT_CODE", resultCode);
			result.put("IPU_RESULT_INFO", e.getMessage());
			return result.toString();
		} else if (IpuAbstractException.class.isAssignableFrom(e.getClass())) {
			IData result = new DataMap();
			// Here the code is passed through unchanged, with no "-1" fallback.
			String resultCode = ((IpuAbstractException) e).getCode();
			result.put("IPU_RESULT_CODE", resultCode);
			result.put("IPU_RESULT_INFO", e.getMessage());
			return result.toString();
		} else {
			// Any other exception gets code -1 and a fixed generic message, so its own message
			// never reaches the client.
			IData result = new DataMap();
			result.put("IPU_RESULT_CODE", "-1");
			result.put("IPU_RESULT_INFO", "系统异常");
			return result.toString();
		}
	}

}
