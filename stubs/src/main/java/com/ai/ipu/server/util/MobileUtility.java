/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.util;

import com.ai.ipu.basic.util.IpuUtility;

public class MobileUtility {

	public static void error(String message) {
		IpuUtility.error(message);
	}
}
