/* Stand-in for the IPU library (ipu-data): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.data.impl;

import com.ai.ipu.data.JMap;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** 基于JSON的JMap，toString为其JSON */
public class JsonMap extends JSONObject implements JMap {

	private static final long serialVersionUID = 1L;

	public JsonMap() {
	}

	public JsonMap(String json) {
		putAll(JSON.parseObject(json));
	}

	@Override
	public int getInt(String key) {
		return getIntValue(key);
	}
}
