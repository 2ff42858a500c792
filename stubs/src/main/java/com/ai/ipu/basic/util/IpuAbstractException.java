/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.util;

/** 带错误编码的运行时异常 */
public abstract class IpuAbstractException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	protected IpuAbstractException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
