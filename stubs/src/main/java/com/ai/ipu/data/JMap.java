/* Stand-in for the IPU library (ipu-data): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.data;

import java.util.Map;

public interface JMap extends Map<String, Object> {

	/** 不存在时返回0 */
	int getInt(String key);
}
