/*
 * Builds the argument for any controller parameter whose declared type is IData or a subtype,
 * filling a DataMap from the single request parameter named "data". Spring MVC asks
 * supportsParameter first and calls resolveArgument only for parameters it accepted.
 */
package com.ai.ipu.restful.method;

import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Component
public class IDataArgumentResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return IData.class.isAssignableFrom(parameter.getParameterType());
	}

	@Override
	public IData resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory)
			throws Exception {
		Object data = webRequest.getParameter("data");
		// A missing "data" parameter gives an empty DataMap rather than null, so handlers can read
		// from it without a null check. Otherwise the raw parameter string goes to the DataMap
		// String constructor.
		return data == null ? new DataMap() : new DataMap(data.toString());
	}

}
