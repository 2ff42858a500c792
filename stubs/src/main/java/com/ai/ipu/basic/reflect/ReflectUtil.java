/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.reflect;

import org.apache.commons.lang3.reflect.MethodUtils;

/** 按方法名和参数查找public方法并调用，基本类型参数接受其包装类 */
public class ReflectUtil {

	public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object... args) throws Exception {
		return MethodUtils.invokeStaticMethod(clazz, methodName, args);
	}

	public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
		return MethodUtils.invokeMethod(target, methodName, args);
	}
}
