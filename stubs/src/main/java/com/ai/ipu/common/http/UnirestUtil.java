/* Stand-in for the IPU library (ipu-common): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.common.http;

import com.ai.ipu.data.JMap;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;

public class UnirestUtil {

	/** 以表单字段POST参数，返回响应内容 */
	public static String requestByPost(String url, JMap params) throws UnirestException {
		return Unirest.post(url).fields(params).asString().getBody();
	}
}
