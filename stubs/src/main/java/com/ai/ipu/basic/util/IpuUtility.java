/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.util;

public class IpuUtility {

	public static void error(String message) {
		throw new IpuBaseException(null, message);
	}

	public static void error(Throwable e) {
		throw new IpuBaseException(e);
	}
}
