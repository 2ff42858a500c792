/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.util;

public class IpuBaseException extends IpuAbstractException {

	private static final long serialVersionUID = 1L;

	public IpuBaseException(String code, String message) {
		super(code, message, null);
	}

	public IpuBaseException(Throwable cause) {
		super(null, cause.getMessage(), cause);
	}
}
