/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.util;

/** 保存调用启动方法的启动类 */
public class MainUtil {

	private static Class<?> mainClass;

	public static void saveMainClass(Class<?> clazz) {
		mainClass = clazz;
	}

	public static Class<?> takeMainClass() {
		return mainClass;
	}
}
