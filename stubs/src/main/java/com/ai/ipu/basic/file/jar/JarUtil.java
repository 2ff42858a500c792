/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.file.jar;

public class JarUtil {

	/** 类的加载位置，在Spring Boot的jar包中运行时含有".jar!" */
	public static String getJarPath(Class<?> clazz) {
		return String.valueOf(clazz.getResource(clazz.getSimpleName() + ".class"));
	}

	/** 类所在jar包的文件名 */
	public static String getJarName(Class<?> clazz) {
		String path = getJarPath(clazz);
		int end = path.indexOf(".jar!") + ".jar".length();
		return path.substring(path.lastIndexOf('/', end) + 1, end);
	}
}
