/*
 * Lets controller methods take a JMap parameter built by parsing the request's data field as JSON,
 * and records that map's paging fields for the rest of the request.
 */
package com.ai.ipu.restful.method;

import com.ai.ipu.data.JMap;
import com.ai.ipu.data.impl.JsonMap;
import com.ai.ipu.restful.web.ServletManager;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Component
public class JMapArgumentResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return JMap.class.isAssignableFrom(parameter.getParameterType());
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory)
			throws Exception {
		Object data = webRequest.getParameter("data");
		// A missing data parameter yields an empty map rather than a parse error.
		JMap params = data == null ? new JsonMap() : new JsonMap(data.toString());

		int pageNo = params.getInt("_PAGE_NO");
		int pageSize = params.getInt("_PAGE_SIZE");
		// Paging values are stored on every resolution, even for requests whose data carries no
		// paging fields.
		ServletManager.storagePageParam(pageNo, pageSize);
		return params;
	}

}
