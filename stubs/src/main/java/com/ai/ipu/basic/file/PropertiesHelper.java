/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/** 读取classpath下的properties文件，文件不存在时抛出异常 */
public class PropertiesHelper {

	private final Properties properties = new Properties();

	public PropertiesHelper(String name) throws IOException {
		InputStream in = PropertiesHelper.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new FileNotFoundException("classpath下不存在文件：" + name);
		}
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
