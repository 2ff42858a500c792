/* Stand-in for the IPU library (ailk-common): a small working replacement of the maker's class, called members only. */
package com.ailk.common.data.impl;

import com.ailk.common.data.IData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** 基于JSON的IData，toString为其JSON */
public class DataMap extends JSONObject implements IData {

	private static final long serialVersionUID = 1L;

	public DataMap() {
	}

	public DataMap(String json) {
		putAll(JSON.parseObject(json));
	}
}
