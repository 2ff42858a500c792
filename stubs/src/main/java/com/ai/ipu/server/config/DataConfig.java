/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.config;

import com.ai.ipu.basic.file.PropertiesHelper;

import java.io.IOException;

/** classpath下data.properties的配置：<action>=<类>.<方法>，加密的action配置<action>.encrypt=true */
public class DataConfig {

	public static boolean isEncrypt(String action) throws IOException {
		return "true".equals(new PropertiesHelper("data.properties").getProperty(action + ".encrypt"));
	}
}
