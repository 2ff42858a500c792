/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.config;

import com.ai.ipu.basic.file.PropertiesHelper;

import java.io.IOException;

/** classpath下mobile.properties的配置，文件不存在时抛出异常 */
public class MobileConfig {

	public static String getValue(String key) throws IOException {
		return new PropertiesHelper("mobile.properties").getProperty(key);
	}

	public static String getValue(String key, String defaultValue) throws IOException {
		return new PropertiesHelper("mobile.properties").getProperty(key, defaultValue);
	}
}
