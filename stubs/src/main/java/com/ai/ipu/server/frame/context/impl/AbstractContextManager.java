/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.frame.context.impl;

public abstract class AbstractContextManager {

	/** 创建指定的管理类，该类须继承AbstractContextManager */
	public static void initManageClass(String className) throws Exception {
		Class.forName(className).asSubclass(AbstractContextManager.class).newInstance();
	}
}
