/* Stand-in for the IPU library (ipu-common): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.common.yml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** 读取classpath下的yml文件，文件不存在时抛出异常 */
public class YamlHelper {

	private final Object data;

	public YamlHelper(String name) throws IOException {
		InputStream in = YamlHelper.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new FileNotFoundException("classpath下不存在文件：" + name);
		}
		try {
			data = new Yaml().load(in);
		} finally {
			in.close();
		}
	}

	/** 按"a.b.c"逐层取值 */
	public String getString(String key) {
		Object value = data;
		for (String name : key.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(name);
		}
		return value == null ? null : value.toString();
	}
}
