/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.frame.handle;

public interface IExceptionHandler {

	/** 以异常信息应答页面请求 */
	void pageError(Exception e, String action, String data) throws Exception;

	/** 返回 {"IPU_RESULT_CODE":"-1","IPU_RESULT_INFO":异常信息} */
	Object dataError(Exception e, String action, String data) throws Exception;
}
