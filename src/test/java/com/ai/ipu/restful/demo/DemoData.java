/*
 * Returns the caller's own map with ECHO set to "1", adding nothing else.
 */
package com.ai.ipu.restful.demo;

import com.ailk.common.data.IData;

/** 测试用数据服务，data.properties中配置 */
public class DemoData {

	public IData echo(IData param) {
		param.put("ECHO", "1");
		return param;
	}
}
