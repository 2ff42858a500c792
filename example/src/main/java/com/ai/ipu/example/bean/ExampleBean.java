/*
 * Adds two numeric request parameters and returns their sum in a new map under "sum".
 */
package com.ai.ipu.example.bean;

import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

/** /mobiledata的数据服务，data.properties中配置 */
public class ExampleBean {

	public IData sum(IData param) {
		IData result = new DataMap();
		// Both a and b must be Numbers, and fractions are truncated first: 2.9 and 3 give 5.
		result.put("sum", ((Number) param.get("a")).intValue() + ((Number) param.get("b")).intValue());
		return result;
	}
}
